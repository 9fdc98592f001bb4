/*
 * Stored comment entity that can delete, update and refresh its own row once a DaoSession is
 * attached, and can export its fields as a JSONObject. __setDaoSession caches the session's
 * CommentDao; the three row methods all need that cache and throw DaoException while it is null.
 * Jackson reads it ignoring unknown keys, and the session fields are kept out of both JSON and
 * Java serialization.
 */
package com.alsadex.models;

import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Comment {
    protected String id;
    protected String idLnsEntity;
    protected String author;
    protected String message;
    /**
     * Exported by toJSONObject as epoch milliseconds, not as a date string.
     */
    protected Date date;
    /**
     * Integer, so an unset count stays null rather than zero.
     */
    protected Integer likeCount;
    protected String status;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient CommentDao myDao;

    public Comment() {
    }

    public Comment(String id) {
        this.id = id;
    }

    public Comment(String id, String idLnsEntity, String author, String message, Date date, Integer likeCount, String status) {
        this.id = id;
        this.idLnsEntity = idLnsEntity;
        this.author = author;
        this.message = message;
        this.date = date;
        this.likeCount = likeCount;
        this.status = status;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdLnsEntity() {
        return idLnsEntity;
    }

    public void setIdLnsEntity(String idLnsEntity) {
        this.idLnsEntity = idLnsEntity;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guard shared by the three row methods; without it a detached call would fail with a
        // NullPointerException instead of a DaoException.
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
        // Keys mirror the field names; org.json drops a key whose value is null, so unset fields
        // are absent rather than null.
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("idLnsEntity", this.idLnsEntity);
            object.put("author", this.author);
            object.put("message", this.message);
            // A Date 1500 ms past the epoch is written as the number 1500.
            object.put("date", this.date != null ? this.date.getTime() : null);
            object.put("likeCount", this.likeCount);
            object.put("status", this.status);
        } catch (Exception e) {
            // Any failure yields an empty object, so callers cannot tell a failed export from one
            // with every field null.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
