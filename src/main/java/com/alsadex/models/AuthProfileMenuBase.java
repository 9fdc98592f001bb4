/*
 * Describes one profile menu entry (type, label text and priority) as a greenDAO entity linked to
 * AuthGeneral through idEvent, with no separate id field of its own. Jackson reads type, text and
 * prio, skips unknown properties, and never maps idEvent, the multi-login flag or profileId. An
 * attached DaoSession supplies the DAO for delete, update and refresh and loads the related
 * AuthGeneral on demand, which is cached per idEvent. updateNotNull merges non-null values, and
 * toJSONObject writes the three mapped fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthProfileMenuBase {

	@JsonIgnore
	protected Long idEvent;

	// type = "profil" | "badge" | "myagenda" | "myvisit" | "messages" | "settings"
	@JsonProperty(value = "type")
	protected String type;

	@JsonProperty(value = "text")
	protected String text;

	/**
	 * Boxed Integer, so an entry read without prio keeps null.
	 */
	@JsonProperty(value = "prio")
	protected Integer prio;

	@JsonIgnore
	protected Boolean isMultiLogin;

	@JsonIgnore
	protected String profileId;

	@JsonIgnore
	protected AuthGeneral authGeneral;

	/**
	 * idEvent value the cached authGeneral was resolved for; a mismatch makes getAuthGeneral
	 * reload.
	 */
	@JsonIgnore
    protected Long authGeneral__resolvedKey;

	@JsonIgnore
	protected transient DaoSession daoSession;

	@JsonIgnore
	protected transient AuthProfileMenuDao myDao;

	public AuthProfileMenuBase() {

	}

	/**
	 * Takes no id: idEvent is the only key held by this class.
	 */
	public AuthProfileMenuBase(Long idEvent, String type, String text, Integer prio, Boolean isMultiLogin, String profileId) {

		this.idEvent = idEvent;
		this.type = type;
		this.text = text;
		this.prio = prio;
		this.isMultiLogin = isMultiLogin;
		this.profileId = profileId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {

		this.daoSession = daoSession;
		// With a null session myDao is null, and the DAO-backed methods throw DaoException.
		myDao = daoSession != null ? daoSession.getAuthProfileMenuDao() : null;
	}

	public Long getIdEvent() {

		return idEvent;
	}

	public void setIdEvent(Long idEvent) {

		this.idEvent = idEvent;
	}

	public String getType() {

		return type;
	}

	public void setType(String type) {

		this.type = type;
	}

	public String getText() {

		return text;
	}

	public void setText(String text) {

		this.text = text;
	}

	public Integer getPrio() {

		return prio;
	}

	public void setPrio(Integer prio) {

		this.prio = prio;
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

		Long __key = idEvent;
		// A cached result is kept while idEvent equals the resolved key, for example 2 and 2.
		// Setting idEvent to 9 loads row 9 on the next call, and a null resolved key forces a
		// query every time.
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
		// Writes the relation's id into idEvent, so assigning the relation also changes this
		// entry's link key.
		idEvent = authGeneral == null ? null : authGeneral.getId();
		authGeneral__resolvedKey = idEvent;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
	 */
	public void delete() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Throws ClassCastException if this instance is not an AuthProfileMenu.
		myDao.delete((AuthProfileMenu)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
	 */
	public void update() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthProfileMenu)this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
	 */
	public void refresh() {

		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthProfileMenu)this);
	}

	/**
	 * A null srcEntity throws NullPointerException; a non-null field in it replaces the value
	 * here, and a null one is ignored.
	 */
	public void updateNotNull(AuthProfileMenu srcEntity) {

		if (this == srcEntity) {

			return;
		}

		if (srcEntity.idEvent != null) {

			this.idEvent = srcEntity.idEvent;
		}

		if (srcEntity.type != null) {

			this.type = srcEntity.type;
		}

		if (srcEntity.text != null) {

			this.text = srcEntity.text;
		}

		if (srcEntity.prio != null) {

			this.prio = srcEntity.prio;
		}

		if (srcEntity.isMultiLogin != null) {

			this.isMultiLogin = srcEntity.isMultiLogin;
		}

		if (srcEntity.profileId != null) {

			this.profileId = srcEntity.profileId;
		}

		// Applied last, so a related object on the source overrides the idEvent copied above with
		// its own id. Resolving it may throw if the source is detached.
		if (srcEntity.getAuthGeneral() != null) {

			this.setAuthGeneral(srcEntity.getAuthGeneral());
		}
	}

	public void onBeforeSave() {

	}

	public JSONObject toJSONObject() {

		JSONObject object = new JSONObject();

		try {

			object.put("type", type);

			object.put("text", text);

			// prio goes in as a number; any null field is left out because org.json removes null
			// values.
			object.put("prio", prio);
		}
		catch (Exception e) {

			// Returns an empty object on any exception rather than a partial one.
			return new JSONObject();
		}

		return object;
	}
}
