/*
 * Concrete audio note entity that adds no state to MvLnsAudioNoteBase, whose DAO calls cast to
 * this class, and reports the note type "audio" to SyncableNote callers.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.SyncableNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAudioNote extends MvLnsAudioNoteBase implements SyncableNote {
    public static final String TYPE = "audio";

    public MvLnsAudioNote() {
    }

    public MvLnsAudioNote(String id) {
        super(id);
    }

    public MvLnsAudioNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob, Boolean isUpdated) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob, isUpdated);
    }

    @Override // com.alsadex.entities.SyncableNote
    public String getNoteType() {
        return "audio";
    }
}
