/*
 * Opens the map at a booth named in a link. Both paths look up stored map locations for the booth
 * id in the current session's database and take the first match. When no location matches, launch
 * falls back to the first map module and its first map, and it gives up only if no module id or
 * map id is found. dispatch has no fallback and returns false without a match.
 */
package com.alsadex.guri;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.dispatch.MapDispatcher;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class MapLocationAction extends DeepLinkAction<MapLocationAction.MapLocationParams> {

	@Override
	protected MapLocationParams parseParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
		return readParams(objectMapper, jsonNode);
	}

	@Override
	public boolean launch(Context context) {
		if (getParams() == null) {
			return false;
		}
		final MapLocation mapLocation = findLocation();
		String moduleId;
		String mapId;
		String boothId;
		// Fallback example: with boothId "B12", no stored location, and modules [M1 with maps [A,
		// B]], the result is moduleId "M1", mapId "A" and boothId null, so the map opens without a
		// booth.
		if (mapLocation == null) {
			final List<MapModule> mapModules = Application.getInstance().getCurrentSession().getMapModuleDao().queryBuilder().list();
			if (!CollectionUtils.isEmptyCollection(mapModules)) {
				moduleId = mapModules.get(0).getId();
				if (!CollectionUtils.isEmptyCollection(mapModules.get(0).getMaps())) {
					mapId = mapModules.get(0).getMaps().get(0).getId();
				} else {
					mapId = null;
				}
			} else {
				moduleId = null;
				mapId = null;
			}
			boothId = null;
		} else {
			moduleId = mapLocation.getModuleId();
			mapId = mapLocation.getMapId();
			boothId = mapLocation.getBoothId();
		}

		// This check covers both an empty database and a stored location that lacks a module id or
		// map id.
		if (TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(mapId)) {
			return false;
		}

		final MapDispatcher dispatcher = new MapDispatcher(context, eventId);
		// The module id is set on the dispatcher before dispatchBooth is called, which takes only
		// the map and booth.
		dispatcher.setModuleId(moduleId);
		return dispatcher.dispatchBooth(mapId, boothId);
	}

	protected MapLocationParams readParams(ObjectMapper objectMapper, JsonNode jsonNode) throws JsonProcessingException {
		return objectMapper.treeToValue(jsonNode, MapLocationParams.class);
	}

	@JsonIgnoreProperties
	public static class MapLocationParams {

		@JsonProperty("boothId")
		String boothId;

		MapLocationParams() {

		}

		@Override public String
		toString() {
			return "Json{" +
					"boothId='" + boothId + '\'' +
					'}';
		}
	}

	public interface MapLocationDispatcher {

		boolean dispatchMapLocation(long eventId, String moduleId, String mapId, String boothId);

	}

	@Override
	public boolean dispatch(final DeepLinkDispatcher deepLinkDispatcher) {
		if (getParams() == null) {
			return false;
		}
		final MapLocation mapLocation = findLocation();
		if (mapLocation == null) {
			return false;
		}
		return deepLinkDispatcher.dispatchMapLocation(getEventId(), mapLocation.getModuleId(), mapLocation.getMapId(), mapLocation.getBoothId());
	}

	/**
	 * Queries by equality on boothId. When several locations share that id, the first one in the
	 * returned list is used, and an empty result yields null. Params must be non-null, which both
	 * callers check first.
	 */
	private MapLocation findLocation() {
		final List<MapLocation> locations = Application.getInstance().getCurrentSession().getMapLocationDao()
				.queryBuilder()
				.where(MapLocationDao.Properties.BoothId.eq(getParams().boothId))
				.list();
		return !CollectionUtils.isEmptyCollection(locations) ? locations.get(0) : null;
	}

}
