/*
 * Immutable bus message naming the event and whether its leads sync succeeded.
 */
package com.alsadex.common.callback;

/**
 * Posted when a sync of the leads of an event ends.
 */
public class LeadsSyncEvent {

    public final long eventId;
    public final boolean success;

    public LeadsSyncEvent(long eventId, boolean success) {
        this.eventId = eventId;
        this.success = success;
    }
}
