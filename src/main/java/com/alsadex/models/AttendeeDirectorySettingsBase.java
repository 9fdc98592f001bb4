/*
 * Holds the callback setting for an attendee-directory module, tied to that module by its String
 * id in idModule. Only callback is bound by Jackson and written by toJSONObject; the row id and
 * the module key are set only through setters or constructors. Attaching a DaoSession enables the
 * lazy module getter and the delete, update and refresh calls, which throw DaoException when they
 * need the DAO while detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.dao.AttendeeDirectorySettingsDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AttendeeDirectorySettingsBase {

    @JsonIgnore
    protected Long id;
    /**
     * Hidden from JSON, so a deserialized object has no module link until setIdModule or
     * setAttendeeDirectoryModule is called.
     */
    @JsonIgnore
	protected String idModule;
    @JsonProperty("callback")
	protected String callback;
    
    @JsonIgnore
	protected AttendeeDirectoryModule attendeeDirectoryModule;

    /** Used for active entity operations. */
    @JsonIgnore
	protected transient AttendeeDirectorySettingsDao myDao;
	/**
	 * The module key the cache was filled for; null means the getter must ask the DAO.
	 */
	@JsonIgnore
	protected String attendeeDirectoryModule__resolvedKey;

    @JsonIgnore
	protected transient DaoSession daoSession;


    public AttendeeDirectorySettingsBase() {
    }

    public AttendeeDirectorySettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Leaves the session and cached module unset, so the object is detached until __setDaoSession
     * is called.
     */
    public AttendeeDirectorySettingsBase(Long id, String idModule, String callback) {
        this.id = id;
        this.idModule = idModule;
        this.callback = callback;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well.
        myDao = daoSession != null ? daoSession.getAttendeeDirectorySettingsDao() : null;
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
	public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    } 
	
   /** you do not want to call this method yourself, use {@link #setAttendeeDirectoryModule(AttendeeDirectoryModule)} */
    public AttendeeDirectoryModule getAttendeeDirectoryModule() {
        // The key is read on each call so that changes through setIdModule are noticed.
        String __key = this.idModule;
        if (attendeeDirectoryModule__resolvedKey == null
				|| attendeeDirectoryModule__resolvedKey != __key) {
            // Thrown only when a load is needed; an already cached module is returned even while
            // detached.
            if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
            }
            AttendeeDirectoryModuleDao targetDao = daoSession.getAttendeeDirectoryModuleDao();
            attendeeDirectoryModule = targetDao.load(__key);
            // With a null idModule the resolved key stays null, so every call reloads.
            attendeeDirectoryModule__resolvedKey = __key;
        }
        return attendeeDirectoryModule;
    }

    public void setAttendeeDirectoryModule(AttendeeDirectoryModule p) {
        attendeeDirectoryModule = p;
		idModule = p == null ? null : p.getId();
        // Marks p's id as resolved so the getter returns p without a load.
        attendeeDirectoryModule__resolvedKey = idModule;
    }

	public void onBeforeSave(){}
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // The runtime object must be an AttendeeDirectorySettings for this cast.
        myDao.delete((AttendeeDirectorySettings) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((AttendeeDirectorySettings) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((AttendeeDirectorySettings) this);
    }
    
    /**
     * Copies only non-null fields of entity; a null never clears a value here.
     */
    public void updateNotNull(AttendeeDirectorySettings entity) {
        
        if (this == entity) {
          return;
        }
        
        if (entity.id != null){
          this.id = entity.id;
        }
        if (entity.idModule != null){
          this.idModule = entity.idModule;
        }
        if (entity.callback != null){
          this.callback = entity.callback;
        }

        // The getter runs without a session check, so entity must be attached or already resolved,
        // or DaoException reaches the caller.
        if (entity.getAttendeeDirectoryModule() != null){
          this.setAttendeeDirectoryModule(entity.getAttendeeDirectoryModule());
        }
    }

    /**
     * Writes only callback, so a null callback gives an empty object; the module is never nested,
     * which keeps the module's own JSON from looping back here.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("callback", getCallback());
        } catch (Exception e) {
            result = new JSONObject();
        }
        return result;
    }
}
