/*
 * Immutable bus message with public final fields naming the event and its outcome.
 */
package com.alsadex.common.callback;

/**
 * Posted when a deletion of leads ends, with its result code.
 */
public class LeadsDeletedEvent {

    public final long eventId;
    public final boolean finished;
    public final int resultCode;

    public LeadsDeletedEvent(long eventId, boolean finished) {
        // Without a result code the event carries 0.
        this(eventId, finished, 0);
    }

    public LeadsDeletedEvent(long eventId, boolean finished, int resultCode) {
        this.eventId = eventId;
        this.finished = finished;
        this.resultCode = resultCode;
    }
}
