/*
 * Immutable message naming only the event whose account profile changed.
 */
package com.alsadex.common.events;

/**
 * Posted when the profile of an event's account has changed.
 */
public class ProfileChangedEvent {

    private final long eventId;

    public ProfileChangedEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
