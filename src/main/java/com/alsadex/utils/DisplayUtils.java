/*
 * Converts between dp and pixels with the display metrics from DeviceUtils, and reads the screen's
 * pixel size from the same metrics.
 */
package com.alsadex.utils;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dimensions with the density of the screen and gives the size of the screen.
 */
public class DisplayUtils {

    public static int dpToPx(int dp) {
        // The cast truncates: 3 dp at density 1.5 gives 4.5, which returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DeviceUtils.getDisplayMetrics());
    }

    public static float dpToPxFloat(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, DeviceUtils.getDisplayMetrics());
    }

    public static float pxToSp(float px) {
        // scaledDensity includes the user's font size setting, so the result differs from a dp
        // value whenever that setting is not the default.
        return px / DeviceUtils.getDisplayMetrics().scaledDensity;
    }

    /**
     * The size of the screen in pixels, in the current orientation.
     */
    public static Point getScreenSize() {
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getHeight() {
        return getScreenSize().y;
    }
}
