/*
 * Map tour model with a Long id, a name, a timestamp, an isDeleted flag and an entitiesId string;
 * constructors forward to the superclass and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvMapTour extends MvMapTourBase {

    public MvMapTour() {
    }

    public MvMapTour(final Long id) {
        super(id);
    }

    public MvMapTour(final Long id, final String name, final Long timestamp, final Boolean isDeleted, final String entitiesId) {
        super(id, name, timestamp, isDeleted, entitiesId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
