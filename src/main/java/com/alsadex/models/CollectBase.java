/*
 * Models a Collect record stored by greenDAO: an enabled flag, an optional link to a Visit through
 * idVisit, and a list of CollectModules queried by this record's id. The Visit loads lazily and is
 * cached against the key it was loaded for. The module list loads once and stays until
 * resetModules clears it. A DaoSession attached through __setDaoSession is required for these
 * loads and for delete, update and refresh. toJSONObject writes only enabled and the module array,
 * whose content comes from the overridable getModulesJSONArray.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.CollectDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CollectBase {

    /**
     * Row id, used as the key for _queryCollect_Modules. It is not exported to JSON.
     */
    @JsonIgnore
    protected Long id;
    @JsonProperty("enabled")
    protected Boolean enabled;
    @JsonIgnore
    protected String idVisit;

    @JsonIgnore
    protected Visit visit;
    @JsonIgnore
    protected String visit__resolvedKey;

    @JsonIgnore
    protected List<CollectModules> modules;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CollectDao myDao;

    @JsonIgnore
    protected transient DaoSession daoSession;

    public CollectBase() {
    }

    public CollectBase(Long id) {
        this.id = id;
    }

    public CollectBase(Long id, Boolean enabled, String idVisit) {
        this.id = id;
        this.enabled = enabled;
        this.idVisit = idVisit;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCollectDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getIdVisit() {
        return idVisit;
    }

    public void setIdVisit(String idVisit) {
        this.idVisit = idVisit;
    }

    /** To-one relationship, resolved on first access. */
    public Visit getVisit() {
        String __key = this.idVisit;
        // A load happens when no key is cached or when idVisit was replaced, for example by
        // setIdVisit. A null idVisit is never treated as resolved.
        if (visit__resolvedKey == null || visit__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            visit = daoSession.getVisitDao().load(__key);
            visit__resolvedKey = __key;
        }
        return visit;
    }

    public void setVisit(Visit visit) {
        this.visit = visit;
        // Keeps idVisit and the cache marker in step with the object, so getVisit returns it
        // without a DAO load.
        idVisit = visit == null ? null : visit.getId();
        visit__resolvedKey = idVisit;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CollectModules> getModules() {
        // Loaded once per entity. Module rows added later stay invisible until resetModules clears
        // the cache.
        if (modules == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            modules = daoSession.getCollectModulesDao()._queryCollect_Modules(id);
        }
        return modules;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetModules() {
        modules = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the instance is a Collect, which is the type the DAO works on.
        myDao.delete((Collect)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Collect)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Collect)this);
    }

    /**
     * Copies only the non-null values of entity. getVisit and getModules on entity may load
     * through entity's session and throw if it is detached. The modules list is shared by
     * reference.
     */
    public void updateNotNull(Collect entity) {
        if(this == entity)
            return;

        if(entity.getId() != null)
            id = entity.getId();
        if(entity.getEnabled() != null)
            enabled = entity.getEnabled();
        if(entity.getIdVisit() != null)
            idVisit = entity.getIdVisit();
        if(entity.getVisit() != null)
            setVisit(entity.getVisit());
        if(entity.getModules() != null)
            modules = entity.getModules();
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json omits a key whose value is null, so a null enabled or a null module array
            // leaves that key out.
            jsonObject.put("enabled", enabled);
            // getModulesJSONArray dispatches to the subclass, and Collect overrides it to read all
            // modules from the DAO.
            jsonObject.put(getModulesJSONArrayName(), getModulesJSONArray());
        } catch (Exception e) {
            return new JSONObject();
        }

        return jsonObject;
    }

    public JSONArray getModulesJSONArray() {
        // Returns null for an empty list, so the key is dropped rather than written as [].
        if (!CollectionUtils.isEmptyCollection(getModules())) {
            JSONArray jsonArray = new JSONArray();
            for (CollectModules subItem: getModules()) {
                jsonArray.put(subItem.toJSONObject());
            }
            return jsonArray;
        } else {
            return null;
        }
    }

    public String getModulesJSONArrayName() {
        return "modules";
    }

    public void onBeforeSave() {
        // do nothing
    }

}
