/*
 * Immutable request; force is carried unchanged to whichever handler runs the sync.
 */
package com.alsadex.common.data.config;

/**
 * Asks for a sync of an event's data.
 */
public class EventSyncEvent {

    public final long eventId;
    public final boolean force;

    public EventSyncEvent(long eventId, boolean force) {
        this.eventId = eventId;
        this.force = force;
    }
}
