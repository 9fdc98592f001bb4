/*
 * Holds notification, geolocation and update preferences for one LnsEntity, with a greenDAO
 * session that loads that entity lazily and runs delete, update and refresh. IdLnsEntity is the
 * foreign key. setLnsEntity and getLnsEntity keep it in step with lnsEntity__resolvedKey, so a
 * reload happens only after the key is reassigned. updateNotNull merges non-null values from
 * another settings object. toJSONObject nests the entity when it can be resolved, and otherwise
 * still writes the plain fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ProfileSettingsDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true) 
public abstract class ProfileSettingsBase {

    protected Long id;
    protected String IdLnsEntity;
    @JsonProperty("sendMail")
    protected Boolean sendMail;
    @JsonProperty("sendPush")
    protected Boolean sendPush;
    @JsonProperty("sendPushGlobal")
    protected Boolean sendPushGlobal;
    @JsonProperty("hasGeoLoc")
    protected Boolean hasGeoLoc;
    @JsonProperty("updateMode")
    protected String updateMode;
    @JsonProperty("downloadRessources")
    protected String downloadRessources;
    /**
     * The IdLnsEntity reference that the cached lnsEntity was loaded or set for; null while
     * unresolved.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ProfileSettingsDao myDao;

    @JsonIgnore
    protected LnsEntity lnsEntity;

    public ProfileSettingsBase() {
    }

    public ProfileSettingsBase(Long id) {
        this.id = id;
    }

    public ProfileSettingsBase(Long id, String IdLnsEntity, Boolean sendMail, Boolean sendPush, Boolean sendPushGlobal, Boolean hasGeoLoc, String updateMode, String downloadRessources) {
        this.id = id;
        this.IdLnsEntity = IdLnsEntity;
        this.sendMail = sendMail;
        this.sendPush = sendPush;
        this.sendPushGlobal = sendPushGlobal;
        this.hasGeoLoc = hasGeoLoc;
        this.updateMode = updateMode;
        this.downloadRessources = downloadRessources;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the settings and clears myDao, after which the active operations
        // throw.
        myDao = daoSession != null ? daoSession.getProfileSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdLnsEntity() {
        return IdLnsEntity;
    }

    public void setIdLnsEntity(String IdLnsEntity) {
        this.IdLnsEntity = IdLnsEntity;
    }

    public Boolean getSendMail() {
        return sendMail;
    }

    public void setSendMail(Boolean sendMail) {
        this.sendMail = sendMail;
    }

    public Boolean getSendPush() {
        return sendPush;
    }

    public void setSendPush(Boolean sendPush) {
        this.sendPush = sendPush;
    }

    public Boolean getSendPushGlobal() {
        return sendPushGlobal;
    }

    public void setSendPushGlobal(Boolean sendPushGlobal) {
        this.sendPushGlobal = sendPushGlobal;
    }

    public Boolean getHasGeoLoc() {
        return hasGeoLoc;
    }

    public void setHasGeoLoc(Boolean hasGeoLoc) {
        this.hasGeoLoc = hasGeoLoc;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getDownloadRessources() {
        return downloadRessources;
    }

    public void setDownloadRessources(String downloadRessources) {
        this.downloadRessources = downloadRessources;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity()  {
        // A reference comparison: any new IdLnsEntity value, even one with equal text, triggers a
        // fresh load, which needs an attached session.
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != IdLnsEntity) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A missing row gives null, which is cached for this key.
            lnsEntity = daoSession.getLnsEntityDao().load(IdLnsEntity);
            lnsEntity__resolvedKey = IdLnsEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        // Syncs the foreign key and the cache key to the entity's id; null clears both and leaves
        // the relation unresolved.
        IdLnsEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = IdLnsEntity;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The runtime object must be a ProfileSettings for this cast to succeed.
        myDao.delete((ProfileSettings)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ProfileSettings)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ProfileSettings)this);
    }

    public void updateNotNull(ProfileSettings p) {
        // Returns at once when merging the object into itself.
        if(this == p) return;
		
        if(p.id != null)
		  this.id =  p.id;
        if(p.IdLnsEntity != null)
		  this.IdLnsEntity =  p.IdLnsEntity;
        // Copying is per field: p with sendMail false and sendPush null sets sendMail to false and
        // leaves sendPush as it was.
        if(p.sendMail != null)
		  this.sendMail =  p.sendMail;
        if(p.sendPush != null)
		  this.sendPush =  p.sendPush;
        if(p.sendPushGlobal != null)
		  this.sendPushGlobal =  p.sendPushGlobal;
        if(p.hasGeoLoc != null)
		  this.hasGeoLoc =  p.hasGeoLoc;
        if(p.updateMode != null)
		  this.updateMode =  p.updateMode;
        if(p.downloadRessources != null)
		  this.downloadRessources =  p.downloadRessources;
		// getLnsEntity on p may load from the database; it is only called when p is attached or
		// already resolved, so detached unresolved settings leave the relation untouched.
		LnsEntity lns = null;
		// For a detached p whose key was stored by setLnsEntity, the test passes and getLnsEntity
		// returns the cached entity without a load.
		if(p.daoSession != null || (p.lnsEntity__resolvedKey != null && p.lnsEntity__resolvedKey == p.IdLnsEntity))
		  lns = p.getLnsEntity();
		if(lns != null)
		  this.setLnsEntity(lns);
    }

    public JSONObject toJSONObject(){
        JSONObject object = new JSONObject();

        try{
            // org.json drops null values, so an unset updateMode produces no key.
            object.put("id", this.id);
            object.put("IdLnsEntity", this.IdLnsEntity);
            object.put("sendMail", this.sendMail);
            object.put("sendPush", this.sendPush);
            object.put("sendPushGlobal", this.sendPushGlobal);
            object.put("hasGeoLoc", this.hasGeoLoc);
            object.put("updateMode", this.updateMode);
            object.put("downloadRessources", this.downloadRessources);

            // Resolving the relation can throw when detached; the relation is then omitted and
            // the other fields are kept.
            try {
                object.put("lnsEntity", getLnsEntityJSONObject());
            } catch (DaoException e) {
                // Detached settings without a resolved relation are written without it.
            }
        } catch (Exception e) {
            // Failures other than DaoException still replace the whole output with an empty
            // object.
            object = new JSONObject();
        }

        return object;
    }

    public JSONObject getLnsEntityJSONObject(){
        // Throws DaoException when the settings are detached and unresolved, which toJSONObject
        // catches. The second call reuses the cache when IdLnsEntity is non-null.
        return (this.getLnsEntity() != null)? this.getLnsEntity().toJSONObject() : null;
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave(){

    }
}
