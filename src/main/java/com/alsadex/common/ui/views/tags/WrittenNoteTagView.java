/*
 * Shows a written note's text as a chip of up to three lines, ellipsized at the end, and forwards
 * clicks to the container's tag listener.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.models.MvLnsWrittenNote;

public class WrittenNoteTagView extends TextView implements View.OnClickListener {

    private TagViewContainer.OnTagClickListener onTagClickListener;
    private MvLnsWrittenNote writtenNote;

    public WrittenNoteTagView(Context context) {
        super(context);
        setupView(context);
    }

    public WrittenNoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public WrittenNoteTagView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {

        setBackgroundResource(R.drawable.chip_background);
        setOnClickListener(this);

        setSingleLine(false);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener l) {
        this.onTagClickListener = l;
        // The view is enabled only while a listener is set, so without one it takes no clicks.
        setEnabled(l != null);
    }

    public void setWrittenNote(MvLnsWrittenNote writtenNote) {
        this.writtenNote = writtenNote;
        // A null note clears the text. The note itself is kept so that callers can read it back
        // with getMvLnsWrittenNote.
        setText(writtenNote == null ? null : writtenNote.getWrittenNote());
    }

    public MvLnsWrittenNote getMvLnsWrittenNote() {
        return writtenNote;
    }

    @Override
    public void onClick(View v) {
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(this);
        }
    }
}
