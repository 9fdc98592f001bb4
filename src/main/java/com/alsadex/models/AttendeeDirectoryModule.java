/*
 * Model keyed by a String id, with display, type, name, an isAvailable flag, webapp and a Long
 * idSettings; constructors only forward to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeDirectoryModule extends AttendeeDirectoryModuleBase {

    public AttendeeDirectoryModule() {
    }

    public AttendeeDirectoryModule(String id) {
        super(id);
    }

    public AttendeeDirectoryModule(String id, String display, String type, String name, Boolean isAvailable, String webapp, Long idSettings) {
        super(id, display, type, name, isAvailable, webapp, idSettings);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
