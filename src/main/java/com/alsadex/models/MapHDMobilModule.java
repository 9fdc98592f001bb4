/*
 * Module model keyed by a String id with type, name, availability, url, download readiness, list,
 * zoom, floor, route flag and startGeoId; the constructors forward everything to the superclass.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilModule extends MapHDMobilModuleBase {

    public MapHDMobilModule() {
    }

    /**
     * Unknown JSON properties are ignored, so extra server fields do not break reading.
     */
    public MapHDMobilModule(String id) {
        super(id);
    }

    public MapHDMobilModule(String id, String type, String name, Boolean isAvailable, String url, Boolean readyToDownload, String list, Integer zoom, Integer floor, Boolean route, String startGeoId) {
        super(id, type, name, isAvailable, url, readyToDownload, list, zoom, floor, route, startGeoId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
