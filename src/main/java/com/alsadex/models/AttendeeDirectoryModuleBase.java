/*
 * Holds one attendee-directory module record, keyed by a String id, with an optional link to an
 * AttendeeDirectorySettings row through idSettings. Jackson fills the fields from the annotated
 * JSON keys. toJSONObject writes them back with the settings nested. __setDaoSession attaches the
 * entity so the settings can load lazily and delete, update and refresh can reach the DAO. The
 * settings are cached along with the key they were resolved for, and are loaded again when
 * idSettings no longer matches it.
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
public abstract class AttendeeDirectoryModuleBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("display")
	protected String display;
    /**
     * The JSON key tp maps to type, and toJSONObject writes it under tp as well.
     */
    @JsonProperty("tp")
	protected String type;
    @JsonProperty("name")
	protected String name;
    @JsonProperty("isAvailable")
	protected Boolean isAvailable;
    @JsonProperty("webapp")
	protected String webapp;
    /**
     * Has no annotation, but Jackson still finds it through its public getter and setter as
     * idSettings.
     */
    protected Long idSettings;
    @JsonIgnore
	protected AttendeeDirectorySettings attendeeDirectorySettings;

    /** Used for active entity operations. */
    @JsonIgnore
	protected transient AttendeeDirectoryModuleDao myDao;
	/**
	 * The settings key last loaded or set; null means the next getter call goes to the DAO.
	 */
	@JsonIgnore
	protected Long attendeeDirectorySettings__resolvedKey;

    @JsonIgnore
	protected transient DaoSession daoSession;


    public AttendeeDirectoryModuleBase() {
    }

    public AttendeeDirectoryModuleBase(String id) {
        this.id = id;
    }

    public AttendeeDirectoryModuleBase(String id, String display, String type, String name, Boolean isAvailable, String webapp, Long idSettings) {
        this.id = id;
        this.display = display;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.webapp = webapp;
        this.idSettings = idSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the active-entity calls below throw.
        myDao = daoSession != null ? daoSession.getAttendeeDirectoryModuleDao() : null;
    }
 
	public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    } 
	public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    } 
	public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    } 
	public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    } 
	public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    } 
	public String getWebapp() {
        return webapp;
    }

    public void setWebapp(String webapp) {
        this.webapp = webapp;
    } 
	public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    } 
	
   /** you do not want to call this method yourself, use {@link #setAttendeeDirectorySettings(AttendeeDirectorySettings)} */
    public AttendeeDirectorySettings getAttendeeDirectorySettings() {
        // Reads the live key on each call: with settings 3 resolved, setIdSettings(4) makes 3
        // differ from 4 and forces a load of row 4.
        Long __key = this.idSettings;
        if (attendeeDirectorySettings__resolvedKey == null
				|| !attendeeDirectorySettings__resolvedKey.equals(__key)) {
            // Thrown only when a load is needed; toJSONObject catches this case.
            if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
            }
            AttendeeDirectorySettingsDao targetDao = daoSession.getAttendeeDirectorySettingsDao();
            attendeeDirectorySettings = targetDao.load(__key);
            // A null key leaves the resolved key null, so each call reloads.
            attendeeDirectorySettings__resolvedKey = __key;
        }
        return attendeeDirectorySettings;
    }

    public void setAttendeeDirectorySettings(AttendeeDirectorySettings p) {
        attendeeDirectorySettings = p;
		idSettings = p == null ? null : p.getId();
        // Recording the id as resolved lets the getter return p directly; an unsaved p with a null
        // id is replaced on the next get.
        attendeeDirectorySettings__resolvedKey = idSettings;
    }

	public void onBeforeSave(){}
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // The runtime object must be an AttendeeDirectoryModule for this cast.
        myDao.delete((AttendeeDirectoryModule) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update((AttendeeDirectoryModule) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh((AttendeeDirectoryModule) this);
    }
    
    /**
     * Copies each non-null field of entity, including its id; nulls never clear values here.
     */
    public void updateNotNull(AttendeeDirectoryModule entity) {
        
        if (this == entity) {
          return;
        }
        
        if (entity.id != null){
          this.id = entity.id;
        }
        if (entity.display != null){
          this.display = entity.display;
        }
        if (entity.type != null){
          this.type = entity.type;
        }
        if (entity.name != null){
          this.name = entity.name;
        }
        if (entity.isAvailable != null){
          this.isAvailable = entity.isAvailable;
        }
        if (entity.webapp != null){
          this.webapp = entity.webapp;
        }
        if (entity.idSettings != null){
          this.idSettings = entity.idSettings;
        }

        // The getter runs without a session check, so entity must be attached or already have its
        // settings resolved; otherwise DaoException reaches the caller. A null result leaves this
        // object's link unchanged.
        if (entity.getAttendeeDirectorySettings() != null){
          this.setAttendeeDirectorySettings(entity.getAttendeeDirectorySettings());
        }
    }

    /**
     * Nests the settings object, which can trigger a DAO load. A detached, unresolved entity makes
     * that throw, so the settings key is left out.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", getId());
            result.put("display", getDisplay());
            result.put("tp", getType());
            result.put("name", getName());
            result.put("isAvailable", getIsAvailable());
            result.put("webapp", getWebapp());
            // The raw key is written next to the nested object, so it is present even when the
            // nested object is skipped.
            result.put("idSettings", getIdSettings());
            try {
                // Only a DaoException is absorbed here; any other exception falls to the outer
                // catch and empties the whole result. A null settings value removes the key.
                result.put("attendeeDirectorySettings", getAttendeeDirectorySettingsJSONObject());
            } catch (DaoException e) {
                // Detached and unresolved: settings cannot be loaded, the other fields are kept.
            }
            
        } catch (Exception e) {
            result = new JSONObject();
        }
        return result;
    }
    
    /**
     * The second getter call is served from the cache. The nested JSON holds only callback and
     * never points back at the module, so the nesting cannot loop.
     */
    public JSONObject getAttendeeDirectorySettingsJSONObject() {
        return getAttendeeDirectorySettings() != null ? getAttendeeDirectorySettings().toJSONObject() : null;
    }
}
