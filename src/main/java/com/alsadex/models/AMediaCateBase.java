/*
 * Base for an entity row linking a media key to a media-category key, built on AbstractPojo and
 * bound to a DAO session for active-entity calls. Jackson skips the session, DAO and relation
 * fields and any unknown property. Once __setDaoSession has run, getMedia and getCategory load and
 * cache the related Media and CategoryMedia by key. delete, update and refresh hand this object,
 * cast to AMediaCate, to the DAO.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AMediaCateBase extends AbstractPojo {

	protected Long id;
	protected String mediaId;
	protected String cateId;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AMediaCateDao myDao;

	@JsonIgnore
	protected Media media;
	@JsonIgnore
	protected String media__resolvedKey;

	@JsonIgnore
	protected CategoryMedia category;
	@JsonIgnore
	protected String category__resolvedKey;

	@JsonIgnore
	protected transient DaoSession daoSession;

	public AMediaCateBase() {
	}

	public AMediaCateBase(Long id) {
		this.id = id;
	}

	public AMediaCateBase(Long id, String mediaId, String cateId) {
		this.id = id;
		this.mediaId = mediaId;
		this.cateId = cateId;
	}

	/**
	 * A null session clears the DAO too, so later DAO calls and relation loads throw DaoException.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getAMediaCateDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	/** To-one relationship, resolved on first access. */
	public Media getMedia() {
		// Reloads unless the cached key is the same String object as mediaId. The setter and each
		// load store that very object, so the next call with an unchanged field reuses the cache.
		if (media__resolvedKey == null || media__resolvedKey != mediaId) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			media = daoSession.getMediaDao().load(mediaId);
			media__resolvedKey = mediaId;
		}
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
		mediaId = media == null ? null : media.getId();
		media__resolvedKey = mediaId;
	}

	/** To-one relationship, resolved on first access. */
	public CategoryMedia getCategory() {
		if (category__resolvedKey == null
				|| category__resolvedKey != cateId) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			category = daoSession.getCategoryMediaDao().load(cateId);
			category__resolvedKey = cateId;
		}
		return category;
	}

	public void setCategory(CategoryMedia category) {
		this.category = category;
		cateId = category == null ? null : category.getId();
		category__resolvedKey = cateId;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)} */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// This object must really be an AMediaCate for the cast to pass.
		myDao.delete((AMediaCate) this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)} */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AMediaCate) this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)} */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AMediaCate) this);
	}

	/**
	 * Non-null values of other overwrite these. other's relation getters also run, so a detached
	 * other throws DaoException, and a related object found there resets the key through the
	 * setter.
	 */
	public void updateNotNull(AMediaCate other) {
		if (this == other) {
			return;
		}
		if (other.id != null) {
			this.id = other.id;
		}
		if (other.mediaId != null) {
			this.mediaId = other.mediaId;
		}
		if (other.cateId != null) {
			this.cateId = other.cateId;
		}
		if (other.getMedia() != null) {
			this.setMedia(other.getMedia());
		}
		if (other.getCategory() != null) {
			this.setCategory(other.getCategory());
		}
	}

	/**
	 * Only the three key columns are written, so this needs no session. org.json drops the null
	 * ones, and any exception gives an empty object.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {

			json.put("id", id);
			json.put("mediaId", mediaId);
			json.put("cateId", cateId);
		} catch (Exception e) {
			return new JSONObject();
		}
		return json;
	}

	/**
	 * Loads the relation, so a detached entity throws DaoException here; a missing row gives null.
	 */
	public JSONObject getMediaJSONObject() {
		return this.getMedia() != null ? this.getMedia().toJSONObject()
				: null;
	}

	public JSONObject getCategoryJSONObject() {
		return this.getCategory() != null ? this.getCategory()
				.toJSONObject() : null;
	}

	public void onBeforeSave() {
	};
}
