/*
 * Holds the persisted state of one structure: string fields mapped from JSON, a to-one link to a
 * registration through idAuthStructure, and a lazily queried to-many list of AuthField rows keyed
 * by _id. Relation getters and the delete, update and refresh shortcuts need __setDaoSession to
 * have been called first; otherwise they throw DaoException. Loaded relations are cached in fields
 * and in authentRegistration with its resolved key, and they stay until a reset or a key change.
 * updateNotNull merges another instance into this one, and toJSONObject writes the JSON-mapped
 * fields plus the serialized fields list.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthStructureBase {

	/**
	 * Serialized under the JSON name "id". It is also the key used to query fields, so changing it
	 * does not affect a list that is already cached until resetFields is called.
	 */
	@JsonProperty("id")
	protected String _id;

	@JsonProperty("title")
	protected String title;

	@JsonProperty("moderation")
	protected String moderation;

	@JsonProperty("moderationTitle")
	protected String moderationTitle;

	@JsonProperty("moderationDesc")
	protected String moderationDesc;

	@JsonProperty("moderationButton")
	protected String moderationButton;

	/**
	 * Not read from JSON; it holds the registration's id and is the key getAuthentRegistration
	 * loads by.
	 */
	@JsonIgnore
	protected Long idAuthStructure;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AuthStructureDao myDao;

    @JsonIgnore
	protected AuthentRegistration authentRegistration;
	/**
	 * Key that the cached authentRegistration was loaded for; a mismatch with idAuthStructure
	 * forces a reload.
	 */
	@JsonIgnore
	protected Long authentRegistration__resolvedKey;

    @JsonIgnore
	protected List<AuthField> fields;

	public AuthStructureBase() {
	}

	public AuthStructureBase(String _id) {
		this._id = _id;
	}

	public AuthStructureBase(String _id, Long idAuthStructure, String title, String moderation, String moderationTitle, String moderationDesc, String moderationButton) {
        this._id = _id;
        this.idAuthStructure = idAuthStructure;
        this.title = title;
		this.moderation = moderation;
		this.moderationTitle = moderationTitle;
		this.moderationDesc = moderationDesc;
		this.moderationButton = moderationButton;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, so the entity then counts as detached for delete,
		// update and refresh.
		myDao = daoSession != null ? daoSession.getAuthStructureDao() : null;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public Long getIdAuthStructure() {
		return idAuthStructure;
	}

	public void setIdAuthStructure(Long idAuthStructure) {
		this.idAuthStructure = idAuthStructure;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModeration() {
		return moderation;
	}

	public void setModeration(String moderation) {
		this.moderation = moderation;
	}

	public String getModerationTitle() {
		return moderationTitle;
	}

	public void setModerationTitle(String moderationTitle) {
		this.moderationTitle = moderationTitle;
	}

	public String getModerationDesc() {
		return moderationDesc;
	}

	public void setModerationDesc(String moderationDesc) {
		this.moderationDesc = moderationDesc;
	}

	public String getModerationButton() {
		return moderationButton;
	}

	public void setModerationButton(String moderationButton) {
		this.moderationButton = moderationButton;
	}

    /** To-one relationship, resolved on first access. */
    public AuthentRegistration getAuthentRegistration() {
        Long __key = this.idAuthStructure;
        // A null resolved key never matches, so while idAuthStructure is null every call goes back
        // to the DAO. For example, resolved 5 with key 6 reloads, while resolved 5 with key 5
        // returns the cached object.
        if (authentRegistration__resolvedKey == null || !authentRegistration__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthentRegistrationDao targetDao = daoSession.getAuthentRegistrationDao();
            authentRegistration = targetDao.load(__key);
            authentRegistration__resolvedKey = __key;
        }
        return authentRegistration;
    }

    public void setAuthentRegistration(AuthentRegistration authentRegistration) {
        this.authentRegistration = authentRegistration;
        // Keeps the key and the cache in step: setting a registration with id 7 makes
        // idAuthStructure and the resolved key both 7, so the next get returns this object without
        // a query.
        idAuthStructure = authentRegistration == null ? null : authentRegistration.getId();
        authentRegistration__resolvedKey = idAuthStructure;
    }

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<AuthField> getFields() {
		// Only a null list triggers the query, so once the list is loaded the session check is
		// skipped.
		if (fields == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			AuthFieldDao targetDao = daoSession.getAuthFieldDao();
			fields = targetDao._queryAuthStructure_Fields(_id);
		}
		return fields;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetFields() {
		fields = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast needs this to be an AuthStructure; any other subclass gets a
		// ClassCastException.
		myDao.delete((AuthStructure) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthStructure) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthStructure) this);
	}

	/**
	 * Copies each non-null value from the argument; a null leaves this entity's value unchanged,
	 * and passing this object itself does nothing.
	 */
	public void updateNotNull(AuthStructure authStructure) {
		if (this == authStructure) {
			return;
		}
		if (authStructure._id != null) {
			this._id = authStructure._id;
		}
        if (authStructure.idAuthStructure != null) {
            this.idAuthStructure = authStructure.idAuthStructure;
        }
		if (authStructure.title != null) {
			this.title = authStructure.title;
		}
		if (authStructure.moderation != null) {
			this.moderation = authStructure.moderation;
		}
		if (authStructure.moderationTitle != null) {
			this.moderationTitle = authStructure.moderationTitle;
		}
		if (authStructure.moderationDesc != null) {
			this.moderationDesc = authStructure.moderationDesc;
		}
		if (authStructure.moderationButton != null) {
			this.moderationButton = authStructure.moderationButton;
		}
        // Reading the argument's relations can throw DaoException when it is detached and has
        // nothing cached. setAuthentRegistration also rewrites idAuthStructure from the
        // registration's id, overriding the value copied above.
        if (authStructure.getAuthentRegistration() != null) {
            this.setAuthentRegistration(authStructure.getAuthentRegistration());
        }
		if (authStructure.getFields() != null) {
			// The list reference is shared, not copied, so both entities see later changes to it.
			this.fields = authStructure.getFields();
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", this._id);
			jsonObject.put("title", this.title);
			jsonObject.put("moderation", this.moderation);
			jsonObject.put("moderationTitle", this.moderationTitle);
			jsonObject.put("moderationDesc", this.moderationDesc);
			jsonObject.put("moderationButton", this.moderationButton);
			// "fields" holds null when there are no fields; on any exception the keys written
			// before it are kept.
			jsonObject.put(getFieldsJSONArrayName(), getFieldsJSONArray());
			return jsonObject;
		} catch (Exception e) {
			return jsonObject;
		}
	}

	public JSONArray getFieldsJSONArray() {
		if (! CollectionUtils.isEmptyCollection(getFields())) {
			JSONArray jsonArray = new JSONArray();
			for (AuthField authField : getFields()) {
				jsonArray.put(authField.toJSONObject());
			}
			return jsonArray;
		}
		return null;
	}

	/**
	 * Used as the JSON key in toJSONObject; overriding it renames the array.
	 */
	public String getFieldsJSONArrayName() {
		return "fields";
	}

	public void onBeforeSave() {
	}

}
