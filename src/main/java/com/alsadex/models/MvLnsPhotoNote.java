/*
 * A photo kind of note: it keeps all the fields, DAO calls and visit link of its base class and
 * only adds the kind tag that getNoteType returns. Code that handles any SyncableNote can use that
 * tag to tell a photo from other kinds.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.SyncableNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsPhotoNote extends MvLnsPhotoNoteBase implements SyncableNote {

    /**
     * The same tag is returned for every instance; it is not stored in a field per row.
     */
    public static final String TYPE = "photo";

    public MvLnsPhotoNote() {
    }

    public MvLnsPhotoNote(final String id) {
        super(id);
    }

    /**
     * Arguments pass straight to the base constructor in the same order, so swapping two Boolean
     * or two String arguments still compiles and silently fills the wrong field.
     */
    public MvLnsPhotoNote(final String id,
                          final Long visitId,
                          final String uri,
                          final Long timestamp,
                          final Boolean isDeleted,
                          final String azureBlob,
                          final Boolean isUpdated) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob, isUpdated);
    }
    @Override
    public String getNoteType() {
        return TYPE;
    }
}
