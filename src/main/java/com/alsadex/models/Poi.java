/*
 * Point-of-interest model keyed by a String id with a moduleId, name and two icon strings; the
 * constructors forward to the superclass.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Poi extends PoiBase {

    public Poi() {
    }

    public Poi(String id) {
        super(id);
    }

    public Poi(String id, String moduleId, String name, String icon, String iconSelected) {
        super(id, moduleId, name, icon, iconSelected);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
