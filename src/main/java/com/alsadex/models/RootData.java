/*
 * Root data model with a forceClearCache flag and a cacheId; the constructors forward to the
 * superclass, and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RootData extends RootDataBase {

    public RootData() {
    }

    public RootData(Long id) {
        super(id);
    }

    public RootData(Long id, Boolean forceClearCache, String cacheId) {
        super(id, forceClearCache, cacheId);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
