/*
 * Module model keyed by a String id with display, type, name, availability flag and webapp string;
 * the constructors forward to the superclass, and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaV4Module extends MyAgendaV4ModuleBase {

    public MyAgendaV4Module() {
    }

    public MyAgendaV4Module(String id) {
        super(id);
    }

    public MyAgendaV4Module(String id, String display, String type, String name, Boolean isAvailable, String webapp) {
        super(id, display, type, name, isAvailable, webapp);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
