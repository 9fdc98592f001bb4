/*
 * Marks a run of text that carries an annotation note: tapping it posts an AnnotationNoteHolder
 * wrapping the note on the default EventBus, and the text is drawn over the green_banana color.
 */
package com.alsadex.common.ui.spans;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.data.annotation.AnnotationNoteHolder;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteSpan extends ClickableSpan
{
    private MvLnsAnnotationNote annotationNote;


    public AnnotationNoteSpan(MvLnsAnnotationNote annotationNote)
    {
        this.annotationNote = annotationNote;
    }

    @Override
    public void onClick(View view)
    {
        EventBus.getDefault().post(new AnnotationNoteHolder(annotationNote));
    }

    @Override
    public void updateDrawState(TextPaint ds)
    {
        // Sets the fill behind the glyphs; ClickableSpan's own update then applies the link color
        // and underline.
        ds.bgColor = Application.getInstance().getResources().getColor(R.color.green_banana);
        super.updateDrawState(ds);
    }
}
