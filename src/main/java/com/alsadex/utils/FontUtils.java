/*
 * Loads Typefaces from the app's "fonts/" assets folder: either the fixed icon font or the default
 * font named in the current event's Design record. A missing name or a load error gives null.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.Design;

public class FontUtils {
    public static Typeface getIconTypeface(Context context) {
        return FontUtils.loadTypeface(context, "GoomeoIcon.ttf");
    }

    private static Design loadDesign() {
        return Application.getInstance().getSession(Application.getInstance().getCurrentEventId())
                .getDesignDao().queryBuilder().unique();
    }

    /**
     * Returns null when the session has no Design row. Otherwise the Design is queried a second
     * time to read its font name.
     */
    public static Typeface getDefaultTypeface(Context context) {
        return loadDesign() == null ? null : loadTypeface(context, loadDesign().getDefaultFont());
    }

    public static Typeface loadTypeface(Context context, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            try {
                // Exceptions from a missing or unreadable asset are logged and turned into null.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
                if (font != null)
                    return font;
            } catch (Exception e) {
                timber.log.Timber.w("Couldn't find " + fileName + ".ttf in the project", e);
            }
        }
        return null;
    }
}
