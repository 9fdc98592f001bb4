package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Concrete ask-for-id entity. All behaviour lives in LeadsSettingsAskForIdBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsAskForId extends LeadsSettingsAskForIdBase {


    public LeadsSettingsAskForId() {
    }

    public LeadsSettingsAskForId(Long id) {
        super(id);
    }

    public LeadsSettingsAskForId(Long id, Long idSettings, String name, Boolean enabled, String bgColor, String color) {
        super(id, idSettings, name, enabled, bgColor, color);
    }


}
