/*
 * Immutable message with the success flag alone.
 */
package com.alsadex.common.events.actions;

/**
 * The result of a guide-me request.
 */
public class GuideMeResultEvent {

    public final boolean success;

    public GuideMeResultEvent(boolean success) {
        this.success = success;
    }
}
