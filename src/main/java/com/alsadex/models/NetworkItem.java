/*
 * greenDAO entity holding only a Long id that can delete, update or refresh its own row once
 * __setDaoSession has attached it to a session. It is not abstract, so the DAO receives this
 * object directly without a cast. toJSONObject exports just the id.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.NetworkItemDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NetworkItem {
    protected Long id;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient NetworkItemDao myDao;

    public NetworkItem() {
    }

    public NetworkItem(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and the persistence methods throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getNetworkItemDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails fast with DaoException when no session has been attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // A null id removes the key in org.json, so an item without an id yields an empty
            // object.
            object.put("id", this.id);
        } catch (Exception e) {
            // Any failure resets the result to an empty object.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
