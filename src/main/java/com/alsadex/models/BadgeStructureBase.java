/*
 * Persistent entity linking a type and display code to an LnsStructure through the String key
 * idStructure. The LnsStructure is resolved lazily via a DaoSession attached by __setDaoSession,
 * which delete, update and refresh also need. Jackson and toJSONObject handle only type and
 * displayCode; id, idStructure and the relation stay out of JSON. updateNotNull merges non-null
 * values from another BadgeStructure.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BadgeStructureBase {

    @JsonProperty(value = "type")
    protected String type;
    @JsonProperty(value = "displayCode")
    protected String displayCode;

    /**
     * Holds the idStructure value that lnsStructure was last loaded or set for; getLnsStructure
     * uses it to decide whether to reload.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient BadgeStructureDao myDao;
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected String idStructure;
    @JsonIgnore
    protected LnsStructure lnsStructure;

    public BadgeStructureBase() {
    }

    public BadgeStructureBase(Long id) {
        this.id = id;
    }

    public BadgeStructureBase(Long id, String idStructure, String type, String displayCode) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.displayCode = displayCode;
    }

    /**
     * Passing null detaches the entity, so getLnsStructure and delete, update or refresh then
     * throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBadgeStructureDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        if (lnsStructure__resolvedKey == null || lnsStructure__resolvedKey != idStructure) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsStructure = daoSession.getLnsStructureDao().load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    /**
     * Stores the same key in both fields, so the next getLnsStructure returns this object without
     * a query; null clears both.
     */
    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /**
     * Deletes this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime class to be BadgeStructure, else ClassCastException.
        myDao.delete((BadgeStructure)this);
    }

    /**
     * Updates this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BadgeStructure)this);
    }

    /**
     * Reloads this entity through its DAO.
     * The entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BadgeStructure)this);
    }

    /**
     * Copies each non-null value, and passing this does nothing. It calls getLnsStructure on the
     * source twice, so a source with no session and no resolved structure makes this throw
     * DaoException; a null argument throws NullPointerException.
     */
    public void updateNotNull(BadgeStructure newBadgeStructure) {
        if(this != newBadgeStructure) {
            if(newBadgeStructure.id != null) {
                this.id = newBadgeStructure.id;
            }
            if(newBadgeStructure.idStructure != null) {
                this.idStructure = newBadgeStructure.idStructure;
            }
            if(newBadgeStructure.type != null) {
                this.type = newBadgeStructure.type;
            }
            if(newBadgeStructure.displayCode != null) {
                this.displayCode = newBadgeStructure.displayCode;
            }
            if(newBadgeStructure.getLnsStructure() != null) {
                setLnsStructure(newBadgeStructure.getLnsStructure());
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // org.json drops null values, so a missing type or displayCode leaves that key out.
        try {
            jsonObject.put("type", type);
            jsonObject.put("displayCode", displayCode);
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public void onBeforeSave() {
    }
}
