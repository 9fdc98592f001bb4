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
	 * Serializes every AuthField in the session's table, not only this structure's fields;
	 * daoSession must be set or this throws NullPointerException.
	 */
	@Override
	public JSONArray getFieldsJSONArray() {
		List<AuthField> authFieldList = this.daoSession.getAuthFieldDao().loadAll();
		if (! CollectionUtils.isEmptyCollection(authFieldList)) {
			JSONArray jsonArray = new JSONArray();
			for (AuthField authField : authFieldList) {
				jsonArray.put(authField.toJSONObject());
			}
			return jsonArray;
		}
		return null;
	}

}
