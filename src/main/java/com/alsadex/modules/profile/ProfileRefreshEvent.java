/*
 * Immutable event whose single success flag is fixed at construction and read by subscribers
 * through isSuccess.
 */
package com.alsadex.modules.profile;

/**
 * Posted when the profile was changed on the server and the local copy needs reloading.
 */
public class ProfileRefreshEvent {

    private final boolean success;

    public ProfileRefreshEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
