/*
 * Abstract persisted section entity. It holds a structure key, priority, column count and name,
 * plus a to-one link to an LnsStructure and a to-many list of LnsFieldDescription rows, both
 * loaded lazily. Jackson fills the prio, col and name properties. The DAO layer attaches a session
 * through __setDaoSession, and the relation getters and the delete, update and refresh calls need
 * that session or they throw DaoException. updateNotNull merges another section into this one, and
 * toJSONObject writes the scalar fields plus each field description's own JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) public abstract class LnsSectionBase {

    /**
     * Foreign key to the structure; setLnsStructure keeps it in step with lnsStructure.
     */
    @JsonIgnore protected String idStructure;
    @JsonIgnore protected LnsStructure lnsStructure;
    /** Used to resolve relations */
    @JsonIgnore protected transient DaoSession daoSession;
    /** Used for active entity operations. */
    @JsonIgnore protected transient LnsSectionDao myDao;
    @JsonProperty("prio") protected Integer prio;
    @JsonProperty("col") protected Integer columns;
    @JsonProperty("name") protected String name;
    protected Long id;
    /**
     * Key that the cached lnsStructure was loaded for; when it differs from idStructure, the next
     * getLnsStructure call loads again.
     */
    @JsonIgnore protected String lnsStructure__resolvedKey;
    /**
     * Null means not yet loaded; getLnsFieldDescriptionList queries on first access, and
     * resetLnsFieldDescriptionList sets it back to null.
     */
    @JsonIgnore protected List<LnsFieldDescription> lnsFieldDescriptionList;

    public LnsSectionBase() {
    }

    public LnsSectionBase(Long id) {
        this.id = id;
    }

    public LnsSectionBase(Long id, String idStructure, Integer prio, Integer columns, String name) {
        this.id = id;
        this.idStructure = idStructure;
        this.prio = prio;
        this.columns = columns;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then treat the entity as
        // detached.
        myDao = daoSession != null ? daoSession.getLnsSectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // Reloads when nothing was resolved yet or the key comparison fails, so after
        // setIdStructure("B") the next call loads structure B instead of returning the cached one.
        if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != idStructure) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsStructure = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // Keeps the key consistent with the object; null clears both, and setting the resolved key
        // on the next line stops a reload on the next get.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations
     * are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsFieldDescription> getLnsFieldDescriptionList() {
        if (lnsFieldDescriptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads the descriptions whose section reference equals this id; the result is cached,
            // and later edits to the list are not stored.
            lnsFieldDescriptionList = daoSession.getLnsFieldDescriptionDao()
                    ._queryLnsSection_LnsFieldDescriptionList(id);
        }
        return lnsFieldDescriptionList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLnsFieldDescriptionList() {
        lnsFieldDescriptionList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an LnsSection, the DAO's entity type.
        myDao.delete((LnsSection) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSection) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSection) this);
    }

    /**
     * Use this method if you need to override fields with a new object only if not null
     *
     * @param lnsSection
     *         The object to merge with the current object
     */
    public void updateNotNull(LnsSection lnsSection) {
        // Merging an object into itself changes nothing, so it returns early; a null argument
        // throws NullPointerException at the next line.
        if (this == lnsSection) {
            return;
        }

        if (lnsSection.id != null) id = lnsSection.id;
        if (lnsSection.idStructure != null) idStructure = lnsSection.idStructure;
        if (lnsSection.prio != null) prio = lnsSection.prio;
        if (lnsSection.columns != null) columns = lnsSection.columns;
        if (lnsSection.name != null) name = lnsSection.name;
        // An attached source resolves its structure through its session, possibly loading it,
        // while a detached one only offers its cached object. setLnsStructure then overwrites
        // idStructure with that structure's id, which can replace the key copied just above.
        LnsStructure otherStructure = lnsSection.daoSession != null ? lnsSection.getLnsStructure() : lnsSection.lnsStructure;
        if (otherStructure != null) setLnsStructure(otherStructure);
        // Same rule for the field list: an attached source queries it, a detached one gives its
        // cached list, and only a non-null result replaces this list.
        List<LnsFieldDescription> otherFields = lnsSection.daoSession != null
                ? lnsSection.getLnsFieldDescriptionList() : lnsSection.lnsFieldDescriptionList;
        if (otherFields != null)
            lnsFieldDescriptionList = otherFields;
    }

    /** object integration */

    public JSONObject toJSONObject() {
        JSONObject obj = new JSONObject();
        // Any exception, such as DaoException from a detached entity while reading the field list,
        // returns the object with only the keys put before the failure.
        try {

            // With org.json a null value removes the key, so null fields are left out rather than
            // written as null.
            obj.put("id", id);
            obj.put("prio", prio);
            obj.put("col", columns);
            obj.put("name", name);
            obj.put(getLnsFieldDescriptionListJSONArrayName(), getLnsFieldDescriptionListJSONArray());
            return obj;
        } catch (Exception e) {
            return obj;
        }
    }

    public JSONArray getLnsFieldDescriptionListJSONArray() {
        // A null or empty list gives null, which leaves the field list key out of toJSONObject's
        // result. The getter is called twice here but queries only once because it caches.
        if (!CollectionUtils.isEmptyCollection(getLnsFieldDescriptionList())) {
            JSONArray lnsFields = new JSONArray();
            for (LnsFieldDescription lnsField : getLnsFieldDescriptionList())
                lnsFields.put(lnsField.toJSONObject());
            return lnsFields;
        }
        return null;
    }

    /**
     * Public and non-final, so a subclass can return another key for toJSONObject.
     */
    public String getLnsFieldDescriptionListJSONArrayName() {
        return "lnsFieldDescriptionList";
    }

    /**
     * Empty hook; does nothing at this level.
     */
    public void onBeforeSave() {
    }
}
