/*
 * Converts a dp count to pixels with the given resources' display metrics, truncating any
 * fraction.
 */
package com.alsadex.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {

    public static int dpToPx(int dp, Resources res) {
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                res.getDisplayMetrics()
        );
    }
}
