/*
 * Specialises ListItemBase in three ways. It returns the element list sorted, finds tag settings
 * by querying on this item's id, and exports the element array under the key "elements".
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.TagSettingsDao;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListItem extends ListItemBase {

	public ListItem() {
		super();
	}

	public ListItem(String id) {
		super(id);
	}

	public ListItem(String id, Integer up, Boolean tag, Long idTagSettings) {
		super(id, up, tag, idTagSettings);
	}

	/** Returns the elements sorted by order (missing order first), then by text. */
	@Override
	public List<ListElement> getListElementList() {
		List<ListElement> listElementList = super.getListElementList();

		// Sorts in place the list the superclass caches, so every call reorders that same list
		// object.
		Collections.sort(listElementList, new Comparator<ListElement>() {

			@Override
			public int compare(ListElement lhs, ListElement rhs) {

				// A missing order counts as -1, so unordered elements come before any order of 0
				// or more. For example, orders null, 2, 1 come out as null, 1, 2.
				Integer lhsOrder = (lhs.getOrder() != null) ? lhs.getOrder() : -1;
				Integer rhsOrder = (rhs.getOrder() != null) ? rhs.getOrder() : -1;

				int compareOrder = lhsOrder.compareTo(rhsOrder);
				if (compareOrder != 0) {
					return compareOrder;
				}

				// Ties fall back to the text s compared without regard to case, so "apple" comes
				// before "Banana". Both s values must be non-null here.
				return lhs.getS().toLowerCase().compareToIgnoreCase(rhs.getS().toLowerCase());
			}
		});

		return listElementList ;
	}

	@Override
	public JSONObject getTagSettingsJSONObject() {

		TagSettings tagSettings = null;

		// Looks up the TagSettings whose IdList equals this item's id, not the one named by
		// idTagSettings. unique() yields null when nothing matches, and daoSession must be set.
		tagSettings = daoSession.getTagSettingsDao().queryBuilder().where(TagSettingsDao.Properties.IdList.eq(id)).unique();

		return (tagSettings != null) ? tagSettings.toJSONObject() : null;
	}

	@Override
	public String getListElementListJSONArrayName() {
		return "elements";
	}

}
