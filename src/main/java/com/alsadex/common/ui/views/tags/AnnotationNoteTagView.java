/*
 * Shows an annotation note as a chip of up to two ellipsized lines: the section abbreviation in
 * bold, followed by the note text in italics. The note is also stored as the view's tag. A click
 * is passed to the container's tag listener, and the view is enabled only while such a listener is
 * set.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteTagView extends TextView implements View.OnClickListener {

    private TagViewContainer.OnTagClickListener onTagClickListener;
    private MvLnsAnnotationNote annotationNote;

    public AnnotationNoteTagView(Context context) {
        super(context);
        setupView(context);
    }

    public AnnotationNoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public AnnotationNoteTagView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {

        setBackgroundResource(R.drawable.chip_background);
        setOnClickListener(this);

        setSingleLine(false);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener l) {
        this.onTagClickListener = l;
        // A null listener disables the view, so it takes no clicks.
        setEnabled(l != null);
    }

    public MvLnsAnnotationNote getMvLnsAnnotationNote() {
        return annotationNote;
    }

    public void setAnnotationNote(MvLnsAnnotationNote annotationNote) {
        this.annotationNote = annotationNote;
        setTag(annotationNote);
        StringBuilder sb = new StringBuilder();
        StyleSpan labelBoldSpan = null;
        StyleSpan labelNormalSpan = null;
        int length = 0;
        if (annotationNote != null) {
            String sectionAbbreviation = annotationNote.getSectionAbbreviation();
            if (!TextUtils.isEmpty(sectionAbbreviation)) {
                // length covers the abbreviation plus its colon. The bold span ends there and the
                // italic span starts there, so the space after the colon falls in the italic part.
                length = sectionAbbreviation.length() + 1;

                labelBoldSpan = new StyleSpan(Typeface.BOLD);
                sb.append(sectionAbbreviation);
                sb.append(':');
                sb.append(' ');
            }
            if (!TextUtils.isEmpty(annotationNote.getText())) {
                labelNormalSpan = new StyleSpan(Typeface.ITALIC);
                sb.append(annotationNote.getText());
            }
        }

        // Example: abbreviation "Gn" and text "note" give "Gn: note" with length 3, bold over
        // "Gn:" (0-3) and italic over " note" (3-8). Without an abbreviation, length stays 0 and
        // the italic span covers everything. A null note yields empty text with no spans.
        SpannableString text = new SpannableString(sb.toString());
        if (labelNormalSpan != null) {
            text.setSpan(labelNormalSpan, length, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (labelBoldSpan != null) {
            text.setSpan(labelBoldSpan, 0, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(text);
    }

    @Override
    public void onClick(View v) {
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(this);
        }
    }
}
