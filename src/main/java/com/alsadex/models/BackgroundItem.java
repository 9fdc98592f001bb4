/*
 * Model of a resource with Integer time, type and transition, linked to a background by
 * idBackground; constructors forward to the base class unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundItem extends BackgroundItemBase {

    public BackgroundItem() {
    }

    public BackgroundItem(Long id) {
        super(id);
    }

    public BackgroundItem(Long id, Integer time, String resource, Integer type, Integer transition, Long idBackground) {
        super(id, time, resource, type, transition, idBackground);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
