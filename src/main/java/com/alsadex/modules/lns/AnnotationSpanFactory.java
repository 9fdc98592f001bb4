/*
 * Builds note ids from random UUIDs and picks the span that shows an annotation note.
 */
package com.alsadex.modules.lns;

import android.text.style.CharacterStyle;

import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.models.MvLnsAnnotationNote;

import java.util.UUID;

/**
 * Ids for new notes, and the span that shows an annotation note in a field's text.
 */
public class AnnotationSpanFactory {

    public static String nextId() {
        // A new random UUID, in its 36-character text form, on each call.
        return UUID.randomUUID().toString();
    }

    /**
     * The id of a new annotation note.
     */
    public static String newAnnotationId() {
        return nextId();
    }

    /**
     * A highlighter note is a plain highlight; any other note is a span that opens the note.
     */
    public static CharacterStyle createSpan(Boolean stabilo, MvLnsAnnotationNote note) {
        // A null flag counts as not a highlight.
        if (Boolean.TRUE.equals(stabilo)) {
            return new HighlightBackgroundSpan();
        }
        return new AnnotationNoteSpan(note);
    }
}
