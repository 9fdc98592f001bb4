/*
 * Map version model carrying idMapJsonMap with a comment, update text and file name per version;
 * the constructors forward unchanged to the superclass, and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonVersions extends MapHDMobilMapJsonVersionsBase {

    public MapHDMobilMapJsonVersions() {
    }

    public MapHDMobilMapJsonVersions(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonVersions(Long id, Long idMapJsonMap, String map_comment, String map_updated, String map_file) {
        super(id, idMapJsonMap, map_comment, map_updated, map_file);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
