/*
 * Carries the list object the sender passed, without copying it.
 */
package com.alsadex.common.bus.init;

import com.alsadex.models.ExternalEvent;

import java.util.List;

/**
 * Bus event carrying the external events of a launcher once they are initialised.
 */
public class InitEvent {

    public final List<ExternalEvent> events;

    public InitEvent(List<ExternalEvent> events) {
        this.events = events;
    }
}
