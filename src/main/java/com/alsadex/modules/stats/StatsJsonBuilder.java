/*
 * Builds the small JSON payload strings that StatsRecorder stores with each statistic. Every
 * public method starts from a fresh Jackson ObjectNode, copies in only the arguments that carry a
 * value, and returns the node serialized with toString, so a call with nothing to write yields
 * "{}". String arguments are skipped when TextUtils.isEmpty reports them null or "", while a few
 * fields such as front, accepted and dismissed are written without a check. Keys appear in the
 * order they are put. The module entry builders chain: module and moduleIdEntry call
 * moduleIdVisit, which, like moduleWithSubModule, ends in moduleVisit.
 */
package com.alsadex.modules.stats;

import android.location.Location;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.modules.map.gl.LocationMarker;
import com.alsadex.utils.JsonUtils;

import java.util.Locale;

public class StatsJsonBuilder {

	/**
	 * Each builder gets its own new empty node, so no keys carry over from one payload into the
	 * next.
	 */
	private static ObjectNode newNode() {
		return JsonUtils.getObjectMapper().createObjectNode();
	}

	/**
	 * All three keys are written only when end is after start. Start 1000 and end 4000 give
	 * {"start":1000,"end":4000,"elapsed":3000}, while equal or reversed times give "{}".
	 */
	public static String timeRange(long start, long end) {
		ObjectNode n = newNode();
		long elapsed = (end - start);
		if(elapsed > 0) {
			n.put("start", start);
			n.put("end", end);
			n.put("elapsed", elapsed);
		}
		return n.toString();
	}

	/**
	 * Shared shape for module entry payloads. Each string is written only when non-empty, and
	 * visit is written only as true, never as false. For example, ("lns", "abc", null, false)
	 * gives {"module":"lns","moduleId":"abc"}, and the same call with visit true adds
	 * "visit":true.
	 */
	public static String moduleVisit(String module, String moduleId,
			String subModule, boolean visit) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if(!TextUtils.isEmpty(subModule)) {
			n.put("subModule", subModule);
		}
		if(visit) {
			n.put("visit", true);
		}
		return n.toString();
	}

	/**
	 * Passes visit as false, so this payload never has a visit key.
	 */
	public static String moduleWithSubModule(String module, String moduleId,
			String subModule) {
		return moduleVisit(module, moduleId, subModule, false);
	}

	/**
	 * Passes a null subModule, so the subModule key is always absent here.
	 */
	public static String moduleIdVisit(String module, String moduleId,
			boolean visit) {
		return moduleVisit(module, moduleId, null, visit);
	}

	/**
	 * Through moduleIdVisit with false, the result holds at most the module and moduleId keys.
	 */
	public static String moduleIdEntry(String module, String moduleId) {
		return moduleIdVisit(module, moduleId, false);
	}

	/**
	 * Yields only {"module":...}, or "{}" when module is empty, because moduleId is null and visit
	 * is false.
	 */
	public static String module(String module) {
		return moduleIdVisit(module, null, false);
	}

	/**
	 * Follows the same skip-empty rule, with keys serialized in the order module, moduleId,
	 * entityId.
	 */
	public static String entityDetails(String module, String moduleId,
			String entityId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if(!TextUtils.isEmpty(entityId)) {
			n.put("entityId", entityId);
		}
		return n.toString();
	}

	/**
	 * Any of from, type or url may be missing from the result. The recorder always supplies
	 * "qrcode" as from.
	 */
	public static String link(String from, String type, String url) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(from)) {
			n.put("from", from);
		}
		if(!TextUtils.isEmpty(type)) {
			n.put("type", type);
		}
		if(!TextUtils.isEmpty(url)) {
			n.put("url", url);
		}
		return n.toString();
	}

	/**
	 * Writes only the module and entityId keys; moduleEntityOnly builds the same shape.
	 */
	public static String moduleEntity(String module, String entityId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(entityId)) {
			n.put("entityId", entityId);
		}
		return n.toString();
	}

	/**
	 * Adds a type key after module and entityId. The recorder uses it to tell note kinds apart,
	 * such as "photo" or "audio".
	 */
	public static String moduleEntityType(String module, String entityId,
			String type) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(entityId)) {
			n.put("entityId", entityId);
		}
		if(!TextUtils.isEmpty(type)) {
			n.put("type", type);
		}
		return n.toString();
	}

	/**
	 * Writes the third argument under campaignId; moduleIdCampaign produces the same keys in the
	 * same order.
	 */
	public static String moduleCampaign(String module, String moduleId,
			String campaignId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if(!TextUtils.isEmpty(campaignId)) {
			n.put("campaignId", campaignId);
		}
		return n.toString();
	}

	public static String moduleIdCampaign(String module, String moduleId,
			String campaignId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if(!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(campaignId)) {
			n.put("campaignId", campaignId);
		}
		return n.toString();
	}

	public static String moduleEntityOnly(String module, String entityId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(entityId)) {
			n.put("entityId", entityId);
		}
		return n.toString();
	}

	/**
	 * Gives {"url":...} or "{}"; urlOnly returns the same result for the same input.
	 */
	public static String url(String url) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(url)) {
			n.put("url", url);
		}
		return n.toString();
	}

	public static String urlOnly(String url) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(url)) {
			n.put("url", url);
		}
		return n.toString();
	}

	/**
	 * Has five optional keys, each dropped when empty; sortFdid is copied exactly as passed.
	 */
	public static String sortedList(String module, String moduleId,
			String categoryId, String sortType, String sortFdid) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			n.put("categoryId", categoryId);
		}
		if (!TextUtils.isEmpty(sortType)) {
			n.put("sortType", sortType);
		}
		if (!TextUtils.isEmpty(sortFdid)) {
			n.put("sortFdid", sortFdid);
		}
		return n.toString();
	}

	/**
	 * A null location yields "{}". Otherwise all four keys are written as JSON numbers from the
	 * Location getters: accuracy is a float and the other three are doubles.
	 */
	public static String location(Location location) {
		ObjectNode n = newNode();
		if (location != null) {
			n.put("latitude", location.getLatitude());
			n.put("longitude", location.getLongitude());
			n.put("altitude", location.getAltitude());
			n.put("accuracy", location.getAccuracy());
		}
		return n.toString();
	}

	/**
	 * Every key depends on a non-null marker. Without one the result is "{}" even when the ids are
	 * given.
	 */
	public static String geoPosition(LocationMarker marker, String moduleId,
			String mapId, String userId) {
		ObjectNode n = newNode();
		if (marker != null) {
			if (marker.getPosition() != null) {
				// Coordinates go through String.valueOf, so readers of the payload get quoted text
				// rather than JSON numbers.
				n.put("x", String.valueOf(marker.getPosition().x));
				n.put("y", String.valueOf(marker.getPosition().y));
			}
			if (!TextUtils.isEmpty(moduleId)) {
				n.put("moduleId", moduleId);
			}
			if (!TextUtils.isEmpty(mapId)) {
				n.put("mapId", mapId);
			}
			if (!TextUtils.isEmpty(userId)) {
				n.put("userId", userId);
			}
		}
		return n.toString();
	}

	/**
	 * Unlike module and layer, front is put without an empty check. A null front therefore
	 * serializes as "front":null and an empty one as "front":"". frontLayerSave and
	 * frontLayerShare build the same shape.
	 */
	public static String frontLayer(String module, String front, String layer) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			n.put("layer", layer);
		}
		n.put("front", front);
		return n.toString();
	}

	public static String frontLayerSave(String module, String front, String layer) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			n.put("layer", layer);
		}
		n.put("front", front);
		return n.toString();
	}

	public static String frontLayerShare(String module, String front, String layer) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			n.put("layer", layer);
		}
		n.put("front", front);
		return n.toString();
	}

	/**
	 * accepted is always written, so a false value appears explicitly in the payload.
	 */
	public static String moduleAccepted(String module, boolean accepted) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		n.put("accepted", accepted);
		return n.toString();
	}

	/**
	 * Always holds exactly one key: {"dismissed":true} or {"dismissed":false}.
	 */
	public static String dismissed(boolean dismissed) {
		ObjectNode n = newNode();
		n.put("dismissed", dismissed);
		return n.toString();
	}

	public static String pathfinding(String source, String destination) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(source)) {
			n.put("source", source);
		}
		if (!TextUtils.isEmpty(destination)) {
			n.put("destination", destination);
		}
		return n.toString();
	}

	/**
	 * Maps the stored sync preference code to a label: 0 to "never", 1 to "wifi" and 2 to "auto".
	 */
	public static String updateMode(int updateMode) {
		String mode = null;
		switch (updateMode) {
			case 0: mode = "never"; break;
			case 1: mode = "wifi"; break;
			case 2: mode = "auto"; break;
		}
		ObjectNode n = newNode();
		// Any other code leaves mode null, which TextUtils.isEmpty treats as empty. A code of 5,
		// for example, gives "{}".
		if (!TextUtils.isEmpty(mode)) {
			n.put("mode", mode);
		}
		return n.toString();
	}

	public static String beaconTrigger(String triggerId) {
		ObjectNode n = newNode();
		if(!TextUtils.isEmpty(triggerId)) {
			n.put("triggerId", triggerId);
		}
		return n.toString();
	}

	/**
	 * stands is stored as one string value, in whatever form the caller passes it.
	 */
	public static String mapLocate(String mapId, String lnsId, String moduleId, String stands) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(mapId)) {
			n.put("mapId", mapId);
		}
		if (!TextUtils.isEmpty(lnsId)) {
			n.put("lnsId", lnsId);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(stands)) {
			n.put("stands", stands);
		}
		return n.toString();
	}

	public static String searchKeyword(String keyword) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(keyword)) {
			n.put("keyword", keyword);
		}
		return n.toString();
	}

	/**
	 * Key order follows the put calls: poiId, then mapId, then moduleId.
	 */
	public static String poiClick(String poiId, String mapId, String moduleId) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(poiId)) {
			n.put("poiId", poiId);
		}
		if (!TextUtils.isEmpty(mapId)) {
			n.put("mapId", mapId);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		return n.toString();
	}

	public static String standClick(String mapId, String moduleId, String boothId) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(mapId)) {
			n.put("mapId", mapId);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(boothId)) {
			n.put("boothId", boothId);
		}
		return n.toString();
	}

	/**
	 * Build string for moduleEntry that includes device type and locale
	 */
	public static String moduleEntryWithLocale(String moduleId, String module, String subModule) {
		ObjectNode n = newNode();
		if (!TextUtils.isEmpty(moduleId)) {
			n.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(module)) {
			n.put("module", module);
		}
		if (!TextUtils.isEmpty(subModule)) {
			n.put("subModule", subModule);
		}

		// These two keys are always present, so even all-empty arguments give
		// {"device_type":"android","lang":...}. lang is the language code of the default locale at
		// call time, for example "fr" under a French locale.
		n.put("device_type",  "android");
		n.put("lang", Locale.getDefault().getLanguage());
		return n.toString();
	}

}
