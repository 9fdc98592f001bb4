/*
 * Parses with Html.fromHtml in legacy mode and copies the result into a SpannableStringBuilder,
 * which accepts new spans later.
 */
package com.alsadex.common.html;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * Turns HTML into styled text that can still take spans (annotations, highlights, links).
 */
public class HtmlHelper {

    public interface ImageGetter extends Html.ImageGetter {
    }

    public static Spanned fromHtml(String html) {
        return fromHtml(html, null, null);
    }

    public static Spanned fromHtml(String html, ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // Null HTML gives an empty, still editable text instead of a failure.
        if (html == null) {
            return new SpannableStringBuilder();
        }
        return new SpannableStringBuilder(
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler));
    }
}
