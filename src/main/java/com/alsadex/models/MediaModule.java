/*
 * Gives a media module its JSON form: id, a fixed "tp" tag, name, availability, the three
 * file-name fields, and the categories and medias each wrapped as {"delete": [], "list": [...]}.
 * The two wrappers catch their own failures and give an empty object, so a failed lookup there
 * does not end toJSONObject.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class MediaModule extends MediaModuleBase {

    public MediaModule() {
        super();
    }

    public MediaModule(String id) {
        super(id);
    }

    public MediaModule(String id, String name, Boolean isEnabled, String pictureName, String movieName, String fileName) {
        super(id, name, isEnabled, pictureName, movieName, fileName);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            jsonObject.put("tp","media-legacy");
            jsonObject.put("name",name);
            jsonObject.put("isAvailable",isEnabled);
            jsonObject.put("picturename",pictureName);
            jsonObject.put("moviename",movieName);
            jsonObject.put("filename",fileName);
            jsonObject.put("categories",getCategoriesJSONObject());
            jsonObject.put("medias",getMediasJSONObject());
            return jsonObject;
        } catch (Exception e) { }
        // Any other failure discards everything written and returns an empty object, unlike
        // MapModule, which keeps the partly filled one.
        return new JSONObject();
    }

    public JSONObject getCategoriesJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("delete",new JSONArray());
            // A null array from getCategoriesJSONArray drops "list", leaving only the empty
            // "delete" array.
            jsonObject.put("list",getCategoriesJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return new JSONObject();
    }

    public JSONObject getMediasJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("delete",new JSONArray());
            // Same shape as the categories wrapper, built from the module's media list.
            jsonObject.put("list",getMediasJSONArray());
            return jsonObject;
        } catch (Exception e) { }
        return new JSONObject();
    }
}
