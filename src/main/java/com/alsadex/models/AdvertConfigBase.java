/*
 * Models an advert config: module, module id and loc strings read from the JSON keys "mod",
 * "mod_id" and "loc", plus a numeric database id and a lazily loaded list of adverts. The adverts
 * are queried through the session's advert DAO by this config's id on first access and cached
 * until resetAdverts. Active-entity calls, and the first advert load, need a session set by
 * __setDaoSession. toJSONObject writes the three strings, plus the adverts when they are loaded or
 * loadable.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertConfigBase {
    @JsonProperty("mod")
    protected String module;

    @JsonProperty("mod_id")
    protected String moduleId;

    @JsonProperty("loc")
    protected String loc;


    /**
     * The database id is never read from JSON; it is also the key the adverts are queried by.
     */
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected List<Advert> adverts;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AdvertConfigDao myDao;

    public AdvertConfigBase() {
    }

    public AdvertConfigBase(Long id) {
        this.id = id;
    }

    public AdvertConfigBase(Long id, String module, String moduleId, String loc) {
        this.id = id;
        this.module = module;
        this.moduleId = moduleId;
        this.loc = loc;
    }

    /**
     * Null detaches the entity; getAdverts then throws unless a list is cached, and delete, update
     * and refresh always throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertConfigDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public synchronized List<Advert> getAdverts() {
        // The first call runs the query and stores the list. Later calls return that same list
        // object, even if the database has changed, until resetAdverts sets it back to null.
        if (adverts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            adverts = daoSession.getAdvertDao()._queryAdvertConfig_Adverts(id);
        }
        return adverts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAdverts() {
        adverts = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be an AdvertConfig, the type the DAO handles.
        myDao.delete((AdvertConfig) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AdvertConfig) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AdvertConfig) this);
    }

    /**
     * Copies each non-null field from config, keeping the current value for nulls; a config with
     * only loc set changes only loc. A null argument throws NullPointerException.
     */
    public void updateNotNull(AdvertConfig config) {

        if (this == config) {
            return;
        }

        if (config.id != null) {
            this.id = config.id;
        }

        if (config.module != null) {
            this.module = config.module;
        }

        if (config.moduleId != null) {
            this.moduleId = config.moduleId;
        }

        if (config.loc != null) {
            this.loc = config.loc;
        }

        // A detached argument contributes only its already loaded list, if any. The
        // list object is shared, not copied.
        List<Advert> configAdverts = config.daoSession != null ? config.getAdverts() : config.adverts;
        if (configAdverts != null) {
            this.adverts = configAdverts;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mod", this.module);
            jsonObject.put("mod_id", this.moduleId);
            jsonObject.put("loc", this.loc);
            // The condition avoids calling getAdverts on a detached config with no cached list,
            // which would throw and turn the whole result into an empty object. A null value, as
            // with an empty list, removes the "adverts" key.
            jsonObject.put(getAdvertsJSONArrayName(),
                    (this.adverts != null || this.daoSession != null) ? this.getAdvertsJSONArray() : null);
            return jsonObject;
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * One element per advert via Advert.toJSONObject, which leaves out the campaign. The second
     * getAdverts call reuses the list cached by the first. Returns null when CollectionUtils
     * reports the list empty.
     */
    public JSONArray getAdvertsJSONArray() {
        if (!CollectionUtils.isEmptyCollection(this.getAdverts())) {
            JSONArray jsonArray = new JSONArray();
            for (Advert advert : this.getAdverts()) {
                jsonArray.put(advert.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

    /**
     * Overridable so a subclass can emit the list under another key; toJSONObject always asks this
     * method for the name.
     */
    public String getAdvertsJSONArrayName() {
        return "adverts";
    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}
