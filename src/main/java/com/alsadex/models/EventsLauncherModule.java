/*
 * A concrete events-launcher module whose JSON form adds the type tag "tp" set to
 * "events-launcher" and stores its external events under "list", because the base toJSONObject
 * asks getExternalEventListJSONArrayName for that key.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsLauncherModule extends EventsLauncherModuleBase {

    public EventsLauncherModule() {
    }

    public EventsLauncherModule(String id) {
        super(id);
    }

    public EventsLauncherModule(String id, String name, Boolean isEnabled, Boolean addCode) {
        super(id, name, isEnabled, addCode);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = super.toJSONObject();
        try {
            // If adding the tag fails, the exception is ignored and the base object is returned
            // without it.
            jsonObject.put("tp", "events-launcher");
        } catch (Exception e) {
        }
        return jsonObject;
    }

    @Override
    public String getExternalEventListJSONArrayName() {
        return "list";
    }
}
