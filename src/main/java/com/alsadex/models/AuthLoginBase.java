/*
 * Holds one record of labels, flags and texts as a greenDAO entity that Jackson can also bind,
 * with lazy links to an AuthGeneral and to a list of AuthLoginConnectors. Jackson reads and writes
 * only the @JsonProperty fields; the @JsonIgnore ones, including both keys, come from the
 * constructors and setters instead. An instance starts detached: until __setDaoSession supplies a
 * session, delete, update and refresh throw DaoException, and so does any relation lookup that
 * must reach the database. The to-one link is cached by eventId and the to-many list until
 * resetConnectors, and toJSONObject walks that list to build the outgoing JSON.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AuthLoginBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthLoginDao myDao;

    /**
     * Foreign key for the to-one relation: getAuthGeneral loads by this value, and setAuthGeneral
     * overwrites it with the given entity's id.
     */
    @JsonIgnore
    protected Long eventId;
    
    /**
     * Primary key; getConnectors passes it to the connectors DAO query that fetches this record's
     * connectors.
     */
    @JsonIgnore
    protected Long id;
    
    @JsonProperty("title")
    protected String title;
    
    @JsonProperty("loginLabel")
    protected String loginLabel;
    
    @JsonProperty("pwdLabel")
    protected String pwdLabel;
    
    @JsonProperty("signupLabel")
    protected String signupLabel;
    
    @JsonProperty("submitLabel")
    protected String submitLabel;
    
    @JsonProperty("guestLabel")
    protected String guestLabel;
    
    @JsonProperty("photo")
    protected Boolean photo;
    
    @JsonProperty("photoRequired")
    protected Boolean photoRequired;
    
    @JsonProperty("photoSubmit")
    protected String photoSubmit;
    
    @JsonProperty("profil")
    protected Boolean profil;
    
    @JsonProperty("description")
    protected String description;
    
    @JsonIgnore
    protected String forgotPwdLabel;
    
    @JsonIgnore
    protected String forgotPwdType;
    
    @JsonIgnore
    protected String forgotPwdDesc;
    
    @JsonIgnore
    protected String forgotPwdUrl;
    
    @JsonIgnore
    protected Boolean isMultiLogin;
    
    @JsonIgnore
    protected String profileId;

    /**
     * Lazily filled to-many cache, where null means not yet queried; Jackson skips it, and
     * toJSONObject writes it under getConnectorsJSONArrayName().
     */
    @JsonIgnore
    protected List<AuthLoginConnectors> connectors;
    
    @JsonProperty("explanatoryText")
    protected String explanatoryText;
    
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;
    
    /**
     * Cached target of the to-one relation, valid only while authGeneral__resolvedKey equals
     * eventId.
     */
    @JsonIgnore
    protected AuthGeneral authGeneral;
    
    /**
     * The eventId value the cached authGeneral was loaded for; while it is null, the next
     * getAuthGeneral call always loads.
     */
    @JsonIgnore
    protected Long authGeneral__resolvedKey;
    
    public AuthLoginBase() {
    }

    public AuthLoginBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every persisted column but leaves connectors and the relation caches null and
     * daoSession unset, so the new entity stays detached until __setDaoSession runs.
     */
    public AuthLoginBase(Long eventId, Long id, String title, String loginLabel, String pwdLabel, String signupLabel, String submitLabel, String guestLabel, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String description, String forgotPwdLabel, String forgotPwdType, String forgotPwdDesc, String forgotPwdUrl, Boolean isMultiLogin, String profileId, String explanatoryText) {
        this.eventId = eventId;
        this.id = id;
        this.title = title;
        this.loginLabel = loginLabel;
        this.pwdLabel = pwdLabel;
        this.signupLabel = signupLabel;
        this.submitLabel = submitLabel;
        this.guestLabel = guestLabel;
        this.photo = photo;
        this.photoRequired = photoRequired;
        this.photoSubmit = photoSubmit;
        this.profil = profil;
        this.description = description;
        this.forgotPwdLabel = forgotPwdLabel;
        this.forgotPwdType = forgotPwdType;
        this.forgotPwdDesc = forgotPwdDesc;
        this.forgotPwdUrl = forgotPwdUrl;
        this.isMultiLogin = isMultiLogin;
        this.profileId = profileId;
        this.explanatoryText = explanatoryText;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, returning the entity to the detached state in which
        // delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getAuthLoginDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public String getPwdLabel() {
        return pwdLabel;
    }

    public void setPwdLabel(String pwdLabel) {
        this.pwdLabel = pwdLabel;
    }

    public String getSignupLabel() {
        return signupLabel;
    }

    public void setSignupLabel(String signupLabel) {
        this.signupLabel = signupLabel;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public String getGuestLabel() {
        return guestLabel;
    }

    public void setGuestLabel(String guestLabel) {
        this.guestLabel = guestLabel;
    }

    public Boolean getPhoto() {
        return photo;
    }

    public void setPhoto(Boolean photo) {
        this.photo = photo;
    }

    public Boolean getPhotoRequired() {
        return photoRequired;
    }

    public void setPhotoRequired(Boolean photoRequired) {
        this.photoRequired = photoRequired;
    }

    public String getPhotoSubmit() {
        return photoSubmit;
    }

    public void setPhotoSubmit(String photoSubmit) {
        this.photoSubmit = photoSubmit;
    }

    public Boolean getProfil() {
        return profil;
    }

    public void setProfil(Boolean profil) {
        this.profil = profil;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getForgotPwdLabel() {
        return forgotPwdLabel;
    }

    public void setForgotPwdLabel(String forgotPwdLabel) {
        this.forgotPwdLabel = forgotPwdLabel;
    }

    public String getForgotPwdType() {
        return forgotPwdType;
    }

    public void setForgotPwdType(String forgotPwdType) {
        this.forgotPwdType = forgotPwdType;
    }

    public String getForgotPwdDesc() {
        return forgotPwdDesc;
    }

    public void setForgotPwdDesc(String forgotPwdDesc) {
        this.forgotPwdDesc = forgotPwdDesc;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public Boolean getIsMultiLogin() {
        return isMultiLogin;
    }

    public void setIsMultiLogin(Boolean isMultiLogin) {
        this.isMultiLogin = isMultiLogin;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getExplanatoryText() {
        return explanatoryText;
    }

    public void setExplanatoryText(String explanatoryText) {
        this.explanatoryText = explanatoryText;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Reloads only when the key changed since the last resolution: after eventId 5 was loaded,
        // setEventId(7) makes the next call fetch key 7, while a repeat call with 7 reuses the
        // cache. A null eventId leaves the resolved key null, so every call goes to the DAO and
        // needs an attached session.
        Long __key = this.eventId;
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
        // Keeps eventId and the resolved key aligned with the given entity, so a following
        // getAuthGeneral returns it without loading; passing null clears the foreign key.
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }
    
    /** To-many relationship, resolved on first access (and reset on change). */
    public synchronized List<AuthLoginConnectors> getConnectors() {
        // Once filled, the list is returned as is even if id changes later; only resetConnectors
        // forces a new query, and both methods share the instance lock so the check and the
        // assignment are not interleaved.
        if (connectors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            connectors = daoSession.getAuthLoginConnectorsDao()._queryAuthLogin_Connectors(id);
        }
        
        return connectors;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetConnectors() {
        connectors = null;
    }

    /** Deletes this object from the database. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        // The cast throws ClassCastException unless the runtime object is an AuthLogin.
        myDao.delete((AuthLogin)this);
    }

    /** Updates this object in the database. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.update((AuthLogin)this);
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.refresh((AuthLogin)this);
    }

    /**
     * Mets à jour les champs qui sont non null dans l'objet en param.
     */
    public void updateNotNull(AuthLogin authLogin) {
        // Protection for `a.updateNotNull(a);`
        if (this == authLogin) {
            // Without this exit, a self-merge would still call getAuthGeneral and getConnectors
            // below, which can query the database or throw when detached.
            return;
        }
        
        // Each field is copied only when the source value is non-null: merging an argument that
        // has only title set changes title and keeps everything else, and a null can never clear a
        // field this way.
        if (authLogin.eventId != null) {
            this.eventId = authLogin.eventId;
        }
        if (authLogin.id != null) {
            this.id = authLogin.id;
        }
        if (authLogin.title != null) {
            this.title = authLogin.title;
        }
        if (authLogin.loginLabel != null) {
            this.loginLabel = authLogin.loginLabel;
        }
        if (authLogin.pwdLabel != null) {
            this.pwdLabel = authLogin.pwdLabel;
        }
        if (authLogin.signupLabel != null) {
            this.signupLabel = authLogin.signupLabel;
        }
        if (authLogin.submitLabel != null) {
            this.submitLabel = authLogin.submitLabel;
        }
        if (authLogin.guestLabel != null) {
            this.guestLabel = authLogin.guestLabel;
        }
        if (authLogin.photo != null) {
            this.photo = authLogin.photo;
        }
        if (authLogin.photoRequired != null) {
            this.photoRequired = authLogin.photoRequired;
        }
        if (authLogin.photoSubmit != null) {
            this.photoSubmit = authLogin.photoSubmit;
        }
        if (authLogin.profil != null) {
            this.profil = authLogin.profil;
        }
        if (authLogin.description != null) {
            this.description = authLogin.description;
        }
        if (authLogin.forgotPwdLabel != null) {
            this.forgotPwdLabel = authLogin.forgotPwdLabel;
        }
        if (authLogin.forgotPwdType != null) {
            this.forgotPwdType = authLogin.forgotPwdType;
        }
        if (authLogin.forgotPwdDesc != null) {
            this.forgotPwdDesc = authLogin.forgotPwdDesc;
        }
        if (authLogin.forgotPwdUrl != null) {
            this.forgotPwdUrl = authLogin.forgotPwdUrl;
        }
        if (authLogin.isMultiLogin != null) {
            this.isMultiLogin = authLogin.isMultiLogin;
        }
        if (authLogin.profileId != null) {
            this.profileId = authLogin.profileId;
        }
        if (authLogin.explanatoryText != null) {
            this.explanatoryText = authLogin.explanatoryText;
        }
        
        // The relation getters run on the argument, so a detached argument whose to-one key is
        // unresolved, or whose connectors were never loaded, throws DaoException here; a non-null
        // AuthGeneral goes through setAuthGeneral, which also rewrites eventId.
        if (authLogin.getAuthGeneral() != null) {
            this.setAuthGeneral(authLogin.getAuthGeneral());
        }
        if (authLogin.getConnectors() != null) {
            // The list is shared by reference, not copied, so later changes to it show up in both
            // objects.
            this.connectors = authLogin.getConnectors();
        }
    }

    /**
     * Méthode qui permet de convertir l'objet en JSONObject
     */
    public JSONObject toJSONObject() {
        // org.json drops a key whose value is null, so unset fields and a null connector array
        // simply do not appear in the result.
        JSONObject jsonObject = new JSONObject();
        
        try {
            jsonObject.put("title", title);
            jsonObject.put("loginLabel", loginLabel);
            jsonObject.put("pwdLabel", pwdLabel);
            jsonObject.put("signupLabel", signupLabel);
            jsonObject.put("submitLabel", submitLabel);
            jsonObject.put("guestLabel", guestLabel);
            jsonObject.put("photo", photo);
            jsonObject.put("photoRequired", photoRequired);
            jsonObject.put("photoSubmit", photoSubmit);
            jsonObject.put("profil", profil);
            jsonObject.put("description", description);
            jsonObject.put("explanatoryText", explanatoryText);
            jsonObject.put(getConnectorsJSONArrayName(), getConnectorsJSONArray());
            
            return jsonObject;

        } catch (Exception e) {
            // Any failure, including a DaoException from getConnectors on a detached entity with
            // no cached list, yields an empty object rather than a partial one.
            return new JSONObject();
        }
    }

    /**
     * Retourner les connecteurs sous la forme d'un JSONArray.
     */
    public JSONArray getConnectorsJSONArray() {
        // Returns null instead of an empty array when CollectionUtils reports no connectors, which
        // leaves the key out of toJSONObject's result; the second getConnectors call reuses the
        // now cached list.
        if (!CollectionUtils.isEmptyCollection(getConnectors())) {
            JSONArray jsonArray = new JSONArray();
            
            for (AuthLoginConnectors connectors : getConnectors()) {
                jsonArray.put(connectors.toJSONObject());
            }
            
            return jsonArray;
        }
        
        return null;
    }
    
    /**
     * Key under which toJSONObject stores the connector array.
     */
    public String getConnectorsJSONArrayName() {
        return "connectors";
    }

    /**
     * Does nothing in this class.
     */
    public void onBeforeSave() {}
    
}
