/*
 * Immutable holder of one string, set at construction and read through getCode; the access-token
 * task posts it carrying the token.
 */
package com.alsadex.modules.profile;

/**
 * Posted when LinkedIn granted an access token for completing the profile.
 */
public class LinkedInCodeEvent {

    private final String code;

    public LinkedInCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
