/*
 * Immutable message: true marks the start, false the end.
 */
package com.alsadex.common.state;

/**
 * Posted when the clearing of an event's cached data starts and when it ends.
 */
public class CacheClearEvent {

    private final boolean started;

    public CacheClearEvent(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }
}
