/*
 * Holds one prefix and separator pair, keyed by a Long id, with a Long foreign key idLeadsExport
 * that points back at its LeadsExport. The parent is loaded lazily from the attached greenDAO
 * DaoSession and cached against the key it was loaded for. __setDaoSession must run before
 * getLeadsExport, delete, update or refresh, which throw DaoException while detached. toJSONObject
 * uses only the two strings and needs no session.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportFormatDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class LeadsExportFormatBase  { 
 
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected Long idLeadsExport;

    @JsonProperty("prefix")
    protected String prefix;

    @JsonProperty("separator")
    protected String separator;

    /**
     * Key that the cached leadsExport belongs to; it is compared with equals, so equal Long values
     * count as the same key.
     */
    @JsonIgnore
    protected Long leadsExport__resolvedKey;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LeadsExportFormatDao myDao;

    @JsonIgnore
    protected LeadsExport leadsExport;


    public LeadsExportFormatBase() {
    }

    public LeadsExportFormatBase(Long id) {
        this.id = id;
    }

    public LeadsExportFormatBase(Long id, Long idLeadsExport, String prefix, String separator) {
        this.id = id;
        this.idLeadsExport = idLeadsExport;
        this.prefix = prefix;
        this.separator = separator;
    }

    /** Attaches this entity to the given session, or detaches it when null. */ 
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsExportFormatDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsExport() {
        return idLeadsExport;
    }

    public void setIdLeadsExport(Long idLeadsExport) {
        this.idLeadsExport = idLeadsExport;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsExport getLeadsExport() {
        // If idLeadsExport is null, the null test on the resolved key holds every time, so each
        // call reloads through the session.
        Long __key = this.idLeadsExport;
        if (leadsExport__resolvedKey == null || !leadsExport__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            leadsExport = daoSession.getLeadsExportDao().load(__key);
            leadsExport__resolvedKey = __key;
        }
        return leadsExport;
    }

    /**
     * Sets the object, the foreign key and the resolved key together, so a following
     * getLeadsExport returns this object without a load.
     */
    public void setLeadsExport(LeadsExport leadsExport) {
        this.leadsExport = leadsExport;
        idLeadsExport = leadsExport == null ? null : leadsExport.getId();
        leadsExport__resolvedKey = idLeadsExport;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires the runtime class to be LeadsExportFormat.
        myDao.delete((LeadsExportFormat)this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update((LeadsExportFormat)this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh((LeadsExportFormat)this);
    }

    /**
     * Copies each non-null field of object onto this one. The last step reads object's parent
     * through object's session unless that parent was already resolved for its current key, so a
     * detached object can throw DaoException here. A parent that is found then sets idLeadsExport
     * to the parent's id.
     */
    public void updateNotNull(LeadsExportFormat object) {

    	if(this == object) return;
        if(object.id != null) {
            this.id = object.id;
        }
        if(object.idLeadsExport != null) {
            this.idLeadsExport = object.idLeadsExport;
        }
        if(object.prefix != null) {
            this.prefix = object.prefix;
        }
        if(object.separator != null) {
            this.separator = object.separator;
        }
        if(object.getLeadsExport() != null) {
            this.setLeadsExport(object.getLeadsExport());
        }
    }
     
    public void onBeforeSave() {}

    /**
     * The JSON holds only prefix and separator. org.json leaves out a null value, and any
     * exception yields an empty object.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            jo.put("prefix", this.prefix);
            jo.put("separator", this.separator);
        } catch (Exception je) {
            return new JSONObject();
        }

        return jo;
    }
}
