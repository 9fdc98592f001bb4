/*
 * Immutable value object; all three values are set in the constructor and only read through the
 * getters afterwards.
 */
package com.alsadex.auth;

/**
 * What the account screens need to sign in to one event: its id and the login and password hints
 * its settings give.
 */
public class AuthOptions {

    /**
     * The hints are stored exactly as passed, with no null check or default.
     */
    private final long eventId;
    private final String loginHint;
    private final String passwordHint;

    public AuthOptions(long eventId, String loginHint, String passwordHint) {
        this.eventId = eventId;
        this.loginHint = loginHint;
        this.passwordHint = passwordHint;
    }

    public long getEventId() {
        return eventId;
    }

    public String getLoginHint() {
        return loginHint;
    }

    public String getPasswordHint() {
        return passwordHint;
    }
}
