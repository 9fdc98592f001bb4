/*
 * Stores one item of a social completion list, with its type, priority and label, and links it
 * through elementId to an AuthSocialComplete record. Jackson maps tp, prio and label, while the
 * id, the link key and the DAO state stay out of JSON. After __setDaoSession,
 * getAuthSocialComplete lazily loads the linked record, and delete, update and refresh forward to
 * the item DAO. A detached item throws DaoException on these calls. updateNotNull merges non-null
 * values from another item, and toJSONObject writes the three mapped fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SocialCompleteItemDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

/**
 * @entity
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class SocialCompleteItemBase {

    @JsonIgnore
    protected Long id;

    @JsonProperty("tp")
    protected String tp;

    @JsonProperty("prio")
    protected Integer prio;

    @JsonProperty("label")
    protected String label;

    @JsonIgnore
    protected String elementId;

    @JsonIgnore
    protected AuthSocialComplete authSocialComplete;

    /**
     * Key of the AuthSocialComplete last loaded or assigned; null means none is resolved.
     */
    @JsonIgnore
    protected String authSocialComplete__resolvedKey;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient SocialCompleteItemDao myDao;

    public SocialCompleteItemBase() {
    }

    public SocialCompleteItemBase(Long id) {
        this.id = id;
    }

    public SocialCompleteItemBase(Long id, String tp, Integer prio, String label, String elementId) {
        this.id = id;
        this.tp = tp;
        this.prio = prio;
        this.label = label;
        this.elementId = elementId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSocialCompleteItemDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long newId) {
        this.id = newId;
    }

    public String getTp() {
        return this.tp;
    }

    public void setTp(String newTp) {
        this.tp = newTp;
    }

    public Integer getPrio() {
        return this.prio;
    }

    public void setPrio(Integer newPrio) {
        this.prio = newPrio;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String newLabel) {
        this.label = newLabel;
    }

    public String getElementId() {
        return this.elementId;
    }

    public void setElementId(String newElementId) {
        this.elementId = newElementId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public AuthSocialComplete getAuthSocialComplete() {
        String __key = this.elementId;
        // Reloads when nothing is resolved or when the recorded key is not the same String
        // instance as elementId, so an equal but separate String forces a load. A null elementId
        // is never recorded as resolved, so it loads again on each call.
        if (authSocialComplete__resolvedKey == null || authSocialComplete__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            authSocialComplete = daoSession.getAuthSocialCompleteDao().load(__key);
            authSocialComplete__resolvedKey = __key;
        }
        return authSocialComplete;
    }

    public void setAuthSocialComplete(AuthSocialComplete authSocialComplete) {
        this.authSocialComplete = authSocialComplete;
        // Takes the foreign key from the record and marks it resolved, so the next getter call
        // returns it without a load. A null record clears elementId.
        elementId = authSocialComplete == null ? null : authSocialComplete.getId();
        authSocialComplete__resolvedKey = elementId;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be a SocialCompleteItem.
        myDao.delete((SocialCompleteItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((SocialCompleteItem) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((SocialCompleteItem) this);
    }

    // KEEP CODE: Methods.SocialCompleteItemBase START

    public void onBeforeSave() {
        // Do nothing
    }

    // KEEP CODE: Methods.SocialCompleteItemBase END

    public void updateNotNull(final SocialCompleteItem obj) {
        // A merge into itself is skipped. Each non-null field of obj overwrites this one, and
        // nulls leave existing values in place.
        if (this != obj) {
            if (obj.id != null) {
                this.id = obj.id;
            }
            if (obj.tp != null) {
                this.tp = obj.tp;
            }
            if (obj.prio != null) {
                this.prio = obj.prio;
            }
            if (obj.label != null) {
                this.label = obj.label;
            }
            if (obj.elementId != null) {
                this.elementId = obj.elementId;
            }
            // Reading obj's relation may load it through obj's session. If obj is detached and has
            // nothing resolved for its current elementId, the call throws DaoException, and by
            // then the scalar fields are already copied. Because the record is set last, its id
            // replaces the elementId copied above.
            if (obj.getAuthSocialComplete() != null) {
                this.setAuthSocialComplete(obj.getAuthSocialComplete());
            }
        }
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();

        try {
            // put leaves null values out of the object. id and elementId are never written.
            object.put("tp", this.tp);
            object.put("prio", this.prio);
            object.put("label", this.label);
        } catch (Exception e) {
            // Any failure yields an empty object, never a partial one.
            object = new JSONObject();
        }

        return object;
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
