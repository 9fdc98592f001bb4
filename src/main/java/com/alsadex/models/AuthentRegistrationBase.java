/*
 * Holds the persisted state of one registration: labels and texts mapped from JSON, plus eventId,
 * id, isMultiLogin and profileId, which the JSON mapping ignores. eventId links to an AuthGeneral
 * that is loaded and cached on demand, and id keys a lazily queried list of AuthStructure rows.
 * Relation access and the delete, update and refresh shortcuts need a session set through
 * __setDaoSession, or they throw DaoException. toJSONObject nests each structure's JSON, which in
 * turn nests its fields, so serializing one registration walks the whole tree and may query at
 * each level.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AuthentRegistrationBase {

	/**
	 * Primary key loaded by the DAO and the key getStructures queries by; it is never read from
	 * JSON.
	 */
	@JsonIgnore
	protected Long id;

	@JsonProperty("submitLabel")
	protected String submitLabel;

	@JsonProperty("cnilDeclaration")
	protected String cnilDeclaration;

	@JsonProperty("cguLabel")
	protected String cguLabel;

	@JsonProperty("cguUrl")
	protected String cguUrl;

	@JsonProperty("cguText")
	protected String cguText;

	@JsonIgnore
	protected Boolean isMultiLogin;

	@JsonIgnore
	protected String profileId;

	@JsonProperty("explanatoryText")
	protected String explanatoryText;

	@JsonProperty("tabName")
	protected String tabName;

	/**
	 * Not read from JSON; setAuthGeneral writes it, and getAuthGeneral loads by it.
	 */
	@JsonIgnore
	protected Long eventId;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AuthentRegistrationDao myDao;

	@JsonIgnore
	protected AuthGeneral authGeneral;
	/**
	 * Key that the cached authGeneral was loaded for; it is compared with eventId on each get.
	 */
	@JsonIgnore
	protected Long authGeneral__resolvedKey;

	@JsonIgnore
	protected List<AuthStructure> structures;

	public AuthentRegistrationBase() {
	}

	public AuthentRegistrationBase(Long id) {
		this.id = id;
	}

	public AuthentRegistrationBase(Long eventId, Long id, String submitLabel, String cnilDeclaration, String cguLabel, String cguUrl, String cguText, Boolean isMultiLogin, String profileId, String explanatoryText, String tabName) {
		this.eventId = eventId;
		this.id = id;
		this.submitLabel = submitLabel;
		this.cnilDeclaration = cnilDeclaration;
		this.cguLabel = cguLabel;
		this.cguUrl = cguUrl;
		this.cguText = cguText;
		this.isMultiLogin = isMultiLogin;
		this.profileId = profileId;
		this.explanatoryText = explanatoryText;
		this.tabName = tabName;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity, because both the session and myDao become null.
		myDao = daoSession != null ? daoSession.getAuthentRegistrationDao() : null;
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

	public String getSubmitLabel() {
		return submitLabel;
	}

	public void setSubmitLabel(String submitLabel) {
		this.submitLabel = submitLabel;
	}

	public String getCnilDeclaration() {
		return cnilDeclaration;
	}

	public void setCnilDeclaration(String cnilDeclaration) {
		this.cnilDeclaration = cnilDeclaration;
	}

	public String getCguLabel() {
		return cguLabel;
	}

	public void setCguLabel(String cguLabel) {
		this.cguLabel = cguLabel;
	}

	public String getCguUrl() {
		return cguUrl;
	}

	public void setCguUrl(String cguUrl) {
		this.cguUrl = cguUrl;
	}

	public String getCguText() {
		return cguText;
	}

	public void setCguText(String cguText) {
		this.cguText = cguText;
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

	public String getExplanatoryText() {
		return explanatoryText;
	}

	public void setExplanatoryText(String explanatoryText) {
		this.explanatoryText = explanatoryText;
	}

	public String getTabName() {
		return tabName;
	}

	public void setTabName(String tabName) {
		this.tabName = tabName;
	}

	/** To-one relationship, resolved on first access. */
	public AuthGeneral getAuthGeneral() {
		Long __key = this.eventId;
		// Reloads when nothing is cached or when eventId has changed since the last load. While
		// eventId is null the resolved key is also null, so each call queries again.
		if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
			// Whatever load returns, null included, is cached against this key, so repeated calls
			// with the same eventId do not query again.
			authGeneral = targetDao.load(__key);
			authGeneral__resolvedKey = __key;
		}
		return authGeneral;
	}

	public void setAuthGeneral(AuthGeneral authGeneral) {
		this.authGeneral = authGeneral;
		// For example, an AuthGeneral with id 3 sets eventId and the resolved key to 3, so
		// getAuthGeneral returns it directly. Passing null clears both, which makes the next get
		// query the DAO.
		eventId = authGeneral == null ? null : authGeneral.getId();
		authGeneral__resolvedKey = eventId;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<AuthStructure> getStructures() {
		// The query runs once and its result stays cached; a changed id is not picked up until
		// resetStructures is called.
		if (structures == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AuthStructureDao targetDao = daoSession.getAuthStructureDao();
			structures = targetDao._queryAuthentRegistration_Structures(id);
		}
		return structures;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetStructures() {
		structures = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast needs this to be an AuthentRegistration; any other subclass fails with a
		// ClassCastException.
		myDao.delete((AuthentRegistration) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthentRegistration) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthentRegistration) this);
	}

	/**
	 * Merges field by field: only the argument's non-null values replace this entity's values, and
	 * merging with itself does nothing.
	 */
	public void updateNotNull(AuthentRegistration authentRegistration) {
		if (this == authentRegistration) {
			return;
		}
		if (authentRegistration.eventId != null) {
			this.eventId = authentRegistration.eventId;
		}
		if (authentRegistration.id != null) {
			this.id = authentRegistration.id;
		}
		if (authentRegistration.submitLabel != null) {
			this.submitLabel = authentRegistration.submitLabel;
		}
		if (authentRegistration.cnilDeclaration != null) {
			this.cnilDeclaration = authentRegistration.cnilDeclaration;
		}
		if (authentRegistration.cguLabel != null) {
			this.cguLabel = authentRegistration.cguLabel;
		}
		if (authentRegistration.cguUrl != null) {
			this.cguUrl = authentRegistration.cguUrl;
		}
		if (authentRegistration.cguText != null) {
			this.cguText = authentRegistration.cguText;
		}
		if (authentRegistration.isMultiLogin != null) {
			this.isMultiLogin = authentRegistration.isMultiLogin;
		}
		if (authentRegistration.profileId != null) {
			this.profileId = authentRegistration.profileId;
		}
		if (authentRegistration.explanatoryText != null) {
			this.explanatoryText = authentRegistration.explanatoryText;
		}
		if (authentRegistration.tabName != null) {
			this.tabName = authentRegistration.tabName;
		}
		// Reading the argument's relations can throw DaoException if it is detached and has
		// nothing cached. setAuthGeneral then overwrites eventId with the general's id, replacing
		// the value copied above.
		if (authentRegistration.getAuthGeneral() != null) {
			this.setAuthGeneral(authentRegistration.getAuthGeneral());
		}
		if (authentRegistration.getStructures() != null) {
			// The structures list is shared by reference with the argument.
			this.structures = authentRegistration.getStructures();
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("submitLabel", this.submitLabel);
			jsonObject.put("cnilDeclaration", this.cnilDeclaration);
			jsonObject.put("cguLabel", this.cguLabel);
			jsonObject.put("cguUrl", this.cguUrl);
			jsonObject.put("cguText", this.cguText);
			jsonObject.put("explanatoryText", this.explanatoryText);
			jsonObject.put("tabName", this.tabName);
			// isMultiLogin, profileId, eventId and id are left out, matching the fields the JSON
			// mapping ignores.
			jsonObject.put(getStructuresJSONArrayName(), getStructuresJSONArray());
			return jsonObject;
		} catch (Exception e) {
			// Any exception discards every key written so far and yields an empty object, unlike
			// AuthStructureBase, which keeps the keys it has already written.
			return new JSONObject();
		}
	}

	public JSONArray getStructuresJSONArray() {
		if (! CollectionUtils.isEmptyCollection(getStructures())) {
			JSONArray jsonArray = new JSONArray();
			for (AuthStructure authStructure : getStructures()) {
				// Each structure's toJSONObject adds its own fields array, so this can run a
				// fields query for each structure.
				jsonArray.put(authStructure.toJSONObject());
			}
			return jsonArray;
		}
		return null;
	}

	public String getStructuresJSONArrayName() {
		return "structures";
	}

	public void onBeforeSave() {
	}

}
