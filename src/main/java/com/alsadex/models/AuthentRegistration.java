/*
 * Concrete registration entity whose constructors forward to the base. It overrides structure
 * serialization to fetch the lazily loaded structures once into a local list and serialize each
 * one through AuthStructure.toJSONObject.
 */
package com.alsadex.models;

import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;

public class AuthentRegistration extends AuthentRegistrationBase {

    public AuthentRegistration() {
        super();
    }

    public AuthentRegistration(Long id) {
        super(id);
    }

    public AuthentRegistration(Long eventId, Long id, String submitLabel, String cnilDeclaration, String cguLabel, String cguUrl, String cguText, Boolean isMultiLogin, String profileId, String explanatoryText, String tabName) {
        super(eventId, id, submitLabel, cnilDeclaration, cguLabel, cguUrl, cguText, isMultiLogin, profileId, explanatoryText, tabName);
    }

    /**
     * Serializes this registration's own structures; the entity must be attached to a session.
     */
    @Override
    public JSONArray getStructuresJSONArray() {
        // The emptiness check and the loop both use this one fetched list, instead of calling
        // getStructures twice as the base version does.
        List<AuthStructure> authStructureList = getStructures();
        if (! CollectionUtils.isEmptyCollection(authStructureList)) {
            JSONArray jsonArray = new JSONArray();
            for (AuthStructure authStructure : authStructureList) {
                jsonArray.put(authStructure.toJSONObject());
            }
            return jsonArray;
        }
        return null;
    }

}
