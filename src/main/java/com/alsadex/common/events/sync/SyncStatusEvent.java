/*
 * Immutable message pairing the event id with one of the two phases, so syncs of different events
 * can be told apart.
 */
package com.alsadex.common.events.sync;

/**
 * Posted when a sync of an event's data starts and when it ends.
 */
public class SyncStatusEvent {

    public enum SyncStatus {
        STARTED,
        ENDED
    }

    public final long eventId;
    public final SyncStatus status;

    public SyncStatusEvent(long eventId, SyncStatus status) {
        this.eventId = eventId;
        this.status = status;
    }
}
