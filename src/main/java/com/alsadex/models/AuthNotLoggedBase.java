/*
 * Keeps the texts shown to a user who is not logged in (a locked value, title, description and
 * button label) as a greenDAO entity tied to an AuthGeneral row through eventId. Unknown JSON
 * properties are skipped during Jackson reading, and id and eventId are never mapped. The related
 * AuthGeneral is loaded lazily through the attached DaoSession and cached per key. updateNotNull
 * merges non-null values from another instance, and toJSONObject emits the four mapped fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthNotLoggedDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthNotLoggedBase {

	@JsonIgnore
	protected Long id;

	@JsonIgnore
	protected Long eventId;

	/**
	 * Held as a String, not a Boolean, and copied as is by updateNotNull and toJSONObject.
	 */
	@JsonProperty(value = "locked")
	protected String locked;

	@JsonProperty(value = "title")
	protected String title;

	@JsonProperty(value = "description")
	protected String description;

	@JsonProperty(value = "button")
	protected String button;

	@JsonIgnore
	protected AuthGeneral authGeneral;

	/**
	 * Cache marker: equal to eventId when authGeneral is current, null when nothing was resolved.
	 */
	@JsonIgnore
    protected Long authGeneral__resolvedKey;

	@JsonIgnore
	protected transient DaoSession daoSession;

	@JsonIgnore
	protected transient AuthNotLoggedDao myDao;

	public AuthNotLoggedBase() {

	}

	public AuthNotLoggedBase(Long id) {

		this.id = id;
	}

	/**
	 * Argument order is eventId, then id; swapping them silently stores the wrong key.
	 */
	public AuthNotLoggedBase(Long eventId, Long id, String locked, String title, String description, String button) {

		this.eventId = eventId;
		this.id = id;
		this.locked = locked;
		this.title = title;
		this.description = description;
		this.button = button;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {

		this.daoSession = daoSession;
		// The DAO comes from the session, so attaching and detaching always move both fields
		// together.
		myDao = daoSession != null ? daoSession.getAuthNotLoggedDao() : null;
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

	public String getLocked() {

		return locked;
	}

	public void setLocked(String locked) {

		this.locked = locked;
	}

	public String getTitle() {

		return title;
	}

	public void setTitle(String title) {

		this.title = title;
	}

	public String getDescription() {

		return description;
	}

	public void setDescription(String description) {

		this.description = description;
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
		// Skips the query when the resolved key equals eventId. A null resolved key forces a load
		// even if eventId is unchanged, and a detached entity throws only when a load is needed.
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
		// The foreign key follows the assigned object's id, so setting an AuthGeneral with id 8
		// leaves eventId 8 and the resolved key 8.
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
		// Casts to AuthNotLogged, which throws ClassCastException for any other subclass.
		myDao.delete((AuthNotLogged)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthNotLogged)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthNotLogged)this);
	}

	/**
	 * Returns at once when given itself. Otherwise each field is copied only if the source holds a
	 * non-null value.
	 */
	public void updateNotNull(AuthNotLogged srcEntity) {

		if (this == srcEntity) {

			return;
		}

		if (srcEntity.eventId != null) {

			this.eventId = srcEntity.eventId;
		}

		if (srcEntity.id != null) {

			this.id = srcEntity.id;
		}

		if (srcEntity.locked != null) {

			this.locked = srcEntity.locked;
		}

		if (srcEntity.title != null) {

			this.title = srcEntity.title;
		}

		if (srcEntity.description != null) {

			this.description = srcEntity.description;
		}

		if (srcEntity.button != null) {

			this.button = srcEntity.button;
		}

		// May resolve the source's relation from its own session, so this throws DaoException when
		// the source is detached and unresolved.
		if (srcEntity.getAuthGeneral() != null) {

			this.setAuthGeneral(srcEntity.getAuthGeneral());
		}
	}

	public void onBeforeSave() {

	}

	public JSONObject toJSONObject() {

		JSONObject object = new JSONObject();

		try {

			// A null field makes org.json remove the key instead of storing a null entry.
			object.put("locked", locked);

			object.put("title", title);

			object.put("description", description);

			object.put("button", button);
		}
		catch (Exception e) {

			// The partly built object is discarded on failure.
			return new JSONObject();
		}

		return object;
	}
}
