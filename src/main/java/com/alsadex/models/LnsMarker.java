/*
 * Jackson-mapped marker model holding an id, a module id, a code and a url; the constructors
 * forward to the superclass and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsMarker extends LnsMarkerBase {

    public LnsMarker() {
    }

    public LnsMarker(Long id) {
        super(id);
    }

    public LnsMarker(Long id, String idModule, String code, String url) {
        super(id, idModule, code, url);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
