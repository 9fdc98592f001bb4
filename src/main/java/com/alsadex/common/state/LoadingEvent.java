/*
 * Immutable message: name carries the module label, and finished tells whether loading is over.
 */
package com.alsadex.common.state;

/**
 * Posted while event data is mapped: the module being loaded, or the end of the loading.
 */
public class LoadingEvent {

    public final long eventId;
    public final String name;
    public final boolean finished;

    public LoadingEvent(long eventId, String name, boolean finished) {
        this.eventId = eventId;
        this.name = name;
        this.finished = finished;
    }
}
