/*
 * Compares the device's API level with Honeycomb; true means the running platform predates it.
 */
package com.alsadex.utils;

import android.os.Build;

public class PlatformUtils {

    /**
     * Text selection in views that aren't editable is offered from Honeycomb on.
     */
    public static boolean isTextSelectionDisabled() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }
}
