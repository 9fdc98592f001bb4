/*
 * Holds a booth's persisted fields, with Jackson annotations naming the JSON keys for link, name
 * and the three colours, and acts as an active greenDAO entity once __setDaoSession attaches a
 * session. The map relation is loaded lazily by mapId through the session's Plan DAO and cached
 * against the key it was loaded for, while setMap fills that cache directly. delete, update and
 * refresh forward to the booth DAO and, like getMap, throw DaoException when no session is
 * attached. toJSONObject writes each stored field as it is, and subclasses may replace it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BoothBase {

	protected Long id;

	/**
	 * Excluded from Jackson mapping; getMap loads by it and setMap overwrites it.
	 */
	@JsonIgnore
	protected String mapId;

	@JsonProperty("link")
	protected String link;

	@JsonProperty("name")
	protected String name;

	@JsonProperty("fill")
	protected Integer colorFill;

	@JsonProperty("stroke")
	protected Integer colorStroke;

	@JsonProperty("text")
	protected Integer colorText;

	protected Integer shapeType;
	protected String shapeValues;
	protected String iboValues;
	protected Boolean isTriangulateSuccess;
	protected String innerBox;

	/**
	 * Cached plan, valid while map__resolvedKey matches mapId.
	 */
	@JsonIgnore
	protected Plan map;
	/**
	 * Key the cached plan belongs to; null means nothing is cached.
	 */
	@JsonIgnore
	protected String map__resolvedKey;

	/**
	 * Used for active entity operations.
	 */
	@JsonIgnore
	protected transient DaoSession daoSession;

	/**
	 * Derived from daoSession; null while detached.
	 */
	@JsonIgnore
	protected transient BoothDao myDao;

	public BoothBase() {
	}

	public BoothBase(Long id) {
		this.id = id;
	}

	public BoothBase(Long id, String mapId, String link, String name, Integer colorFill, Integer colorStroke,
					 Integer colorText, Integer shapeType, String shapeValues, String iboValues,
					 Boolean isTriangulateSuccess, String innerBox) {
		this.id = id;
		this.mapId = mapId;
		this.link = link;
		this.name = name;
		this.colorFill = colorFill;
		this.colorStroke = colorStroke;
		this.colorText = colorText;
		this.shapeType = shapeType;
		this.shapeValues = shapeValues;
		this.iboValues = iboValues;
		this.isTriangulateSuccess = isTriangulateSuccess;
		this.innerBox = innerBox;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the booth, so getMap, delete, update and refresh throw afterwards.
		myDao = daoSession != null ? daoSession.getBoothDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMapId() {
		return mapId;
	}

	public void setMapId(String mapId) {
		this.mapId = mapId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getColorFill() {
		return colorFill;
	}

	public void setColorFill(Integer colorFill) {
		this.colorFill = colorFill;
	}

	public Integer getColorStroke() {
		return colorStroke;
	}

	public void setColorStroke(Integer colorStroke) {
		this.colorStroke = colorStroke;
	}

	public Integer getColorText() {
		return colorText;
	}

	public void setColorText(Integer colorText) {
		this.colorText = colorText;
	}

	public Integer getShapeType() {
		return shapeType;
	}

	public void setShapeType(Integer shapeType) {
		this.shapeType = shapeType;
	}

	public String getShapeValues() {
		return shapeValues;
	}

	public void setShapeValues(String shapeValues) {
		this.shapeValues = shapeValues;
	}

	public String getIboValues() {
		return iboValues;
	}

	public void setIboValues(String iboValues) {
		this.iboValues = iboValues;
	}

	public Boolean getIsTriangulateSuccess() {
		return isTriangulateSuccess;
	}

	public void setIsTriangulateSuccess(Boolean isTriangulateSuccess) {
		this.isTriangulateSuccess = isTriangulateSuccess;
	}

	public String getInnerBox() {
		return innerBox;
	}

	public void setInnerBox(String innerBox) {
		this.innerBox = innerBox;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public Plan getMap() {
		String __key = this.mapId;
		// Reloads when nothing is cached or mapId has changed since the last load or setMap.
		if (map__resolvedKey == null || map__resolvedKey != __key) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			map = daoSession.getPlanDao().load(__key);
			map__resolvedKey = __key;
		}
		return map;
	}

	public void setMap(Plan map) {
		this.map = map;
		// Keeps mapId and the cache key in step so getMap returns this plan without a load;
		// passing null clears both.
		mapId = map == null ? null : map.getId();
		map__resolvedKey = mapId;
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#delete(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void delete() {
		// Requires a non-null session from __setDaoSession; the cast below requires this object to
		// be a Booth.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((Booth) this);
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#update(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((Booth) this);
	}

	/**
	 * Convenient call for {@link
	 * AbstractDao#refresh(Object)}. Entity must attached to an entity
	 * context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((Booth) this);
	}

	public void updateNotNull(Booth booth) {
		// Merging into itself is a no-op; otherwise each non-null field of the argument overwrites
		// this one and null fields keep the current values.
		if (this == booth) return;
		if (booth.id != null)
			this.id = booth.id;
		if (booth.mapId != null)
			this.mapId = booth.mapId;
		if (booth.link != null)
			this.link = booth.link;
		if (booth.name != null)
			this.name = booth.name;
		if (booth.colorFill != null)
			this.colorFill = booth.colorFill;
		if (booth.colorStroke != null)
			this.colorStroke = booth.colorStroke;
		if (booth.colorText != null)
			this.colorText = booth.colorText;
		if (booth.shapeType != null)
			this.shapeType = booth.shapeType;
		if (booth.shapeValues != null)
			this.shapeValues = booth.shapeValues;
		if (booth.iboValues != null)
			this.iboValues = booth.iboValues;
		if (booth.isTriangulateSuccess != null)
			this.isTriangulateSuccess = booth.isTriangulateSuccess;
		if (booth.innerBox != null)
			this.innerBox = booth.innerBox;
		// Reads the argument's cached map, so a detached booth can be merged as well.
		if (booth.map != null)
			setMap(booth.map);
	}

	public void onBeforeSave() {
	}

	public JSONObject toJSONObject() {
		// Unlike Booth's override, this writes the raw shapeValues and innerBox strings and the
		// numeric shapeType; org.json leaves null fields out.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("id", id);
			jsonObject.put("link", link);
			jsonObject.put("name", name);
			jsonObject.put("fill", colorFill);
			jsonObject.put("stroke", colorStroke);
			jsonObject.put("text", colorText);
			jsonObject.put("shapeType", shapeType);
			jsonObject.put("shapeValues", shapeValues);
			jsonObject.put("iboValues", iboValues);
			jsonObject.put("isTriangulateSuccess", isTriangulateSuccess);
			jsonObject.put("innerBox", innerBox);
		} catch (Exception ignore) {
			// Any failure returns an empty object rather than a partial one.
			return new JSONObject();
		}

		return jsonObject;
	}

}
