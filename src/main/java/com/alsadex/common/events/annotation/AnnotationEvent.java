/*
 * Immutable message. The receiver reads the selection from textView and uses field to know which
 * entity field the text came from.
 */
package com.alsadex.common.events.annotation;

import android.widget.TextView;

import com.alsadex.models.LnsField;

/**
 * Asks for an annotation of the text selected in a field's view; type is the chosen menu item.
 */
public class AnnotationEvent {

    public final TextView textView;
    public final int type;
    public final LnsField field;

    public AnnotationEvent(TextView textView, int type, LnsField field) {
        this.textView = textView;
        this.type = type;
        this.field = field;
    }
}
