/*
 * Holds one connector record with two mapped values, tp and prio, as a greenDAO entity that links
 * back to an AuthLogin through idEvent. Jackson fills only tp and prio and skips unknown keys; the
 * link and the DAO handles are set through the constructor, the setters and __setDaoSession. Until
 * a session is attached, delete, update, refresh and an unresolved getAuthLogin throw
 * DaoException, and toJSONObject emits only tp and prio.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * Unknown JSON properties are skipped during Jackson deserialization instead of making it fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthLoginConnectorsBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthLoginConnectorsDao myDao;

    /**
     * Foreign key holding the owning AuthLogin's id: setAuthLogin copies authLogin.getId() into
     * it, and getAuthLogin loads by it.
     */
    @JsonIgnore
    protected Long idEvent;
    
    @JsonProperty("tp")
    protected String tp;
    
    @JsonProperty("prio")
    protected Integer prio;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;
    
    @JsonIgnore
    protected AuthLogin authLogin;
    
    @JsonIgnore
    protected Long authLogin__resolvedKey;

    public AuthLoginConnectorsBase() {
    }

    /**
     * This base declares no primary-key field, so the constructor sets only the foreign key and
     * the two mapped values.
     */
    public AuthLoginConnectorsBase(Long idEvent, String tp, Integer prio) {
        this.idEvent = idEvent;
        this.tp = tp;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthLoginConnectorsDao() : null;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** To-one relationship, resolved on first access. */
    public AuthLogin getAuthLogin() {
        Long __key = this.idEvent;
        // A load happens only when idEvent differs from the key last resolved; a null idEvent
        // keeps the resolved key null, so each call reloads and needs a session.
        if (authLogin__resolvedKey == null || !authLogin__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginDao targetDao = daoSession.getAuthLoginDao();
            authLogin = targetDao.load(__key);
            authLogin__resolvedKey = __key;
        }
        return authLogin;
    }

    public void setAuthLogin(AuthLogin authLogin) {
        this.authLogin = authLogin;
        // Keeps idEvent and the cache key aligned with the given AuthLogin so the next
        // getAuthLogin needs no load; null clears the link.
        idEvent = authLogin == null ? null : authLogin.getId();
        authLogin__resolvedKey = idEvent;
    }

    /** Deletes this object from the database. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.delete((AuthLoginConnectors)this);
    }

    /** Updates this object in the database. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.update((AuthLoginConnectors)this);
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.refresh((AuthLoginConnectors)this);
    }

    /**
     * Mets à jour les champs qui sont non null dans l'objet en param.
     */
    public void updateNotNull(AuthLoginConnectors authLoginConnectors) {
        // Protection for `a.updateNotNull(a);`
        if (this == authLoginConnectors) {
            return;
        }

        // Non-null values win, so merging an argument with only prio set changes prio alone.
        if (authLoginConnectors.idEvent != null) {
            this.idEvent = authLoginConnectors.idEvent;
        }
        if (authLoginConnectors.tp != null) {
            this.tp = authLoginConnectors.tp;
        }
        if (authLoginConnectors.prio != null) {
            this.prio = authLoginConnectors.prio;
        }

        // Calls getAuthLogin on the argument, which throws DaoException if it is detached and its
        // link is unresolved; a found AuthLogin also rewrites idEvent through setAuthLogin.
        if (authLoginConnectors.getAuthLogin() != null) {
            this.setAuthLogin(authLoginConnectors.getAuthLogin());
        }
    }

    /**
     * Méthode qui permet de convertir l'objet en JSONObject
     */
    public JSONObject toJSONObject() {
        // A null tp or prio leaves its key out, since org.json's put drops null values; any
        // failure returns an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tp", tp);
            jsonObject.put("prio", prio);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }

        return jsonObject;
    }

    public void onBeforeSave() {}
    
}
