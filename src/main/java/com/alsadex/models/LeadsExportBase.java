/*
 * Holds one export configuration row (three nullable flags plus a string key idModule) and links
 * it to a LeadsModule record and to a list of LeadsExportFormat rows through a greenDAO
 * DaoSession. Both links are loaded lazily from the session and cached in fields, and the setters
 * and resetExportFormat keep or clear those caches. __setDaoSession must be called before
 * getLeadsModule, getExportFormat, delete, update or refresh, each of which throws DaoException
 * while detached. toJSONObject reads the format list, so it also depends on that session, and it
 * falls back to an empty object on any failure.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class LeadsExportBase  { 
 
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected String idModule;

    @JsonProperty("exportComments")
    protected Boolean exportComments;

    @JsonProperty("exportDates")
    protected Boolean exportDates;

    @JsonProperty("exportNotation")
    protected Boolean exportNotation;

    /**
     * The idModule value for which leadsModule was last loaded or set; getLeadsModule compares
     * against it to decide whether to reload.
     */
    @JsonIgnore
    protected String leadsModule__resolvedKey;

    /**
     * Cached result of the format query; null means not loaded yet, so the next getExportFormat
     * call queries again.
     */
    @JsonIgnore
    protected List<LeadsExportFormat> exportFormat;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LeadsExportDao myDao;

    @JsonIgnore
    protected LeadsModule leadsModule;


    public LeadsExportBase() {
    }

    public LeadsExportBase(Long id) {
        this.id = id;
    }

    public LeadsExportBase(Long id, String idModule, Boolean exportComments, Boolean exportDates, Boolean exportNotation) {
        this.id = id;
        this.idModule = idModule;
        this.exportComments = exportComments;
        this.exportDates = exportDates;
        this.exportNotation = exportNotation;
    }

    /** Attaches this entity to the given session, or detaches it when null. */ 
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsExportDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getExportComments() {
        return exportComments;
    }

    public void setExportComments(Boolean exportComments) {
        this.exportComments = exportComments;
    }

    public Boolean getExportDates() {
        return exportDates;
    }

    public void setExportDates(Boolean exportDates) {
        this.exportDates = exportDates;
    }

    public Boolean getExportNotation() {
        return exportNotation;
    }

    public void setExportNotation(Boolean exportNotation) {
        this.exportNotation = exportNotation;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // The key is read once so the load and the recorded resolved key use the same value. When
        // idModule is null the first test always holds, so each call goes back to the session.
        String __key = this.idModule;
        if (leadsModule__resolvedKey == null || leadsModule__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsModule = daoSession.getLeadsModuleDao().load(__key);
            leadsModule__resolvedKey = __key;
        }
        return leadsModule;
    }

    /**
     * Stores the module and derives idModule from it in one step, marking it resolved so the next
     * getLeadsModule returns this object without a load, even when detached. Passing null clears
     * the object, the key and the resolved key.
     */
    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<LeadsExportFormat> getExportFormat() {
        // The query filters by this entity's id as it is at the first call; a later setId leaves
        // the cached list in place until resetExportFormat runs.
        if (exportFormat == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            exportFormat = daoSession.getLeadsExportFormatDao()._queryLeadsExport_ExportFormat(id);
        }
        return exportFormat;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetExportFormat() {
        exportFormat = null;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast needs the runtime class to be LeadsExport, since the DAO is typed on that
        // class.
        myDao.delete((LeadsExport)this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LeadsExport)this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LeadsExport)this);
    }

    /**
     * Copies each non-null field of object onto this entity and leaves fields whose source is null
     * untouched. The relation steps call object's getters, so object must be attached to a
     * session. Copying the module goes through setLeadsModule, which rewrites idModule from the
     * module's id. The format list is assigned by reference, so both entities then share one list.
     */
    public void updateNotNull(LeadsExport object) {

    	// Merging into itself changes nothing; returning early also skips the getter loads.
    	if(this == object) return;
        if(object.id != null) {
            this.id = object.id;
        }
        if(object.idModule != null) {
            this.idModule = object.idModule;
        }
        if(object.exportComments != null) {
            this.exportComments = object.exportComments;
        }
        if(object.exportDates != null) {
            this.exportDates = object.exportDates;
        }
        if(object.exportNotation != null) {
            this.exportNotation = object.exportNotation;
        }
        if(object.getLeadsModule() != null) {
            this.setLeadsModule(object.getLeadsModule());
        }
        if(object.getExportFormat() != null) {
            this.exportFormat = object.getExportFormat();
        }
    }
     
    public void onBeforeSave() {}

    /**
     * org.json drops a key whose value is null, so unset flags and an empty format list are left
     * out. For example, with exportDates null and no formats, only exportComments and
     * exportNotation appear. Any exception, such as a DaoException from a detached entity reading
     * its formats, yields an empty object instead.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("exportComments", this.exportComments);
            jo.put("exportDates", this.exportDates);
            jo.put("exportNotation", this.exportNotation);
            jo.put(getExportFormatJSONArrayName(), getExportFormatJSONArray());
        } catch (Exception je) {
            return new JSONObject();
        }

        return jo;
    }

    /**
     * Returns null rather than an empty array when CollectionUtils reports the list empty, which
     * makes toJSONObject omit the key. The second getExportFormat call reuses the cached list, so
     * only one query runs.
     */
    public JSONArray getExportFormatJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getExportFormat())) {
            JSONArray names = new JSONArray(); 

            for (LeadsExportFormat obj : getExportFormat()) {
                names.put(obj.toJSONObject());
            }

            return names;
        } else {
            return null;
        }      
    }

    public String getExportFormatJSONArrayName() {
        return "exportFormat";
    }

}
