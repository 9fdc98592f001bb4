/*
 * Immutable message with public final fields.
 */
package com.alsadex.common.state;

/**
 * An error to show to the user, with an optional title.
 */
public class ErrorEvent {

    public final String title;
    public final String message;

    public ErrorEvent(String message) {
        // The one-argument form leaves the title null.
        this(null, message);
    }

    public ErrorEvent(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
