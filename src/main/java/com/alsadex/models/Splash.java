/*
 * Splash adds no state of its own: its constructors only forward to SplashBase, and
 * @JsonIgnoreProperties lets Jackson skip JSON keys the class has no property for.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Splash extends SplashBase {

    public Splash() {
    }

    public Splash(String id) {
        super(id);
    }

    public Splash(String id, String campaignName, String imageUrl, String target, Integer time, Integer sort, Long eventId) {
        super(id, campaignName, imageUrl, target, time, sort, eventId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
