/*
 * Holds one ProfileSettings created with the object; the getter always returns that same instance.
 */
package com.alsadex.models;

/**
 * The account settings sent to the server: the profile settings the user chose.
 */
public class AccountSetting {

    private final ProfileSettings settings = new ProfileSettings();

    public ProfileSettings getSettings() {
        return settings;
    }
}
