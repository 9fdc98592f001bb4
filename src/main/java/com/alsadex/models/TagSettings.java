/*
 * Concrete TagSettings entity; its constructors only forward to TagSettingsBase, which holds the
 * fields, the ListItem relation, DAO operations and JSON output.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TagSettings extends TagSettingsBase {

    public TagSettings() {
    }

    public TagSettings(Long id) {
        super(id);
    }

    public TagSettings(Long id, String idList, String title, String subtitle, Integer selmax, Integer selmin, String color) {
        super(id, idList, title, subtitle, selmax, selmin, color);
    }

}
