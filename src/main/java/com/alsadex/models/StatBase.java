/*
 * Holds one stat record as an id, a code, a timestamp and a data string, persisted through the
 * stat DAO. After __setDaoSession, delete, update and refresh forward to that DAO, and without a
 * session they throw DaoException. updateNotNull merges the non-null fields of another record into
 * this one. toJSONObject writes all four fields, the id included.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.StatDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * @entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StatBase {

    protected Long id;

    protected String code;

    protected Long timestamp;

    protected String data;

    /**
     * Transient, so a serialized record carries no session and has to be attached again before the
     * DAO calls work.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient StatDao myDao;

    public StatBase() {
    }

    public StatBase(Long id) {
        this.id = id;
    }

    public StatBase(Long id, String code, Long timestamp, String data) {
        this.id = id;
        this.code = code;
        this.timestamp = timestamp;
        this.data = data;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the record and clears myDao as well, after which delete, update
        // and refresh throw.
        myDao = daoSession != null ? daoSession.getStatDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String newCode) {
        this.code = newCode;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(Long newTimestamp) {
        this.timestamp = newTimestamp;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String newData) {
        this.data = newData;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a Stat.
        myDao.delete((Stat) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Stat) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Stat) this);
    }

    // KEEP CODE: Methods.StatBase START

    public void onBeforeSave() {
        // Do nothing
    }

    // KEEP CODE: Methods.StatBase END

    public void updateNotNull(final Stat obj) {
        // A merge into itself is skipped. Otherwise each non-null field of obj overwrites this one
        // and nulls keep the current value. For example, if obj has only code "b" set, only code
        // changes.
        if (this != obj) {
            if (obj.id != null) {
                this.id = obj.id;
            }
            if (obj.code != null) {
                this.code = obj.code;
            }
            if (obj.timestamp != null) {
                this.timestamp = obj.timestamp;
            }
            if (obj.data != null) {
                this.data = obj.data;
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // Unlike the Segments, SocialCompleteItem and Splash JSON, the id is written here. put
            // leaves out any null field.
            object.put("id", this.id);
            object.put("code", this.code);
            object.put("timestamp", this.timestamp);
            object.put("data", this.data);
        } catch (Exception e) {
            // Any failure yields an empty object, never a partial one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
