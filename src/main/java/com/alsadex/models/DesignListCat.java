/*
 * Extends DesignListCatBase so that toJSONObject also emits a "tpls" array. The array is built
 * from getTpls(), with null entries dropped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DesignListCat extends DesignListCatBase {

    public DesignListCat() {
    }

    public DesignListCat(Long id) {
        super(id);
    }

    public DesignListCat(Long id, String idModule, byte[] __tpls, String bgEvenCol, String bgOddCol, String txtEvenCol, String txtOddCol, String tlEvenCol, String tlOddCol, Integer mlTitle, String ctBgEvCol, String ctBgOddCol, String ctTxtEvCol, String ctTxtOdCol, String favICol, String favBgCol) {
        super(id, idModule, __tpls, bgEvenCol, bgOddCol, txtEvenCol, txtOddCol, tlEvenCol, tlOddCol, mlTitle, ctBgEvCol, ctBgOddCol, ctTxtEvCol, ctTxtOdCol, favICol, favBgCol);
    }

    @Override
    public JSONObject toJSONObject() {
        // Starts from the base class's JSON and adds only "tpls". If anything fails, an empty
        // object is returned in place of the base fields.
        JSONObject jsonObject = super.toJSONObject();
        try {
            jsonObject.put("tpls", getTemplatesJSONArray());
            return jsonObject;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONArray getTemplatesJSONArray() {
        // For a null template collection, or one accepted by CollectionUtils.isEmptyArray, this
        // returns null, so the put above removes "tpls" instead of writing an empty array.
        if (this.getTpls() == null || CollectionUtils.isEmptyArray(this.getTpls())) {
            return null;
        }

        JSONArray templatesJSONArray = new JSONArray();
        for (Integer template : this.getTpls()) {
            // Null entries are skipped. Example: templates [3, null, 5] give the JSON array [3,5].
            if (template != null) {
                templatesJSONArray.put(template);
            }
        }
        return templatesJSONArray;
    }
}
