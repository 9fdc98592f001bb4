package com.alsadex.common.bus.init;

import com.alsadex.models.ExternalEvent;

import java.util.List;

/**
 * Bus event carrying the external events of a launcher once they are initialised.
 */
public class InitEvent {

    public final List<ExternalEvent> eventId;

    public InitEvent(List<ExternalEvent> eventId) {
        this.eventId = eventId;
    }
}
