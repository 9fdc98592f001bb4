/*
 * Extends the stored visit with a JSON form that starts from VisitBase.toJSONObject and adds a
 * fixed "tp" value of "myVisit" and the list of enabled modules.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Visit extends VisitBase {

    public Visit() {
        // This Empty constructor is important for Jackson mapper !
    }

    public Visit(String id) {
        super(id);
    }

    public Visit(String id, String name, Boolean enabled, Boolean reportEnabled, Boolean checkboxEnabled, Boolean checkboxChecked, String checkboxText, String legalMentionsText, Boolean legalMentionsEnabled, List<String> lnsModulesEnabled, Boolean isConnected, Long idCollect) {
        super(id, name, enabled, reportEnabled, checkboxEnabled, checkboxChecked, checkboxText, legalMentionsText, legalMentionsEnabled, lnsModulesEnabled, isConnected, idCollect);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject o = super.toJSONObject();
        try {
            // Exceptions here are swallowed, so keys added before the failure stay and the rest
            // are missing. Example: modules ["a","b"] become "modulesEnabled":
            // [{"moduleId":"a"},{"moduleId":"b"}]; when the helper reports the list empty, the key
            // is left out.
            o.put("tp", "myVisit");

            if (!CollectionUtils.isEmptyCollection(lnsModulesEnabled)) {
                JSONArray modulesArray = new JSONArray();
                for (String moduleId : lnsModulesEnabled) {
                    JSONObject moduleObject = new JSONObject();
                    moduleObject.put("moduleId", moduleId);
                    modulesArray.put(moduleObject);
                }
                o.put("modulesEnabled", modulesArray);
            }
        } catch (Exception ignored) {
            // do nothing
        }

        return o;
    }

}
