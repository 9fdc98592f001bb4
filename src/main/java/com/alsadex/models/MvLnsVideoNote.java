/*
 * A video kind of note: it adds only the kind tag that getNoteType returns to the base class's
 * fields, DAO calls and visit link. Code that works through SyncableNote can use that tag to tell
 * a video from other kinds. The constructors just forward their arguments.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.SyncableNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsVideoNote extends MvLnsVideoNoteBase implements SyncableNote{

    /**
     * getNoteType returns the same tag for every instance.
     */
    public static final String TYPE = "video";

    public MvLnsVideoNote() {
    }

    public MvLnsVideoNote(final String id) {
        super(id);
    }

    public MvLnsVideoNote(final String id,
                          final Long visitId,
                          final String uri,
                          final Long timestamp,
                          final Boolean isDeleted,
                          final String azureBlob,
                          final String thumb,
                          final Boolean isUpdated) {
        // thumb sits between azureBlob and isUpdated here and in the base constructor. Keeping
        // that order matters because neighbouring parameters share types.
        super(id, visitId, uri, timestamp, isDeleted, azureBlob, thumb, isUpdated);
    }
    @Override
    public String getNoteType() {
        return TYPE;
    }
}
