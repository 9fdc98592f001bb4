/*
 * Timeline entity whose JSON output extends the base object with a settings object. toJSONObject
 * starts from TimelineBase.toJSONObject, then builds settings.design from the feed, bonjour home
 * and bonjour card designs, and settings.options from the settings options.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Timeline extends TimelineBase {

    public Timeline() {
    }

    public Timeline(String id) {
        super(id);
    }

    public Timeline(String id, String name, String type, String isEnabled, String stringifiedModuleInfo, Long idDesignFeed, Long idDesignBonjourHome, Long idDesignBonjourCard, Long idSettingsOptions) {
        super(id, name, type, isEnabled, stringifiedModuleInfo, idDesignFeed, idDesignBonjourHome, idDesignBonjourCard, idSettingsOptions);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject o = super.toJSONObject();
        try {
            JSONObject settings = new JSONObject();

            try {
                JSONObject design = new JSONObject();

                // Each part has its own try, so an exception while fetching or serializing one
                // part leaves only that key out, for example a design with no "feeds".
                try {
                    design.put("feeds", getTimelineDesignFeed().toJSONObject());
                } catch (Exception ignored) { }

                try {
                    design.put("bonjourHome", getTimelineDesignBonjourHome().toJSONObject());
                } catch (Exception ignored) { }

                try {
                    design.put("bonjourCard", getTimelineDesignBonjourCard().toJSONObject());
                } catch (Exception ignored) { }

                // design is added even when all three parts failed, as an empty object.
                settings.put("design", design);
            } catch (Exception ignored) { }

            try {
                settings.put("options", getTimelineSettingsOptions().toJSONObject());
            } catch (Exception ignored) { }

            o.put("settings", settings);

            return o;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
