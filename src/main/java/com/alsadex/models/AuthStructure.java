/*
 * Concrete structure entity that Jackson maps from JSON while skipping unknown properties. Its
 * constructors forward to the base, and it overrides field serialization so the lazy relation is
 * fetched once into a local list before the emptiness check and the loop.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthStructure extends AuthStructureBase {

    public AuthStructure() {
	    super();
	}

	public AuthStructure(String _id) {
        super(_id);
    }

    public AuthStructure(String _id, Long idAuthStructure, String title, String moderation, String moderationTitle, String moderationDesc, String moderationButton) {
        super(_id, idAuthStructure, title, moderation, moderationTitle, moderationDesc, moderationButton);
    }

	/**
	 * Serializes this structure's own fields; the entity must be attached to a session.
	 */
	@Override
	public JSONArray getFieldsJSONArray() {
		List<AuthField> authFieldList = getFields();
		if (! CollectionUtils.isEmptyCollection(authFieldList)) {
			JSONArray jsonArray = new JSONArray();
			for (AuthField authField : authFieldList) {
				jsonArray.put(authField.toJSONObject());
			}
			return jsonArray;
		}
		// Returns null rather than an empty array when there are no fields, the same as the base
		// version.
		return null;
	}

}
