/*
 * Model keyed by a Long id whose constructors pass module, moduleId and loc to the base class;
 * unknown JSON keys are ignored when read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AdvertConfig extends AdvertConfigBase {

    public AdvertConfig() {
    }

    public AdvertConfig(Long id) {
        super(id);
    }

    public AdvertConfig(Long id, String module, String moduleId, String loc) {
        super(id, module, moduleId, loc);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
