/*
 * Holds the stored fields of an event info record along with its greenDAO session binding, merge
 * logic and JSON export. __setDaoSession attaches the InfoDao that delete, update and refresh go
 * through. updateNotNull merges a partial Info into this one, and toJSONObject renders every
 * field, id included.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoBase extends AbstractPojo {

	/**
	 * None of the data fields carry Jackson annotations. Unknown JSON keys are tolerated through
	 * the class-level ignoreUnknown setting.
	 */
	protected Long id;
	protected Long evt_id;
	protected String desc;
	protected String access;
	protected String descname;
	protected String accessname;
	protected String partnersname;

	@JsonIgnore
	protected transient DaoSession daoSession;
	@JsonIgnore
	protected transient InfoDao myDao;

	public InfoBase() {
	}

	public InfoBase(Long id) {
		this.id = id;
	}

	public InfoBase(Long id, Long evt_id, String desc, String access, String descname, String accessname, String partnersname) {
		this.id = id;
		this.evt_id = evt_id;
		this.desc = desc;
		this.access = access;
		this.descname = descname;
		this.accessname = accessname;
		this.partnersname = partnersname;
	}

	/**
	 * Binds this entity to a DAO session (or detaches it when null).
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, after which delete, update and refresh throw
		// DaoException instead of touching the database.
		myDao = daoSession != null ? daoSession.getInfoDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEvt_id() {
		return evt_id;
	}

	public void setEvt_id(Long evt_id) {
		this.evt_id = evt_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getDescname() {
		return descname;
	}

	public void setDescname(String descname) {
		this.descname = descname;
	}

	public String getAccessname() {
		return accessname;
	}

	public void setAccessname(String accessname) {
		this.accessname = accessname;
	}

	public String getPartnersname() {
		return partnersname;
	}

	public void setPartnersname(String partnersname) {
		this.partnersname = partnersname;
	}

	/**
	 * Delete the current entity from the database.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Casting to Info ties these DAO calls to Info instances; another subclass would raise
		// ClassCastException.
		myDao.delete((Info) this);
	}

	/**
	 * Update the current entity in the database.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((Info) this);
	}

	/**
	 * Refresh the current entity from the database and Update its field values.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((Info) this);
	}

	/**
	 * Merges field by field and keeps this object's value wherever the argument holds null. For
	 * example, merging an Info with only desc "Wifi" replaces desc and leaves access untouched.
	 * Merging an object into itself returns early.
	 */
	public void updateNotNull(final Info info) {
		if (this == info) {
			return;
		}
		if (info.id != null) {
			this.id = info.id;
		}
		if (info.evt_id != null) {
			this.evt_id = info.evt_id;
		}
		if (info.desc != null) {
			this.desc = info.desc;
		}
		if (info.access != null) {
			this.access = info.access;
		}
		if (info.descname != null) {
			this.descname = info.descname;
		}
		if (info.accessname != null) {
			this.accessname = info.accessname;
		}
		if (info.partnersname != null) {
			this.partnersname = info.partnersname;
		}
	}

	/**
	 * Includes id, unlike HomeTopButtonBase. A null field produces no key because org.json's put
	 * removes the mapping for null, and any failure returns an empty object rather than a partial
	 * one.
	 */
	public JSONObject toJSONObject() {
		final JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("evt_id", evt_id);
			json.put("desc", desc);
			json.put("access", access);
			json.put("descname", descname);
			json.put("accessname", accessname);
			json.put("partnersname", partnersname);
		} catch (final Exception exception) {
			return new JSONObject();
		}
		return json;
	}

	@Override
	public void onBeforeSave() {

	}

}
