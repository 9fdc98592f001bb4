package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthSocialCompleteDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.SocialCompleteItemDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base entity for AuthSocialComplete; subclasses must be AuthSocialComplete, since delete, update
 * and refresh cast this to that type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthSocialCompleteBase {

	@JsonProperty("isActivated")
	protected Boolean isActivated;

	@JsonIgnore
	protected String id;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AuthSocialCompleteDao myDao;

	@JsonIgnore
	protected List<SocialCompleteItem> list;

	public AuthSocialCompleteBase() {
	}

	public AuthSocialCompleteBase(String id) {
		this.id = id;
	}

	public AuthSocialCompleteBase(String id, Boolean isActivated) {
		this.id = id;
		this.isActivated = isActivated;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, so delete, update and refresh then throw DaoException.
		myDao = daoSession != null ? daoSession.getAuthSocialCompleteDao() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Boolean getIsActivated() {
		return isActivated;
	}

	public void setIsActivated(Boolean isActivated) {
		this.isActivated = isActivated;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public synchronized List<SocialCompleteItem> getList() {
		if (list == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SocialCompleteItemDao targetDao = daoSession.getSocialCompleteItemDao();
			// The list is loaded by this entity's id and cached; later changes to the items are
			// not seen until resetList is called.
			list = targetDao._queryAuthSocialComplete_List(id);
		}
		return list;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetList() {
		list = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((AuthSocialComplete) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AuthSocialComplete) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AuthSocialComplete) this);
	}

	/**
	 * Copies only non-null values from the argument, so a null field never clears a value here.
	 * Passing this returns at once.
	 */
	public void updateNotNull(AuthSocialComplete authSocialComplete) {
		if (this == authSocialComplete) {
			return;
		}
		if (authSocialComplete.id != null) {
			this.id = authSocialComplete.id;
		}
		if (authSocialComplete.isActivated != null) {
			this.isActivated = authSocialComplete.isActivated;
		}
		// getList on the argument queries its session, so a detached argument with no cached list
		// throws DaoException here.
		if (authSocialComplete.getList() != null) {
			this.list = authSocialComplete.getList();
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();
		// Any failure, including one from loading the list, yields an empty object rather than a
		// partial one.
		try {
			jsonObject.put("isActivated", this.isActivated);
			jsonObject.put(getListJSONArrayName(), getListJSONArray());
			return jsonObject;
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public JSONArray getListJSONArray() {
		// Returns null for an empty or missing list, so the "list" key then holds null rather than
		// an empty array.
		if (! CollectionUtils.isEmptyCollection(getList())) {
			JSONArray jsonArray = new JSONArray();
			for (SocialCompleteItem socialCompleteItem : getList()) {
				jsonArray.put(socialCompleteItem.toJSONObject());
			}
			return jsonArray;
		}
		return null;
	}

	public String getListJSONArrayName() {
		return "list";
	}

	public void onBeforeSave() {
	}

}
