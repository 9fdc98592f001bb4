/*
 * Concrete timeline settings entity; its constructors only forward to TimelineSettingsOptionsBase,
 * so all state and behaviour live there.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TimelineSettingsOptions extends TimelineSettingsOptionsBase {

    public TimelineSettingsOptions() {
       super();
    }

    public TimelineSettingsOptions(Long id) {
        super(id);
    }

    /**
     * Arguments reach the base constructor in the same order: id, idModule, then the ten flags.
     */
    public TimelineSettingsOptions(Long id, String idModule, Boolean hasBonjour, Boolean hasPosts, Boolean hasPushs, Boolean hasText, Boolean hasImg, Boolean hasComments, Boolean hasLikes, Boolean isModerated, Boolean hasReport, Boolean hasProfileFeed) {
        super(id, idModule, hasBonjour, hasPosts, hasPushs, hasText, hasImg, hasComments, hasLikes, isModerated, hasReport, hasProfileFeed);
    }

}
