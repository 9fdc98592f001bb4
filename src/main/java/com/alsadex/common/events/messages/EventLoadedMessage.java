/*
 * Immutable message naming only the event.
 */
package com.alsadex.common.events.messages;

/**
 * Posted when new messages of an event have been loaded.
 */
public class EventLoadedMessage {

    public final long eventId;

    public EventLoadedMessage(long eventId) {
        this.eventId = eventId;
    }
}
