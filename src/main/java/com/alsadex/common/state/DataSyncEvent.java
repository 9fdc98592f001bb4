/*
 * Immutable message read through getters. finished and successful are independent, so a sender can
 * report a finished failure or an unfinished success, with errorMessage set as the sender chose.
 */
package com.alsadex.common.state;

/**
 * Posted when the data of an event has been loaded or updated, successfully or not.
 */
public class DataSyncEvent {

    private final long eventId;
    private final boolean successful;
    private final String errorMessage;
    private final boolean finished;

    public DataSyncEvent(long eventId, boolean successful, String errorMessage, boolean finished) {
        this.eventId = eventId;
        this.successful = successful;
        this.errorMessage = errorMessage;
        this.finished = finished;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFinished() {
        return finished;
    }
}
