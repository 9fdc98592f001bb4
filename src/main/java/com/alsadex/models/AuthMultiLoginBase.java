/*
 * Stores an enabled flag and an intro text as a greenDAO entity tied to an AuthGeneral through
 * eventId. Jackson maps only enabled; intro, both keys and the relation cache are @JsonIgnore.
 * getAuthGeneral loads lazily and caches by eventId, setAuthGeneral keeps key and cache aligned,
 * and the DAO operations need __setDaoSession to have attached a session first, otherwise they
 * throw DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthMultiLoginDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public abstract class AuthMultiLoginBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthMultiLoginDao myDao;

    @JsonIgnore
    protected Long eventId;
    
    @JsonIgnore
    protected Long id;
    
    @JsonProperty("enabled")
    protected Boolean enabled;
    
    /**
     * Excluded from Jackson and from this class's toJSONObject; only the AuthMultiLogin override
     * writes it.
     */
    @JsonIgnore
    protected String intro;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;
    
    @JsonIgnore
    protected AuthGeneral authGeneral;
    
    /**
     * The eventId value the cached authGeneral belongs to; null means not yet resolved.
     */
    @JsonIgnore
    protected Long authGeneral__resolvedKey;
    
    public AuthMultiLoginBase() {
    }

    public AuthMultiLoginBase(Long id) {
        this.id = id;
    }

    public AuthMultiLoginBase(Long eventId, Long id, Boolean enabled, String intro) {
        this.eventId = eventId;
        this.id = id;
        this.enabled = enabled;
        this.intro = intro;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, making the entity detached again.
        myDao = daoSession != null ? daoSession.getAuthMultiLoginDao() : null;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        Long __key = this.eventId;
        // With eventId 3 already resolved the cached entity is returned; after setEventId(4) the
        // next call loads key 4. With a null eventId the resolved key stays null, so each call
        // reloads.
        if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
            authGeneral = targetDao.load(__key);
            authGeneral__resolvedKey = __key;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }

    /** Deletes this object from the database. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // The cast throws ClassCastException unless the runtime object is an AuthMultiLogin.
        myDao.delete((AuthMultiLogin)this);
    }

    /** Updates this object in the database. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.update((AuthMultiLogin)this);
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.refresh((AuthMultiLogin)this);
    }

    /**
     * Mets à jour les champs qui sont non null dans l'objet en param.
     */
    public void updateNotNull(AuthMultiLogin authMultiLogin) {
        // Protection for `a.updateNotNull(a);`
        if (this == authMultiLogin) {
            return;
        }
        
        // Only non-null source values overwrite, so nulls in the argument never clear a field.
        if (authMultiLogin.eventId != null) {
            this.eventId = authMultiLogin.eventId;
        }
        if (authMultiLogin.id != null) {
            this.id = authMultiLogin.id;
        }
        if (authMultiLogin.enabled != null) {
            this.enabled = authMultiLogin.enabled;
        }
        if (authMultiLogin.intro != null) {
            this.intro = authMultiLogin.intro;
        }
        
        // Reads the argument's relation, which throws DaoException if it is detached and
        // unresolved; a non-null result also rewrites eventId through setAuthGeneral.
        if (authMultiLogin.getAuthGeneral() != null) {
            this.setAuthGeneral(authMultiLogin.getAuthGeneral());
        }
    }

    /**
     * Méthode qui permet de convertir l'objet en JSONObject
     */
    public JSONObject toJSONObject() {
        // Writes only enabled; a null enabled leaves the object empty because org.json drops null
        // values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enabled", enabled);
            
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public void onBeforeSave() {}
    
}
