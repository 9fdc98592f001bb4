/*
 * Persists a root record holding a forceClearCache flag and a cacheId, read from JSON by Jackson
 * and stored through the RootData DAO. As with RedirectBase, a session must be attached through
 * __setDaoSession before delete, update or refresh, which otherwise throw DaoException.
 * updateNotNull merges non-null fields and toJSONObject writes them back out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.RootDataDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class RootDataBase {

    /**
     * Unlike the other fields, id has no annotation, so Jackson maps it as "id" through getId and
     * setId.
     */
    protected Long id;
    @JsonProperty(value = "forceClearCache")
    protected Boolean forceClearCache;
    @JsonProperty(value = "cacheId")
    protected String cacheId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient RootDataDao myDao;

    public RootDataBase() {
    }

    public RootDataBase(Long id) {
        this.id = id;
    }

    public RootDataBase(Long id, Boolean forceClearCache, String cacheId) {
        this.id = id;
        this.forceClearCache = forceClearCache;
        this.cacheId = cacheId;
    }

    /**
     * Passing null detaches the entity: myDao becomes null and the active-entity methods throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRootDataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getForceClearCache() {
        return forceClearCache;
    }

    public void setForceClearCache(Boolean forceClearCache) {
        this.forceClearCache = forceClearCache;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime object is RootData.
        myDao.delete((RootData)this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((RootData)this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((RootData)this);
    }

    public void onBeforeSave() {
    }

    /**
     * Copies each non-null field of r, so r.cacheId null keeps the current cacheId while
     * r.forceClearCache true sets it. No relations exist, so r needs no DAO session.
     */
    public void updateNotNull(RootData r){
        if (this == r) {
            return;
        }

        if(r.id != null) id = r.id;
        if(r.forceClearCache != null) forceClearCache = r.forceClearCache;
        if(r.cacheId != null) cacheId = r.cacheId;

    }

    /**
     * Uses the same keys as the Jackson mapping. org.json leaves out null fields, and any
     * exception yields an empty object.
     */
    public JSONObject toJSONObject(){
        JSONObject json = new JSONObject();
        try{
            json.put("id", id);
            json.put("forceClearCache", forceClearCache);
            json.put("cacheId", cacheId);
        }catch(Exception ex){
            return new JSONObject();
        }
        return json;
    }

}
