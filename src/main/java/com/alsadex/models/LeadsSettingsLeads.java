/*
 * Leads settings entry carrying name, background, color and enabled flag under an idSettings
 * value; the constructors forward everything to the superclass, and unknown JSON properties are
 * ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsLeads extends LeadsSettingsLeadsBase {

    public LeadsSettingsLeads() {
    }

    public LeadsSettingsLeads(Long id) {
        super(id);
    }

    public LeadsSettingsLeads(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        super(id, idSettings, name, background, color, enabled);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
