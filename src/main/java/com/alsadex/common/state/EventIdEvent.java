/*
 * Immutable message that carries the event id and nothing else.
 */
package com.alsadex.common.state;

/**
 * Posted when work on an event is over, naming only the event.
 */
public class EventIdEvent {

    private final long eventId;

    public EventIdEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
