/*
 * Holds one list element row: key, s, weight, color, order and title, which Jackson binds from
 * JSON. It also carries a greenDAO to-one link to its ListItem through the String foreign key
 * elementId. Once __setDaoSession attaches a session, getListItem loads the item on demand and
 * caches it against elementId, while delete, update and refresh forward to ListElementDao.
 * updateNotNull merges non-null values from another element, and toJSONObject writes the six
 * Jackson fields back out.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListElementDao;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ListElementBase {

	@JsonProperty("key")
	protected String key;

	@JsonProperty("s")
	protected String s;

	@JsonProperty("weight")
	protected Integer weight;

	@JsonProperty("color")
	protected String color;

	@JsonProperty("order")
	protected Integer order;

	@JsonProperty("title")
	protected Boolean title;

	@JsonIgnore
	protected Long id;

	/**
	 * String foreign key matching a ListItem's String id. It is not bound from JSON, so it must be
	 * set in code or through setListItem.
	 */
	@JsonIgnore
	protected String elementId;

	@JsonIgnore
	protected ListItem listItem;

	/** Used to resolve relations */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient ListElementDao myDao;

	/**
	 * Holds the elementId that the cached listItem was loaded for.
	 */
	@JsonIgnore
	protected String listItem__resolvedKey;

	public ListElementBase() {
	}

	public ListElementBase(Long id) {
		this.id = id;
	}

	public ListElementBase(Long id, String key, String s, Integer weight, String color, Integer order, Boolean title, String elementId) {
		this.id = id;
		this.key = key;
		this.s = s;
		this.weight = weight;
		this.color = color;
		this.order = order;
		this.title = title;
		this.elementId = elementId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, after which delete, update and refresh throw
		// DaoException.
		myDao = daoSession != null ? daoSession.getListElementDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public Boolean getTitle() {
		return title;
	}

	public void setTitle(Boolean title) {
		this.title = title;
	}

	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	/** To-one relationship, resolved on first access. */
	public ListItem getListItem() {
		String __key = this.elementId;
		// Loads again unless a key is cached and it is the same as elementId. A null elementId
		// leaves the cached key null, so every call loads again and needs a session.
		if (listItem__resolvedKey == null || listItem__resolvedKey != __key) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ListItem listItemNew = daoSession.getListItemDao().load(__key);
			listItem = listItemNew;
			listItem__resolvedKey = __key;
		}
		return listItem;
	}

	public void setListItem(ListItem listItem) {
		this.listItem = listItem;
		// Sets elementId from the item's id and marks it resolved, so getListItem returns this
		// object without a load. Null clears the link.
		elementId = listItem == null ? null : listItem.getId();
		listItem__resolvedKey = elementId;
	}

	/**
	 * Convenient call for {@link AbstractDao#delete(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Works only when this instance is a ListElement, the type ListElementDao handles.
		myDao.delete((ListElement) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#update(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((ListElement) this);
	}

	/**
	 * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must
	 * attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((ListElement) this);
	}

	/**
	 * Copies each field that is non-null in fromAnother and keeps the current value otherwise.
	 * Passing this same instance changes nothing.
	 */
	public void updateNotNull(ListElement fromAnother) {
		if (this == fromAnother) {
			return;
		}

		if (fromAnother.id != null) {
			this.id = fromAnother.id;
		}
		if (fromAnother.key != null) {
			this.key = fromAnother.key;
		}
		if (fromAnother.s != null) {
			this.s = fromAnother.s;
		}
		if (fromAnother.weight != null) {
			this.weight = fromAnother.weight;
		}
		if (fromAnother.color != null) {
			this.color = fromAnother.color;
		}
		if (fromAnother.order != null) {
			this.order = fromAnother.order;
		}
		if (fromAnother.title != null) {
			this.title = fromAnother.title;
		}

		// elementId is copied first, then a non-null listItem from fromAnother replaces it with
		// that item's id. Calling getListItem on a fromAnother without a session and without a
		// cached item throws DaoException.
		if (fromAnother.elementId != null) {
			this.elementId = fromAnother.elementId;
		}
		if (fromAnother.getListItem() != null) {
			this.setListItem(fromAnother.getListItem());
		}
	}

	public JSONObject toJSONObject() {
		JSONObject jsonObject = new JSONObject();

		try {
			// Only the six JSON-mapped fields are written; id and elementId are left out. A null
			// value makes org.json drop that key, and any exception yields an empty object.
			jsonObject.put("key", key);
			jsonObject.put("s", s);
			jsonObject.put("weight", weight);
			jsonObject.put("color", color);
			jsonObject.put("order", order);
			jsonObject.put("title", title);
		} catch (Exception e) {
			return new JSONObject();
		}

		return jsonObject;
	}

	/**
	 * Does nothing here; a subclass may override it.
	 */
	public void onBeforeSave() {

	}

}
