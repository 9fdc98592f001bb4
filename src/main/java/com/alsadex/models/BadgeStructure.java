/*
 * Model of idStructure, type and displayCode keyed by a Long id; constructors forward to the base
 * class and unknown JSON keys are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeStructure extends BadgeStructureBase {

    public BadgeStructure() {
    }

    public BadgeStructure(Long id) {
        super(id);
    }

    public BadgeStructure(Long id, String idStructure, String type, String displayCode) {
        super(id, idStructure, type, displayCode);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
