/*
 * Holds displayLocation with no setter, since the JSON reader fills the field directly.
 */
package com.alsadex.modules.profile;

/**
 * Stand location of a profile field, read by Gson from the field's "json" value.
 */
public class BoothLocation {

    private String displayLocation;

    public String getDisplayLocation() {
        return displayLocation;
    }
}
