/*
 * Concrete sort entity that adds public string constants for sort kinds to LnsSortBase and
 * overrides the field-description JSON so that it returns null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSort extends LnsSortBase {

    /**
     * Six sort-kind names kept as plain Strings, with no enum to check them.
     */
    public static final String TYPE_ALPHA = "alpha";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_FIELD = "field";
    public static final String TYPE_HIGHLIGHT = "highlight";
    public static final String TYPE_RANDOM = "random";
    public static final String TYPE_VISIT = "visit";

    public LnsSort() {
    }

    public LnsSort(String id) {
        super(id);
    }

    public LnsSort(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        super(id, idModule, fieldDescriptionId, name, type, defaultSort, orderAsc);
    }

    /**
     * Always returns null, so callers of this override must handle a missing description object.
     */
    @Override
    public JSONObject getLnsFieldDescriptionJSONObject() {
        // There is no description for this type of object
        return null;
    }
}
