/*
 * Holds an account profile's id, name and two badge strings, read from JSON by Jackson under those
 * same key names and written back out by toJSONObject. __setDaoSession links an instance to
 * persistence by taking the profile DAO from the session. delete, update and refresh go through
 * that DAO and throw DaoException until a non-null session has been set. updateNotNull merges
 * another profile into this one field by field, keeping the current value wherever the other
 * profile's value is null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AccountProfileDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped on read, so input with extra keys still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AccountProfileBase {
    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("badgeTxtColor")
    protected String badgeTxtColor;
    @JsonProperty("badgeBgColor")
    protected String badgeBgColor;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient AccountProfileDao myDao;

    public AccountProfileBase() {
    }

    public AccountProfileBase(String id) {
        this.id = id;
    }

    public AccountProfileBase(String id, String name, String badgeTxtColor, String badgeBgColor) {
        this.id = id;
        this.name = name;
        this.badgeTxtColor = badgeTxtColor;
        this.badgeBgColor = badgeBgColor;
    }

    /**
     * Passing null detaches the entity: both the session and myDao become null, so delete, update
     * and refresh throw until a session is set again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAccountProfileDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBadgeTxtColor() {
        return badgeTxtColor;
    }

    public void setBadgeTxtColor(String badgeTxtColor) {
        this.badgeTxtColor = badgeTxtColor;
    }

    public String getBadgeBgColor() {
        return badgeBgColor;
    }

    public void setBadgeBgColor(String badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime object to be an AccountProfile, the type the DAO works with,
        // not this abstract base.
        myDao.delete((AccountProfile) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AccountProfile) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AccountProfile) this);
    }

    /**
     * Copies each non-null field of profile onto this object, so a profile with only name set
     * changes only name and leaves id and both badge strings as they were. A null argument throws
     * NullPointerException. Only fields change; the session is untouched and nothing is saved.
     */
    public void updateNotNull(AccountProfile profile) {


        // Merging an object into itself would change nothing, so it returns at once.
        if (this == profile) {
            return;
        }

        if (profile.id != null) {
            this.id = profile.id;
        }

        if (profile.name != null) {
            this.name = profile.name;
        }

        if (profile.badgeTxtColor != null) {
            this.badgeTxtColor = profile.badgeTxtColor;
        }

        if (profile.badgeBgColor != null) {
            this.badgeBgColor = profile.badgeBgColor;
        }
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.id);
            jsonObject.put("name", this.name);
            jsonObject.put("badgeTxtColor", this.badgeTxtColor);
            jsonObject.put("badgeBgColor", this.badgeBgColor);
            return jsonObject;
        } catch (Exception ignored) {
            return new JSONObject();
        }
    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void onBeforeSave() {
    }
}
