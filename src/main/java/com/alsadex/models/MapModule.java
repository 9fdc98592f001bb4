/*
 * Gives a map module its JSON form: the id, name and availability flag plus the POI, location and
 * waypoint arrays from the base class, with the module's plans wrapped in an "elements" object
 * instead of a plain "maps" array.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MapModule extends MapModuleBase {

    public MapModule() {
        super();
    }

    public MapModule(String id) {
        super(id);
    }

    public MapModule(String id, String name, Boolean isEnabled) {
        super(id, name, isEnabled);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("name",name);
            jsonObject.put("isAvailable",isEnabled);
            jsonObject.put(getPoisJSONArrayName(),getPoisJSONArray());
            jsonObject.put(getLocationsJSONArrayName(),getLocationsJSONArray());
            // getElementsJSONObject catches its own failures, so a plan lookup that throws leaves
            // "elements" as an empty object instead of ending this method.
            jsonObject.put("elements",getElementsJSONObject());
            jsonObject.put(getWaypointsJSONArrayName(),getWaypointsJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        // On a detached module the plain fields are kept without the relations it cannot load.
        return jsonObject;
    }

    public JSONObject getElementsJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("delete",new JSONArray());
            // When getMapsJSONArray gives null for no plans, put drops the key and the result is
            // just {"delete": []}.
            jsonObject.put("list",getMapsJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return new JSONObject();
    }
}
