/*
 * Maps a design name to a HomeDesignBase: "modern" and "classic" pick their classes, while any
 * other name, null included, logs a warning and falls back to the modern design.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;

import com.alsadex.modules.home.designs.classic.ClassicHomeDesign;
import com.alsadex.modules.home.designs.suchdesign.ModernHomeDesign;

public class HomeDesignFactory {

    public static HomeDesignBase create(Context context, String designName, boolean hideBar) {
        if ("modern".equals(designName)) {
            return new ModernHomeDesign(context, hideBar);
        } else if ("classic".equals(designName)) {
            return new ClassicHomeDesign(context, hideBar);
        }
        timber.log.Timber.w("Error unknow design: %s", designName);
        return new ModernHomeDesign(context, hideBar);
    }
}
