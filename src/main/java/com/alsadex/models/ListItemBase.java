/*
 * Holds one list item keyed by a String id, with up and tag bound from JSON. It has a to-one link
 * to TagSettings through idTagSettings and a one-to-many list of ListElement rows queried by this
 * id. Both relations load lazily from the attached DaoSession and stay cached; the list stays
 * until resetListElementList clears it. toJSONObject builds its output by calling
 * getTagSettingsJSONObject, getListElementListJSONArrayName and getListElementListJSONArray, which
 * ListItem overrides to change lookup, key name and element order.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListItemDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ListItemBase {

	@JsonProperty("id")
	protected String id;

	@JsonIgnore
	protected List<ListElement> listElementList;

	@JsonProperty("up")
	protected Integer up;

	@JsonProperty("tag")
	protected Boolean tag;

	/**
	 * Carries no Jackson annotation, so Jackson can bind it as idTagSettings through its public
	 * getter and setter.
	 */
	protected Long idTagSettings;

	@JsonIgnore
	protected TagSettings tagSettings;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient ListItemDao myDao;

	/**
	 * Holds the idTagSettings value the cached tagSettings was loaded for. A mismatch forces a new
	 * load.
	 */
	@JsonIgnore
	protected Long tagSettings__resolvedKey;

	public ListItemBase() {
	}

	public ListItemBase(String id) {
		this.id = id;
	}

	public ListItemBase(String id, Integer up, Boolean tag, Long idTagSettings) {
		this.id = id;
		this.up = up;
		this.tag = tag;
		this.idTagSettings = idTagSettings;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getListItemDao() : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getUp() {
		return up;
	}

	public void setUp(Integer up) {
		this.up = up;
	}

	public Boolean getTag() {
		return tag;
	}

	public void setTag(Boolean tag) {
		this.tag = tag;
	}

	public Long getIdTagSettings() {
		return idTagSettings;
	}

	public void setIdTagSettings(Long idTagSettings) {
		this.idTagSettings = idTagSettings;
	}

	/** To-one relationship, resolved on first access. */
	public TagSettings getTagSettings() {
		// Loads when nothing is resolved or idTagSettings changed, e.g. cached for 2 and now 9. A
		// null idTagSettings keeps the resolved key null, so each call loads again and needs a
		// session.
		if (tagSettings__resolvedKey == null || !tagSettings__resolvedKey.equals(idTagSettings)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			TagSettings tagSettingsNew = daoSession.getTagSettingsDao().load(idTagSettings);
			tagSettings = tagSettingsNew;
			tagSettings__resolvedKey = idTagSettings;
		}
		return tagSettings;
	}

	public void setTagSettings(TagSettings tagSettings) {
		this.tagSettings = tagSettings;
		// Keeps the foreign key and resolved key matched to the object, so getTagSettings returns
		// it without a load.
		idTagSettings = tagSettings == null ? null : tagSettings.getId();
		tagSettings__resolvedKey = idTagSettings;
	}

	/** Resolve relations to many (to-many and one-to-many). */
	public synchronized List<ListElement> getListElementList() {
		// Runs the ListElementDao query for this id once and keeps the result. Later calls return
		// that same list even if rows change, until resetListElementList sets it back to null.
		if (listElementList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			listElementList = daoSession.getListElementDao()._queryListItem_ListElementList(id);
		}
		return listElementList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetListElementList() {
		listElementList = null;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((ListItem) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((ListItem) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((ListItem) this);
	}

	public void updateNotNull(ListItem fromAnother) {
		if (this == fromAnother) {
			return;
		}

		if (fromAnother.id != null) {
			this.id = fromAnother.id;
		}
		if (fromAnother.up != null) {
			this.up = fromAnother.up;
		}
		if (fromAnother.tag != null) {
			this.tag = fromAnother.tag;
		}

		if (fromAnother.idTagSettings != null) {
			this.idTagSettings = fromAnother.idTagSettings;
		}
		// A non-null tagSettings from fromAnother overrides the idTagSettings just copied. On a
		// fromAnother without a session and without a resolved relation, this getter throws
		// DaoException.
		if (fromAnother.getTagSettings() != null) {
			this.setTagSettings(fromAnother.getTagSettings());
		}

		// Shares fromAnother's list object instead of copying it, so both items then hold the same
		// list. In ListItem this getter also sorts that list.
		if (fromAnother.getListElementList() != null) {
			this.listElementList = fromAnother.getListElementList();
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("id", id);
			jsonObject.put("up", up);
			jsonObject.put("tag", tag);
			jsonObject.put("idTagSettings", idTagSettings);

			// A failure in these lookups, such as a DaoException on an item without a session, is
			// caught below and turns the whole result into an empty object.
			jsonObject.put("tagSettings", this.getTagSettingsJSONObject());

			jsonObject.put(this.getListElementListJSONArrayName(), this.getListElementListJSONArray());
		} catch (Exception e) {
			return new JSONObject();
		}

		return jsonObject;
	}

	public JSONObject getTagSettingsJSONObject() {

		return (this.getTagSettings() != null) ? this.getTagSettings().toJSONObject() : null;
	}

	public JSONArray getListElementListJSONArray() {
		// Every getListElementList call here goes through any override, so in ListItem the list is
		// sorted before the check and again before the loop.
		if (!CollectionUtils.isEmptyCollection(this.getListElementList())) {
			JSONArray jsonArray = new JSONArray();
			for (ListElement listElement : this.getListElementList()) {
				jsonArray.put(listElement.toJSONObject());
			}

			return jsonArray;

		}

		// Returns null when the list is empty; org.json then leaves the array key out of
		// toJSONObject's result.
		return null;
	}

	public String getListElementListJSONArrayName() {
		// Default key for the element array; ListItem replaces it with "elements".
		return "listElementList";
	}

	/**
	 * Empty here; subclasses may override it.
	 */
	public void onBeforeSave() {

	}

}
