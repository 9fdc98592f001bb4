/*
 * Map entry model carrying idMapJsonRoot plus the current map file, project name, update and
 * comment strings; the constructors only forward to the superclass, and unknown JSON properties
 * are ignored on reading.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonMap extends MapHDMobilMapJsonMapBase {

    public MapHDMobilMapJsonMap() {
    }

    public MapHDMobilMapJsonMap(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonMap(Long id, Long idMapJsonRoot, String current_map_file, String project_name, String current_map_updated, String current_map_comment) {
        super(id, idMapJsonRoot, current_map_file, project_name, current_map_updated, current_map_comment);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
