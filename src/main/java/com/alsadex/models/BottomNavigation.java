/*
 * Supplies the bottom navigation's item list as a JSON array under the key "tabs", leaving the
 * rest of the behaviour to BottomNavigationBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import org.json.JSONArray;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BottomNavigation extends BottomNavigationBase {

	public BottomNavigation() {
	}

	public BottomNavigation(Long id) {
		super(id);
	}

	public BottomNavigation(Long id, Long eventId, String title, String icon, String color, String textColor, String position) {
		super(id, eventId, title, icon, color, textColor, position);
	}

	@Override
	public JSONArray getBottomNavigationItemListJSONArray() {
		// Returns null rather than an empty array when CollectionUtils reports the list empty.
		if (!CollectionUtils.isEmptyCollection(getBottomNavigationItemList())) {
			JSONArray bottomNavigationItemJSONArray = new JSONArray();
			for (BottomNavigationItem bottomNavigationItem : getBottomNavigationItemList()) {
				// Each item adds its own toJSONObject, in list order.
				bottomNavigationItemJSONArray.put(bottomNavigationItem.toJSONObject());
			}
			return bottomNavigationItemJSONArray;
		}
		return null;
	}

	@Override
	public String getBottomNavigationItemListJSONArrayName() {
		return "tabs";
	}
}
