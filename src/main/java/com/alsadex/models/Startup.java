/*
 * Thin subclass of StartupBase whose constructors only forward their arguments, and Jackson
 * ignores unknown keys when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Startup extends StartupBase {

    public Startup() {
    }

    public Startup(String module, String moduleId) {
        super(module, moduleId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
