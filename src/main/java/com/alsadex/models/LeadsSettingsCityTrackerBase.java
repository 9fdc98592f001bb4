/*
 * Holds the stored fields of a city-tracker settings entry, maps them to and from JSON through
 * Jackson annotations and org.json, and links each entry to one owning LeadsSettings through the
 * idSettings key. An entry is attached once __setDaoSession receives a session. Only then can
 * delete, update and refresh run, and only then can getLeadsSettings load a relation that is not
 * cached yet. The relation is cached together with the key it was loaded for. Because of that,
 * setIdSettings, setLeadsSettings and updateNotNull all decide whether the next getLeadsSettings
 * call reads the cache or the database.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsCityTrackerDao;
import com.alsadex.dao.LeadsSettingsDao;

import org.json.JSONObject;

/** 
 * Base model class for LeadsSettingsCityTracker.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsCityTrackerBase {

    /**
     * Both keys are left out of Jackson mapping and out of toJSONObject, so JSON input never sets
     * them and JSON output never contains them.
     */
    @JsonIgnore
    protected Long id;

    @JsonIgnore
    protected Long idSettings;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("text")
    protected String text;

    @JsonProperty("listId")
    protected String listId;

    @JsonProperty("bgColor")
    protected String bgColor;

    @JsonProperty("color")
    protected String color;

    @JsonProperty("enabled")
    protected Boolean enabled;

    @JsonProperty("display")
    protected Boolean display;

    @JsonProperty("askEveryDay")
    protected Boolean askEveryDay;

    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * Holds the key that the cached leadsSettings was resolved for. A null value means nothing is
     * cached, so getLeadsSettings goes back to the database.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsSettingsCityTrackerDao myDao;

    public LeadsSettingsCityTrackerBase() {
    }

    public LeadsSettingsCityTrackerBase(Long id) {
        this.id = id;
    }

    /**
     * Sets every column directly and leaves the relation cache empty, so on an attached entity the
     * first getLeadsSettings call loads by idSettings.
     */
    public LeadsSettingsCityTrackerBase(Long id, Long idSettings, String name, String text, String listId, String bgColor, String color, Boolean enabled, Boolean display, Boolean askEveryDay) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.text = text;
        this.listId = listId;
        this.bgColor = bgColor;
        this.color = color;
        this.enabled = enabled;
        this.display = display;
        this.askEveryDay = askEveryDay;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, so delete, update and refresh throw,
     * and getLeadsSettings throws whenever its cache is stale.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsSettingsCityTrackerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    /**
     * Changing the key leaves the cached relation in place, but the next getLeadsSettings sees
     * that it no longer matches the resolved key and reloads.
     */
    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getDisplay() {
        return display;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public Boolean getAskEveryDay() {
        return askEveryDay;
    }

    public void setAskEveryDay(Boolean askEveryDay) {
        this.askEveryDay = askEveryDay;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // The cache is reused only when the resolved key equals the current idSettings. With
        // resolved 5 and idSettings 5, the cached object comes back with no session needed;
        // changing idSettings to 7 forces a load. When idSettings is null, the resolved key is
        // stored as null as well, so every call loads again.
        Long __key = this.idSettings;
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            LeadsSettings leadsSettingsNew = targetDao.load(__key);
            leadsSettings = leadsSettingsNew;
            leadsSettings__resolvedKey = __key;
        }
        return leadsSettings;
    }

    /**
     * Keeps the three fields in step: the key is taken from the given object's id and marked
     * resolved, so the next getLeadsSettings returns this object without a load. A null argument,
     * or one with a null id, leaves idSettings null and the cache unmarked.
     */
    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The cast requires this object to be a LeadsSettingsCityTracker; update and refresh rely
        // on the same cast.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsSettingsCityTracker)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsCityTracker)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsCityTracker)this);
    }

    /** Override for custom behavior during save. */
    public void onBeforeSave() {
    }

    /**
     * Copies each not-null attribute of the parameter into this object,
     * including the settings relationship.
     */
    public void updateNotNull(LeadsSettingsCityTracker sourceCityTracker) {
    	// A merge from itself would change nothing, and returning early also avoids a relation
    	// lookup.
    	if (this == sourceCityTracker) {
    		return;
    	}
    	
    	// Null source fields never clear values here, so this merge can only fill or overwrite
    	// fields, never erase them.
    	if (sourceCityTracker.id != null) {
    		id = sourceCityTracker.id;
    	}
    	if (sourceCityTracker.idSettings != null) {
    		idSettings = sourceCityTracker.idSettings;
    	}
    	if (sourceCityTracker.name != null) {
    		name = sourceCityTracker.name;
    	}
    	if (sourceCityTracker.text != null) {
    		text = sourceCityTracker.text;
    	}
    	if (sourceCityTracker.listId != null) {
    		listId = sourceCityTracker.listId;
    	}
    	if (sourceCityTracker.bgColor != null) {
    		bgColor = sourceCityTracker.bgColor;
    	}
    	if (sourceCityTracker.color != null) {
    		color = sourceCityTracker.color;
    	}
    	if (sourceCityTracker.enabled != null) {
    		enabled = sourceCityTracker.enabled;
    	}
    	if (sourceCityTracker.display != null) {
    		display = sourceCityTracker.display;
    	}
    	if (sourceCityTracker.askEveryDay != null) {
    		askEveryDay = sourceCityTracker.askEveryDay;
    	}
    	// An attached source resolves through getLeadsSettings, which can load from the database;
    	// a detached source offers only its cached relation.
    	LeadsSettings sourceSettings = sourceCityTracker.daoSession != null
    			? sourceCityTracker.getLeadsSettings() : sourceCityTracker.leadsSettings;
    	// setLeadsSettings runs after idSettings was copied and overwrites it with the relation's
    	// id, so the relation decides the final key. A null relation keeps the key copied above,
    	// and getLeadsSettings reloads later if that key differs from the resolved one.
    	if (sourceSettings != null) {
    		setLeadsSettings(sourceSettings);
    	}
    }
    
    /**
     * Convert into {@link JSONObject} the object model.
     * 
     * @return return a {@link JSONObject} otherwise an empty {@link JSONObject}.
     */
    public JSONObject toJSONObject() {
    	// id and idSettings are left out, matching their JSON-ignored mapping. org.json drops a
    	// key whose value is null, so unset fields are omitted rather than written as null.
    	JSONObject json = new JSONObject(); 		
		try {
			json.put("name", name);
			json.put("text", text);
			json.put("listId", listId);
			json.put("bgColor", bgColor);
			json.put("color", color);
			json.put("enabled", enabled);
			json.put("display", display);
			json.put("askEveryDay", askEveryDay);
		} catch (Exception e) {
			// Any failure discards the partly filled object, so callers get either every field or
			// an empty object.
			return new JSONObject();
		}
		return json;
    }

}
