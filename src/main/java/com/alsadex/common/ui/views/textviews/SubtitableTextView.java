/*
 * Joins a title with subtitle lines into one spannable text, one subtitle per line. All subtitle
 * lines share a single subtitle text appearance span, created once per view.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.goomeo.R;

public class SubtitableTextView extends TextView {

    protected TextAppearanceSpan subtitleSpan;

    public SubtitableTextView(Context context) {
        this(context, null);
    }

    public SubtitableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null or empty subtitles are skipped. For example, "Title\n" with subtitles "A", null, "B"
     * first loses its trailing newline, leaving length 5. It becomes "Title\nA\nB" with the span
     * over indices 5 to 9, which covers "\nA\nB".
     */
    public void setSubtitles(CharSequence text, CharSequence... subtitles) {

        SpannableStringBuilder ssb;
        // A SpannableStringBuilder argument is edited in place, so the caller's builder itself
        // gains the subtitles and keeps its own spans.
        if (text instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) text;
        } else {
            ssb = new SpannableStringBuilder(text == null ? "" : text);
        }
        // remove trailing new line if present
        if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == '\n') {
            ssb.delete(ssb.length() - 1, ssb.length());
        }

        if (subtitles != null) {
            // record the start of where the title set stops
            int start = ssb.length();

            for (CharSequence subtitle : subtitles) {
                if (!TextUtils.isEmpty(subtitle)) {

                    // append the subtitle and a new line if we had a previous subtitle
                    if (ssb.length() > 0) {
                        ssb.append('\n');
                    }
                    ssb.append(subtitle);
                }
            }

            if (ssb.length() > 0 && ssb.charAt(ssb.length() - 1) == '\n') {
                ssb.delete(ssb.length() - 1, ssb.length());
            }

            int end = ssb.length();

            // apply the span only if there was something set
            if (end > start) {
                ssb.setSpan(getTextAppearanceSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(ssb);
    }

    /**
     * Protected so a subclass can supply another style. The instance is built on first call and
     * returned on every later call.
     */
    protected TextAppearanceSpan getTextAppearanceSpan() {
        if (subtitleSpan == null) {
            subtitleSpan = new TextAppearanceSpan(getContext(), R.style.TextView_List_Subtitle) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            };
        }
        return subtitleSpan;
    }
}
