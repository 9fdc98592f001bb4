/*
 * Written note model keyed by a String id, with a visitId, note text, timestamp and isDeleted
 * flag; the constructors forward to the superclass, and unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsWrittenNote extends MvLnsWrittenNoteBase {

    public MvLnsWrittenNote() {
    }

    public MvLnsWrittenNote(final String id) {
        super(id);
    }

    /**
     * Parameters are final, so they reach the superclass exactly as passed.
     */
    public MvLnsWrittenNote(final String id, final java.lang.Long visitId, final String writtenNote, final java.lang.Long timestamp, final java.lang.Boolean isDeleted) {
        super(id, visitId, writtenNote, timestamp, isDeleted);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
