/*
 * Immutable bus message that carries only the event id.
 */
package com.alsadex.common.callback;

/**
 * Posted when the leads qualifiers of an event have changed.
 */
public class QualifiersChangedEvent {

    public final long eventId;

    public QualifiersChangedEvent(long eventId) {
        this.eventId = eventId;
    }
}
