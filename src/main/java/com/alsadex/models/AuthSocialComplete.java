/*
 * Builds the JSON list for a social completion entry from the SocialCompleteItem rows in the
 * database, one JSON object per row.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthSocialComplete extends AuthSocialCompleteBase {

	public AuthSocialComplete() {

	}

	public AuthSocialComplete(String profileId) {

		super(profileId);
	}

	public AuthSocialComplete(String id, Boolean isActivated) {

		super(id, isActivated);
	}

	@Override
	public JSONArray getListJSONArray() {

		// Reads every SocialCompleteItem row, whatever this object's fields hold, through the
		// inherited daoSession, which must already be attached.
		List<SocialCompleteItem> items = daoSession.getSocialCompleteItemDao().loadAll();

		if (!CollectionUtils.isEmptyCollection(items)) {

			JSONArray list = new JSONArray();

			for (SocialCompleteItem item : items) {

				list.put(item.toJSONObject());
			}

			return list;
		}

		// Returns null, not an empty JSONArray, when the helper reports no items, so callers must
		// handle null.
		return null;
	}
}
