/*
 * Concrete location entity that points at one target, whose kind targetType names as a point of
 * interest, a map Plan or an LnsEntity; each typed getter loads the target lazily into one shared
 * cache. getCoords gives a point either from its own x and y or from the centre of a matching
 * booth's bounding box, found through the session of the given event, and caches the first one
 * found. toJSONObject writes only the id, map, booth, module and position fields.
 */
package com.alsadex.models;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLocation extends MapLocationBase {

	/**
	 * One cache serves every target kind; resetTarget clears it so the next getter reloads.
	 */
	@JsonIgnore
	private transient Object targetObject;

	private Point coords;

	public static final String TARGET_TYPE_POI = "poi";
	public static final String TARGET_TYPE_MAP = "map";
	public static final String TARGET_TYPE_LNS = "lns";

	public MapLocation() {
	}

	public MapLocation(String id) {
		super(id);
	}

	public MapLocation(String id, String mapId, String boothId, String moduleId, String targetType, String targetId,
			Float x, Float y) {
		super(id, mapId, boothId, moduleId, targetType, targetId, x, y);
	}

	public Poi getTargetPoi() {
		// A getter for a different kind returns null without touching the cache or the session.
		if (!TARGET_TYPE_POI.equals(targetType)) {
			return null;
		}
		if (targetObject == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getPoiDao().load(targetId);
		}
		return (Poi) targetObject;
	}

	public LnsEntity getTargetLns() {
		if (!TARGET_TYPE_LNS.equals(targetType)) {
			return null;
		}
		if (targetObject == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getLnsEntityDao().load(targetId);
		}
		return (LnsEntity) targetObject;
	}

	public Plan getTargetMap() {
		if (!TARGET_TYPE_MAP.equals(targetType)) {
			return null;
		}
		if (targetObject == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getPlanDao().load(targetId);
		}
		return (Plan) targetObject;
	}

	/**
	 * The eventId picks the session used for the booth lookup, independently of this entity's own
	 * daoSession.
	 */
	public Point getCoords(long eventId) {
		if (coords == null) {
			if (x != null && y != null) {
				// Float to int truncates toward zero, e.g. x 12.7 and y 40.2 give the point (12,
				// 40).
				coords = new Point(x.intValue(), y.intValue());
				return coords;
			} else if (!TextUtils.isEmpty(getBoothId())) {
				// Fall back to the centre of the first matching booth that has a bounding box
				List<Booth> booths = Application.getInstance().getSession(eventId).getBoothDao().queryBuilder()
						.where(BoothDao.Properties.Link.eq(boothId),
								BoothDao.Properties.MapId.eq(mapId)).list();
				// No matching booths, or none with a bounding box, leads to the null return below.
				if (!CollectionUtils.isEmptyCollection(booths)) {
					for (Booth booth : booths) {
						RectF boundingBox = booth.getBoundingBox();
						if (boundingBox != null) {
							// Centre of the box, truncated: a box from 10 to 31 across has centreX
							// 20.5, stored as 20.
							coords = new Point((int) boundingBox.centerX(),
									(int) boundingBox.centerY());
							return coords;
						}
					}
				}
			}
		} else {
			// Once cached, the point is returned even if x, y or the booth data change later.
			return coords;
		}

		// A null result is not cached, so the next call tries the lookup again.
		return null;
	}

	@Override
	public JSONObject toJSONObject() {
		try {
			JSONObject result = new JSONObject();
			// Target type and target id are not written to this JSON.
			result.put("_id", id);
			result.put("map_id", mapId);
			result.put("booth_id", boothId);
			result.put("mod_id", moduleId);
			result.put("x", x);
			result.put("y", y);

			return result;

		} catch (Exception e) {
			return new JSONObject();
		}
	}

	/**
	 * Needed after targetType or targetId changes, because the getters reuse any cached object.
	 */
	public void resetTarget() {
		targetObject = null;
	}
}
