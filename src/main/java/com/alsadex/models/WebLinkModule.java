/*
 * Stores a web link module's name, type, enabled flag, url and display option as one DAO-backed
 * entity that Jackson can also read from JSON. __setDaoSession must attach a session before
 * delete, update or refresh, which otherwise throw DaoException. toJSONObject builds a separate
 * JSON copy of the fields, independent of Jackson.
 */
package com.alsadex.models;

import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WebLinkModuleDao;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WebLinkModule {
    protected String id;
    protected String name;
    protected String type;
    /**
     * Jackson reads and writes this flag under the key isAvailable, while toJSONObject writes it
     * as isEnabled, so the two JSON forms differ in that one key.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    protected String url;
    protected String displayOption;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WebLinkModuleDao myDao;

    public WebLinkModule() {
    }

    public WebLinkModule(String id) {
        this.id = id;
    }

    /**
     * Assigns each argument as given, with no conversion or null checks.
     */
    public WebLinkModule(String id, String name, String type, Boolean isEnabled, String url, String displayOption) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isEnabled = isEnabled;
        this.url = url;
        this.displayOption = displayOption;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null also clears myDao, so delete, update and refresh throw again afterwards.
        myDao = daoSession != null ? daoSession.getWebLinkModuleDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayOption() {
        return displayOption;
    }

    public void setDisplayOption(String displayOption) {
        this.displayOption = displayOption;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The class is not abstract and the DAO takes it directly, so no cast is needed, unlike in
        // WaypointBase.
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


    /**
     * A null field is left out of the result, because putting a null value into a JSONObject
     * removes its key.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("name", this.name);
            object.put("type", this.type);
            object.put("isEnabled", this.isEnabled);
            object.put("url", this.url);
            object.put("displayOption", this.displayOption);
        } catch (Exception e) {
            // Any failed put discards the fields already written and returns an empty object.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
