/*
 * Holds a settings row (name, background, color, enabled flag) that Jackson binds from JSON and a
 * greenDAO session persists, with a to-one link to its parent LeadsSettings through idSettings. A
 * DaoSession must first be attached through __setDaoSession, because getLeadsSettings, delete,
 * update and refresh each throw DaoException without it. updateNotNull merges another instance
 * into this one field by field. toJSONObject writes the four Jackson fields back out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsScanDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsScanBase {

	@JsonProperty("name")
	protected String name;

	@JsonProperty("background")
	protected String background;

	@JsonProperty("color")
	protected String color;

	@JsonProperty("enabled")
	protected Boolean enabled;

	@JsonIgnore
	protected Long id;

	@JsonIgnore
	protected Long idSettings;

	@JsonIgnore
	protected LeadsSettings leadsSettings;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient LeadsSettingsScanDao myDao;

	/**
	 * Holds the idSettings value that the cached leadsSettings was loaded for. getLeadsSettings
	 * compares it with idSettings to decide whether to load again.
	 */
	@JsonIgnore
	protected Long leadsSettings__resolvedKey;

	public LeadsSettingsScanBase() {
	}

	public LeadsSettingsScanBase(Long id) {
		this.id = id;
	}

	public LeadsSettingsScanBase(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
		this.id = id;
		this.idSettings = idSettings;
		this.name = name;
		this.background = background;
		this.color = color;
		this.enabled = enabled;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: myDao becomes null, so delete, update and refresh
		// throw from then on.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getLeadsSettingsScanDao() : null;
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
		// Loads again when the key changed since the last load. For example, if the cache was
		// resolved for 5 and idSettings is now 7, it loads row 7. If idSettings is null, the
		// resolved key stays null, so every call loads again and needs a session.
		if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(idSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			LeadsSettings leadsSettingsNew = daoSession.getLeadsSettingsDao().load(idSettings);
			leadsSettings = leadsSettingsNew;
			leadsSettings__resolvedKey = idSettings;
		}
		return leadsSettings;
	}

	public void setLeadsSettings(LeadsSettings leadsSettings) {
		this.leadsSettings = leadsSettings;
		// Keeps the foreign key in step with the object, so the next getLeadsSettings returns it
		// without a load. Null clears both.
		idSettings = leadsSettings == null ? null : leadsSettings.getId();
		leadsSettings__resolvedKey = idSettings;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast works only when this instance is a LeadsSettingsScan, the type the DAO handles.
		myDao.delete((LeadsSettingsScan) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((LeadsSettingsScan) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((LeadsSettingsScan) this);
	}

	/**
	 * Copies only fields that are non-null in fromAnother, so nulls there never erase values here.
	 * Passing this same instance does nothing.
	 */
	public void updateNotNull(LeadsSettingsScan fromAnother) {
		if (this == fromAnother) {
			return;
		}

		if (fromAnother.id != null) {
			this.id = fromAnother.id;
		}
		if (fromAnother.idSettings != null) {
			this.idSettings = fromAnother.idSettings;
		}
		if (fromAnother.name != null) {
			this.name = fromAnother.name;
		}
		if (fromAnother.background != null) {
			this.background = fromAnother.background;
		}
		if (fromAnother.color != null) {
			this.color = fromAnother.color;
		}
		if (fromAnother.enabled != null) {
			this.enabled = fromAnother.enabled;
		}

		// Runs after idSettings is copied, so a resolved relation overwrites idSettings with its
		// own id. If fromAnother has no session and nothing is resolved for its idSettings, this
		// call throws DaoException.
		if (fromAnother.getLeadsSettings() != null) {
			this.setLeadsSettings(fromAnother.getLeadsSettings());
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();

		try {
			// org.json drops a key whose value is null, so unset fields are left out instead of
			// being written as null. id and idSettings are never exported, and any failure returns
			// an empty object.
			jsonObject.put("name", name);
			jsonObject.put("background", background);
			jsonObject.put("color", color);
			jsonObject.put("enabled", enabled);
		} catch (Exception e) {
			return new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Does nothing here; a subclass may override it.
	 */
	public void onBeforeSave() {

	}

}
