/*
 * Holds one automatic report setting (enabled flag, title, presentation text and custom e-mail
 * text) as a greenDAO entity. Jackson maps only those four fields; id, eventId, the multi-login
 * flag and profileId stay out of JSON. __setDaoSession must attach a DaoSession before delete,
 * update, refresh or a first AuthGeneral lookup, or they throw DaoException. eventId doubles as
 * the foreign key into AuthGeneral, and the object loaded for it is cached. updateNotNull merges
 * another instance in, and toJSONObject writes only the JSON-visible fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthMyVisitAutomaticReportDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public abstract class AuthMyVisitAutomaticReportBase {

	@JsonIgnore
	protected Long id;

	@JsonIgnore
	protected Long eventId;

	@JsonProperty(value = "enabled")
	protected Boolean enabled;

	@JsonProperty(value = "title")
	protected String title;

	@JsonProperty(value = "presentationText")
	protected String presentationText;

	@JsonProperty(value = "customEmailText")
	protected String customEmailText;

	@JsonIgnore
	protected Boolean isMultiLogin;

	@JsonIgnore
	protected String profileId;

	@JsonIgnore
	protected AuthGeneral authGeneral;

	/**
	 * Key the cached authGeneral belongs to; getAuthGeneral compares it with eventId to decide
	 * whether the cache is still valid.
	 */
	@JsonIgnore
    protected Long authGeneral__resolvedKey;

	/**
	 * Marked transient so the session and DAO stay out of Java serialization; both stay null until
	 * __setDaoSession runs.
	 */
	@JsonIgnore
	protected transient DaoSession daoSession;

	@JsonIgnore
	protected transient AuthMyVisitAutomaticReportDao myDao;

	public AuthMyVisitAutomaticReportBase() {

	}

	public AuthMyVisitAutomaticReportBase(Long id) {

		this.id = id;
	}

	/**
	 * eventId comes before id here, unlike the field order, so positional callers must pass the
	 * foreign key first.
	 */
	public AuthMyVisitAutomaticReportBase(Long eventId, Long id, Boolean enabled, String title, String presentationText, String customEmailText, Boolean isMultiLogin, String profileId) {

		this.eventId = eventId;
		this.id = id;
		this.enabled = enabled;
		this.title = title;
		this.presentationText = presentationText;
		this.customEmailText = customEmailText;
		this.isMultiLogin = isMultiLogin;
		this.profileId = profileId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {

		this.daoSession = daoSession;
		// Passing null detaches the entity: myDao becomes null as well, and the DAO-backed methods
		// below then throw.
		myDao = daoSession != null ? daoSession.getAuthMyVisitAutomaticReportDao() : null;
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

	public Boolean getEnabled() {

		return enabled;
	}

	public void setEnabled(Boolean enabled) {

		this.enabled = enabled;
	}

	public String getTitle() {

		return title;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public String getPresentationText() {

		return presentationText;
	}

	public void setPresentationText(String presentationText) {

		this.presentationText = presentationText;
	}

	public String getCustomEmailText() {

		return customEmailText;
	}

	public void setCustomEmailText(String customEmailText) {

		this.customEmailText = customEmailText;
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

	/** To-one relationship, resolved on first access. */
	public AuthGeneral getAuthGeneral() {

		Long __key = eventId;
		// Loads only when the key changed since the last resolve. With eventId 5 and resolved key
		// 5 the cached object is returned; after setEventId(7) the next call loads id 7. A null
		// resolved key always forces a load, so a null eventId queries again on every call.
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
		// Keeps eventId and the resolved key in step with the assigned object, so the next
		// getAuthGeneral returns it without a load, even while detached.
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
		// The cast throws ClassCastException if this instance is not an
		// AuthMyVisitAutomaticReport.
		myDao.delete((AuthMyVisitAutomaticReport)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthMyVisitAutomaticReport)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthMyVisitAutomaticReport)this);
	}

	/**
	 * Copies each non-null field of srcEntity onto this one and leaves the others as they are; a
	 * null srcEntity throws NullPointerException.
	 */
	public void updateNotNull(AuthMyVisitAutomaticReport srcEntity) {

		if (this == srcEntity) {

			return;
		}

		if (srcEntity.eventId != null) {

			this.eventId = srcEntity.eventId;
		}

		if (srcEntity.id != null) {

			this.id = srcEntity.id;
		}

		if (srcEntity.enabled != null) {

			this.enabled = srcEntity.enabled;
		}

		if (srcEntity.title != null) {

			this.title = srcEntity.title;
		}

		if (srcEntity.presentationText != null) {

			this.presentationText = srcEntity.presentationText;
		}

		if (srcEntity.customEmailText != null) {

			this.customEmailText = srcEntity.customEmailText;
		}

		if (srcEntity.isMultiLogin != null) {

			this.isMultiLogin = srcEntity.isMultiLogin;
		}

		if (srcEntity.profileId != null) {

			this.profileId = srcEntity.profileId;
		}

		// Runs after eventId was copied, so a non-null related object replaces that key with its
		// own id. This can throw DaoException when the source is detached and its key is not yet
		// resolved.
		if (srcEntity.getAuthGeneral() != null) {

			this.setAuthGeneral(srcEntity.getAuthGeneral());
		}
	}

	public void onBeforeSave() {

	}

	public JSONObject toJSONObject() {

		JSONObject object = new JSONObject();

		try {

			// org.json removes a key whose value is null, so null fields are missing from the
			// result rather than written as null.
			object.put("enabled", enabled);

			object.put("title", title);

			object.put("presentationText", presentationText);

			object.put("customEmailText", customEmailText);
		}
		catch (Exception e) {

			// A failure on any field gives back an empty object, never a partly filled one.
			return new JSONObject();
		}

		return object;
	}
}
