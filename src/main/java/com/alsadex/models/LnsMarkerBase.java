package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsMarkerDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Persisted marker. Only code and url come from JSON; the row id and module key are local.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsMarkerBase {

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsMarkerDao myDao;

    /**
     * Local database key, ignored by Jackson and never written by toJSONObject.
     */
    @JsonIgnore
    protected Long id;
    @JsonIgnore
    protected String idModule;
    @JsonProperty("code")
    protected String code;
    @JsonProperty("url")
    protected String url;

    public LnsMarkerBase() {
    }

    public LnsMarkerBase(Long id) {
        this.id = id;
    }

    public LnsMarkerBase(Long id, String idModule, String code, String url) {
        this.id = id;
        this.idModule = idModule;
        this.code = code;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession newDaoSession) {
        daoSession = newDaoSession;
        myDao = daoSession != null ? daoSession.getLnsMarkerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;


    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reloads when the cached key differs from idModule. A null key always forces a load and
        // throws if the entity is detached.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            lnsModule = daoSession.getLnsModuleDao().load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    /**
     * Keeps the object, foreign key and resolved key in step so no reload follows.
     */
    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave() {

    }
    // KEEP METHODS END


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LnsMarker) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsMarker) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsMarker) this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(LnsMarker lnsMarker) {
        if (this == lnsMarker) {
            return;
        }

        if (lnsMarker.id != null) {
            id = lnsMarker.id;
        }
        if (lnsMarker.idModule != null) {
            idModule = lnsMarker.idModule;
        }
        if (lnsMarker.code != null) {
            code = lnsMarker.code;
        }
        if (lnsMarker.url != null) {
            url = lnsMarker.url;
        }

        // The module is loaded through lnsMarker's session; a detached lnsMarker contributes only
        // the module it already holds.
        LnsModule lnsMarkerModule = lnsMarker.daoSession != null ? lnsMarker.getLnsModule() : lnsMarker.lnsModule;
        if (lnsMarkerModule != null) {
            setLnsModule(lnsMarkerModule);
        }

    }

    /**
     * Writes only code and url; any exception yields an empty object. Null values drop their keys.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("url", url);

        } catch (Exception e) {
            result = new JSONObject();
        }

        return result;
    }
    // KEEP METHODS END

}
