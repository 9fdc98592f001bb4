/*
 * Stores a text and a button label for an event as a greenDAO entity whose eventId is also the
 * foreign key into AuthGeneral. Jackson maps only text and button. The DAO-backed operations and
 * the first related lookup depend on __setDaoSession having attached a session. toJSONObject
 * writes the same two fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthMyVisitDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public abstract class AuthMyVisitBase {

	@JsonIgnore
	protected Long id;

	@JsonIgnore
	protected Long eventId;

	@JsonProperty(value = "text")
	protected String text;

	@JsonProperty(value = "button")
	protected String button;

	@JsonIgnore
	protected AuthGeneral authGeneral;

	/**
	 * Records which eventId the cached authGeneral was resolved for.
	 */
	@JsonIgnore
    protected Long authGeneral__resolvedKey;

	@JsonIgnore
	protected transient DaoSession daoSession;

	@JsonIgnore
	protected transient AuthMyVisitDao myDao;

	public AuthMyVisitBase() {

	}

	public AuthMyVisitBase(Long id) {

		this.id = id;
	}

	public AuthMyVisitBase(Long eventId, Long id, String text, String button) {

		this.eventId = eventId;
		this.id = id;
		this.text = text;
		this.button = button;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {

		this.daoSession = daoSession;
		// A null session leaves myDao null, so delete, update and refresh throw DaoException until
		// a session is attached again.
		myDao = daoSession != null ? daoSession.getAuthMyVisitDao() : null;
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

	public String getText() {

		return text;
	}

	public void setText(String text) {

		this.text = text;
	}

	public String getButton() {

		return button;
	}

	public void setButton(String button) {

		this.button = button;
	}

	/** To-one relationship, resolved on first access. */
	public AuthGeneral getAuthGeneral() {

		Long __key = eventId;
		// A cached object is reused only while eventId equals the resolved key. A change such as 3
		// to 4 triggers a fresh load, and a null key loads on every call.
		if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			authGeneral = daoSession.getAuthGeneralDao().load(__key);
			authGeneral__resolvedKey = __key;
		}
		return authGeneral;
	}

	public void setAuthGeneral(AuthGeneral authGeneral) {

		this.authGeneral = authGeneral;
		// Clearing the relation with null also nulls eventId and the resolved key.
		eventId = authGeneral == null ? null : authGeneral.getId();
		authGeneral__resolvedKey = eventId;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast throws ClassCastException if this is not an AuthMyVisit.
		myDao.delete((AuthMyVisit)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthMyVisit)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthMyVisit)this);
	}

	/**
	 * Only non-null source fields overwrite this entity, so a null in srcEntity never clears a
	 * value here.
	 */
	public void updateNotNull(AuthMyVisit srcEntity) {

		if (this == srcEntity) {

			return;
		}

		if (srcEntity.eventId != null) {

			this.eventId = srcEntity.eventId;
		}

		if (srcEntity.id != null) {

			this.id = srcEntity.id;
		}

		if (srcEntity.text != null) {

			this.text = srcEntity.text;
		}

		if (srcEntity.button != null) {

			this.button = srcEntity.button;
		}

		// Evaluated after the key copy, so a related object found on the source sets eventId to
		// that object's id.
		if (srcEntity.getAuthGeneral() != null) {

			this.setAuthGeneral(srcEntity.getAuthGeneral());
		}
	}

	public void onBeforeSave() {

	}

	public JSONObject toJSONObject() {

		JSONObject object = new JSONObject();

		try {

			// Null values leave their key out, since org.json removes a key whose value is null.
			object.put("text", text);

			object.put("button", button);
		}
		catch (Exception e) {

			// Any exception while filling the object yields an empty JSON object instead.
			return new JSONObject();
		}

		return object;
	}
}
