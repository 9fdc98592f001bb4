/*
 * Base for an entity row that links an entity key to a category key, with active-entity helpers
 * bound to a DAO session. Jackson skips the session, DAO and relation fields and any unknown
 * property, so binding fills only the three key columns. After __setDaoSession attaches a session,
 * the relation getters load LnsEntity and LnsCategory by key and cache them. delete, update and
 * refresh pass this object, cast to ALnsEntityCategory, to the DAO. toJSONObject writes the keys
 * and both related objects.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ALnsEntityCategoryBase {

	protected Long id;
	protected String idEntity;
	protected String idCategory;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient ALnsEntityCategoryDao myDao;

	@JsonIgnore
	protected LnsEntity lnsEntity;
	@JsonIgnore
	protected String lnsEntity__resolvedKey;

	@JsonIgnore
	protected LnsCategory lnsCategory;
	@JsonIgnore
	protected String lnsCategory__resolvedKey;

	@JsonIgnore
	protected transient DaoSession daoSession;

	public ALnsEntityCategoryBase() {
	}

	public ALnsEntityCategoryBase(Long id) {
		this.id = id;
	}

	public ALnsEntityCategoryBase(Long id, String idEntity, String idCategory) {
		this.id = id;
		this.idEntity = idEntity;
		this.idCategory = idCategory;
	}

	/**
	 * Attaching a null session also clears the DAO, so later delete, update, refresh and relation
	 * loads throw DaoException.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getALnsEntityCategoryDao()
				: null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdEntity() {
		return idEntity;
	}

	public void setIdEntity(String idEntity) {
		this.idEntity = idEntity;
	}

	public String getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(String idCategory) {
		this.idCategory = idCategory;
	}

	/** To-one relationship, resolved on first access. */
	public LnsEntity getLnsEntity() {
		// The cache is reused only while the stored key is the very same String object as
		// idEntity. setLnsEntity and a load both store that object, so an equal key read in
		// separately still triggers a reload.
		if (lnsEntity__resolvedKey == null
				|| lnsEntity__resolvedKey != idEntity) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsEntity = daoSession.getLnsEntityDao().load(idEntity);
			lnsEntity__resolvedKey = idEntity;
		}
		return lnsEntity;
	}

	public void setLnsEntity(LnsEntity lnsEntity) {
		this.lnsEntity = lnsEntity;
		// Keeps the key column in step with the object; passing null clears both.
		idEntity = lnsEntity == null ? null : lnsEntity.getId();
		lnsEntity__resolvedKey = idEntity;
	}

	/** To-one relationship, resolved on first access. */
	public LnsCategory getLnsCategory() {
		// Same caching rule as getLnsEntity, keyed by idCategory.
		if (lnsCategory__resolvedKey == null
				|| lnsCategory__resolvedKey != idCategory) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			lnsCategory = daoSession.getLnsCategoryDao().load(idCategory);
			lnsCategory__resolvedKey = idCategory;
		}
		return lnsCategory;
	}

	public void setLnsCategory(LnsCategory lnsCategory) {
		this.lnsCategory = lnsCategory;
		idCategory = lnsCategory == null ? null : lnsCategory.getId();
		lnsCategory__resolvedKey = idCategory;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)} */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The cast requires that this object really be an ALnsEntityCategory.
		myDao.delete((ALnsEntityCategory) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)} */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((ALnsEntityCategory) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)} */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((ALnsEntityCategory) this);
	}

	/**
	 * Copies only non-null values from other. Its relation getters run too, so other must be
	 * attached to a session or this throws DaoException. A related object found there then resets
	 * the matching key through the setter.
	 */
	public void updateNotNull(ALnsEntityCategory other) {
		if (this == other) {
			return;
		}
		if (other.id != null) {
			this.id = other.id;
		}
		if (other.idEntity != null) {
			this.idEntity = other.idEntity;
		}
		if (other.idCategory != null) {
			this.idCategory = other.idCategory;
		}
		if (other.getLnsEntity() != null) {
			this.setLnsEntity(other.getLnsEntity());
		}
		if (other.getLnsCategory() != null) {
			this.setLnsCategory(other.getLnsCategory());
		}
	}

	/**
	 * org.json drops keys whose value is null. Any exception, including DaoException from a
	 * detached relation lookup, yields an empty object instead.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {

			json.put("id", id);
			json.put("idEntity", idEntity);
			json.put("idCategory", idCategory);
			json.put("lnsEntity", getLnsEntityJSONObject());
			json.put("lnsCategory", getLnsCategoryJSONObject());
		} catch (Exception e) {
			return new JSONObject();
		}
		return json;
	}

	public JSONObject getLnsEntityJSONObject() {
		return this.getLnsEntity() != null ? this.getLnsEntity()
				.toJSONObject() : null;
	}

	public JSONObject getLnsCategoryJSONObject() {
		return this.getLnsCategory() != null ? this.getLnsCategory()
				.toJSONObject() : null;
	}

	public void onBeforeSave() {
	};
}
