/*
 * Section model that uses its name as its text form, builds a short upper-case label from it, and
 * renames one inherited JSON array key.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSection extends LnsSectionBase {

    public LnsSection() {
        super();
    }

    public LnsSection(Long id) {
        super(id);
    }

    public LnsSection(Long id, String idStructure, Integer prio, Integer columns, String name) {
        super(id, idStructure, prio, columns, name);
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getAbbreviationName() {
        if(TextUtils.isEmpty(name)) {
            return null;
        }
        // First up to three characters, upper-cased: "kitchen" gives "KIT", "ab" gives "AB".
        return name.substring(0, Math.min(3, name.length())).toUpperCase();
    }

    @Override
    public String getLnsFieldDescriptionListJSONArrayName() {
        return "f";
    }

}
