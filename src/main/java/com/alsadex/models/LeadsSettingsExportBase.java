/*
 * Holds the stored fields of an export settings entry, maps them to JSON, and ties the entry to
 * one owning LeadsSettings through the idSettings key. Jackson fills only the four annotated
 * fields; the keys, the cached relation and the session links come from the DAO layer instead.
 * Attaching with __setDaoSession enables delete, update and refresh, and lets getLeadsSettings
 * load the relation when its cache is stale. updateNotNull merges another entry in and reads that
 * entry's relation through its getter.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsExportDao;

import org.json.JSONObject;

/** 
 * Base model class for LeadsSettingsExport.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsExportBase {

    @JsonIgnore
    protected Long id;

    /**
     * Stays outside JSON mapping. This key, together with leadsSettings__resolvedKey, decides
     * whether getLeadsSettings can reuse the cached relation.
     */
    @JsonIgnore
    protected Long idSettings;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("background")
    protected String background;

    @JsonProperty("color")
    protected String color;

    @JsonProperty("enabled")
    protected Boolean enabled;

    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * Null means no relation has been resolved yet, so the next getLeadsSettings call loads it.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsSettingsExportDao myDao;

    public LeadsSettingsExportBase() {
    }

    public LeadsSettingsExportBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsExportBase(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.background = background;
        this.color = color;
        this.enabled = enabled;
    }

    /**
     * Also fetches the matching DAO for the active-entity calls below; a null session clears it
     * again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsSettingsExportDao() : null;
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
     * Does not touch the cached relation; the mismatch with the resolved key makes the next
     * getLeadsSettings reload.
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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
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

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // The key is read fresh on each call and compared with the one the cache was filled for.
        // For example, after setIdSettings(9) on an entry resolved for 4, this loads 9 and records
        // 9. A detached entry throws here unless its cache already matches.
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
     * Marks the given object as resolved for its own id, so a following getLeadsSettings returns
     * it without a database read.
     */
    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Every active-entity call first checks for an attached DAO, then casts this to
        // LeadsSettingsExport before delegating.
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.delete((LeadsSettingsExport)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsExport)this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new de.greenrobot.dao.DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsExport)this);
    }

    /** Override for custom behavior during save. */
    public void onBeforeSave() {
    }
    
    /**
     * Copies each not-null attribute of the parameter into this object,
     * including the settings relationship.
     */
    public void updateNotNull(LeadsSettingsExport sourceLeadsSettingsExport) {
    	// Merging an entry into itself is a no-op.
    	if (this == sourceLeadsSettingsExport) {
    		return;
    	}
    	
    	// Each field is copied only when the source holds a value, so nulls in the source never
    	// wipe data here.
    	if (sourceLeadsSettingsExport.id != null) {
    		id = sourceLeadsSettingsExport.id;
    	}
    	if (sourceLeadsSettingsExport.idSettings != null) {
    		idSettings = sourceLeadsSettingsExport.idSettings;
    	}
		if (sourceLeadsSettingsExport.name != null) {
			name = sourceLeadsSettingsExport.name;
		}
		if (sourceLeadsSettingsExport.background != null) {
			background = sourceLeadsSettingsExport.background;
		}
		if (sourceLeadsSettingsExport.color != null) {
			color = sourceLeadsSettingsExport.color;
		}
		if (sourceLeadsSettingsExport.enabled != null) {
			enabled = sourceLeadsSettingsExport.enabled;
		}
    	// getLeadsSettings runs on the source, so a detached source whose cache does not match its
    	// key throws DaoException. An attached source may load from the database. The second call
    	// reuses the cache filled by the first unless the source's idSettings is null.
    	// setLeadsSettings then replaces the copied idSettings with the relation's id.
    	if (sourceLeadsSettingsExport.getLeadsSettings() != null) {
    		setLeadsSettings(sourceLeadsSettingsExport.getLeadsSettings());
    	}
    }
    
    /**
     * Convert into {@link JSONObject} the object model.
     * 
     * @return return a {@link JSONObject} otherwise an empty {@link JSONObject}.
     */
    public JSONObject toJSONObject() {
    	JSONObject json = new JSONObject(); 		
		try {
			// Only the four JSON-mapped fields are written. Null values are dropped by org.json,
			// so such keys are absent from the output.
			json.put("name", name);
			json.put("background", background);
			json.put("color", color);
			json.put("enabled", enabled);
		} catch (Exception e) {
			// Returns an empty object instead of a partial one when any put fails.
			return new JSONObject();
		}
		return json;
    }
}
