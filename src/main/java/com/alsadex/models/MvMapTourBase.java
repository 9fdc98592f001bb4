/*
 * Holds a map tour's name, timestamp, deleted flag and an entitiesId string, keyed by a Long id
 * rather than a String. It has no relation to load. Once __setDaoSession attaches a greenDAO
 * session, delete, update and refresh act on the tour's row through the derived DAO, and each
 * throws DaoException while detached. updateNotNull merges in another tour's non-null fields, and
 * toJSONObject writes the fields into an org.json object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvMapTourDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvMapTourBase {

    protected Long id;
    protected String name;
    protected Long timestamp;
    protected Boolean isDeleted;
    protected String entitiesId;

    /**
     * Transient and ignored by Jackson, so a deserialized tour has no session until
     * __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MvMapTourDao myDao;

    public MvMapTourBase() {
    }

    public MvMapTourBase(final Long id) {
        this.id = id;
    }

    public MvMapTourBase(final Long id,
                         final String name,
                         final Long timestamp,
                         final Boolean isDeleted,
                         final String entitiesId) {
        this.id = id;
        this.name = name;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
        this.entitiesId = entitiesId;
    }

    public void __setDaoSession(final DaoSession newSession) {
        this.daoSession = newSession;
        // A null session leaves myDao null, so the DAO helpers throw until a real session is set.
        myDao = newSession != null ? newSession.getMvMapTourDao() : null;
    }

    /**
     * Empty here, but not final, so a subclass may override it.
     */
    public void onBeforeSave() {}


    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(final Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getEntitiesId() {
        return entitiesId;
    }

    public void setEntitiesId(final String entitiesId) {
        this.entitiesId = entitiesId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an MvMapTour, the type the DAO handles, or it throws
        // ClassCastException.
        myDao.delete((MvMapTour) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvMapTour) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvMapTour) this);
    }

    public void updateNotNull(final MvMapTour value) {
        // Returns early for a self-merge. A null value throws NullPointerException at the first
        // field read.
        if (this == value) {
            return;
        }
        // Each field is copied only when value holds it, so nulls never erase data here. Copying
        // id means a merge can repoint this object at another row. For example, merging a value
        // with name "A" and all other fields null changes only name.
        if (value.id != null) {
            id = value.id;
        }
        if (value.name != null) {
            name = value.name;
        }
        if (value.timestamp != null) {
            timestamp = value.timestamp;
        }
        if (value.isDeleted != null) {
            isDeleted = value.isDeleted;
        }
        if (value.entitiesId != null) {
            entitiesId = value.entitiesId;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        // org.json drops keys whose value is null. With no relation to resolve, the catch can only
        // be reached by a failing put, and then an empty object is returned instead of a partial
        // one.
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("timestamp", timestamp);
            json.put("isDeleted", isDeleted);
            json.put("entitiesId", entitiesId);
        } catch (Exception e) {
            return new JSONObject();
        }

        return json;
    }
}
