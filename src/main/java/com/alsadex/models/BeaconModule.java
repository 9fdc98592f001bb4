/*
 * Module model keyed by a String id with a name and an enabled flag; constructors forward to the
 * base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconModule extends BeaconModuleBase {

    public BeaconModule() {
    }

    public BeaconModule(String id) {
        super(id);
    }

    public BeaconModule(String id, String name, Boolean enabled) {
        super(id, name, enabled);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
