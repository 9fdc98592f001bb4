/*
 * Turns an image address into its orientation-specific variant through DensitySuffixes.
 * formatAddress also inserts the current width and height suffixes between the name and the
 * extension returned by FileUtils; normalizeAddress stops after picking the variant.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.utils.DensitySuffixes;
import com.alsadex.utils.FileUtils;

public class AddressUtils {

    public static String formatAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            // Null or empty input gives null rather than a string made only of suffixes.
            return null;
        }
        url = DensitySuffixes.pickForOrientation(url);
        final String name = FileUtils.removeExtension(url);
        final String extension = FileUtils.getExtension(url);
        return name + DensitySuffixes.currentWidthSuffix() + DensitySuffixes.currentHeightSuffix() + extension;
    }

    public static String normalizeAddress(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        url = DensitySuffixes.pickForOrientation(url);
        return url;
    }
}
