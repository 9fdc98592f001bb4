/*
 * Abstract greenDAO entity base for a root record holding an instance and a customer name, filled
 * by Jackson from JSON and written back out through org.json. An instance is attached to storage
 * through __setDaoSession, which caches the matching DAO; delete, update and refresh go through
 * that DAO and throw DaoException while it is absent. The child MapHDMobilMapJsonMap rows are
 * queried through the session by this id on first access and cached until reset. toJSONObject
 * nests that child list, so exporting a detached entity whose list was never loaded yields an
 * empty JSON object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonRootDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilMapJsonRootBase {



    /**
     * The id has no JsonProperty mapping; it is the value used to query the child rows.
     */
    protected Long id;

    @JsonProperty("instance")
    protected String instance;

    @JsonProperty("customer_name")
    protected String customer_name;

    /**
     * Not bound from JSON; null here means the child list has not been loaded yet or was reset.
     */
    @JsonIgnore
    protected List<MapHDMobilMapJsonMap> mapHDMobilMapJsonMapList;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapHDMobilMapJsonRootDao myDao;


    public MapHDMobilMapJsonRootBase() {
    }

    public MapHDMobilMapJsonRootBase(Long id) {
        this.id = id;
    }

    public MapHDMobilMapJsonRootBase(Long id, String instance, String customer_name) {
        this.id = id;
        this.instance = instance;
        this.customer_name = customer_name;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both fields, which detaches the entity so the DAO-backed methods
        // throw.
        myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonRootDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public synchronized List<MapHDMobilMapJsonMap> getMapHDMobilMapJsonMapList() {
        // Synchronized on this, so concurrent first calls see one query and share the cached list.
        if (mapHDMobilMapJsonMapList == null) {
            if (daoSession == null) {
                // Only reached while nothing is cached; once loaded, the list stays readable after
                // detaching.
                throw new DaoException("Entity is detached from DAO context");
            }
            mapHDMobilMapJsonMapList = daoSession.getMapHDMobilMapJsonMapDao()._queryMapHDMobilMapJsonRoot_MapHDMobilMapJsonMapList(id);
        }
        return mapHDMobilMapJsonMapList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMapHDMobilMapJsonMapList() {
        // The next getter call queries again, so it needs an attached session at that point.
        mapHDMobilMapJsonMapList = null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MapHDMobilMapJsonRoot) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilMapJsonRoot) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilMapJsonRoot) this);
    }

    /**
     * Merges newEntity into this: each non-null field replaces the current value, and null fields
     * leave it unchanged.
     */
    public void updateNotNull(MapHDMobilMapJsonRoot newEntity) {
        if (this == newEntity) {
            return;
        }
        if(newEntity.id != null) {
            this.id = newEntity.id;
        }
        if(newEntity.instance != null) {
            this.instance = newEntity.instance;
        }
        if(newEntity.customer_name != null) {
            this.customer_name = newEntity.customer_name;
        }
        // Calling the getter on newEntity can query its children, and throws DaoException if
        // newEntity is detached and has no cached list.
        if(newEntity.getMapHDMobilMapJsonMapList() != null) {
            // The same list instance is shared between both entities, not a copy.
            this.mapHDMobilMapJsonMapList = newEntity.getMapHDMobilMapJsonMapList();
        }

    }

    public JSONObject toJSONObject() {
        try {
            JSONObject result = new JSONObject();
            // org.json drops a key whose value is null, so null fields are left out of the result.
            result.put("id", id);
            result.put("instance", instance);
            result.put("customer_name", customer_name);
            // When the child list is empty, the array helper returns null, so this key is omitted
            // too.
            result.put(getMapHDMobilMapJsonMapListJSONArrayName(), getMapHDMobilMapJsonMapListJSONArray());

            return result;

        } catch (Exception e) {
            // Any failure, including DaoException from loading the children, produces an empty
            // object instead of a partial one.
            return new JSONObject();
        }
    }

    //------------------join JSONArray fields

    public JSONArray getMapHDMobilMapJsonMapListJSONArray() {
        // The first getter call may load the list; the later call in the loop reads the cached
        // one. A null or empty list yields null.
        if (!CollectionUtils.isEmptyCollection(getMapHDMobilMapJsonMapList())) {
            JSONArray jsonList = new JSONArray();
            for (MapHDMobilMapJsonMap item : getMapHDMobilMapJsonMapList()) {
                jsonList.put(item.toJSONObject());
            }
            return jsonList;
        }
        return null;
    }

    public String getMapHDMobilMapJsonMapListJSONArrayName() {
        // Key under which toJSONObject stores the child array.
        return "mapHDMobilMapJsonMapList";
    }

    public void onBeforeSave() {
    }
}
