/*
 * Maps a scale value to a bucket suffix for width and for height, caching each answer in a shared
 * concurrent map keyed by the exact float. Width picks the nearest listed bucket, while height
 * picks the next listed bucket above the value. The current... methods read their scale from the
 * Application instance, and pickForOrientation chooses between the portrait and landscape parts of
 * a comma-separated value.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import com.alsadex.Application;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DensitySuffixes {
    private static Map<Float, String> widthSuffixes = new ConcurrentHashMap<Float, String>() {{
        put(0.56f, "_056");
        put(0.6f, "_060");
        put(0.66f, "_066");
        put(0.75f, "_075");
        put(1.33f, "_133");
        put(1.6f, "_160");
        put(1.77f, "_177");
    }};

    private static Map<Float, String> heightSuffixes = new ConcurrentHashMap<Float, String>() {{
        put(0.4f, "_040");
        put(0.5f, "_050");
        put(0.6f, "_060");
        put(0.7f, "_070");
        put(0.8f, "_080");
        put(0.9f, "_090");
    }};

    public static String widthSuffix(float aspectWidth) {
        String result = widthSuffixes.get(aspectWidth);
        if (result != null) {
            return result;
        }
        // Each cutoff is the midpoint between two neighbouring keys, e.g. (0.56 + 0.6) / 2 = 0.58,
        // so the nearest bucket wins; 0.9 is below 1.04 and gives "_075". Every input gets a
        // suffix.
        if (aspectWidth < 0.58000004f) {
            result = "_056";
        } else if (aspectWidth < 0.63f) {
            result = "_060";
        } else if (aspectWidth < 0.70500004f) {
            result = "_066";
        } else if (aspectWidth < 1.04f) {
            result = "_075";
        } else if (aspectWidth < 1.465f) {
            result = "_133";
        } else if (aspectWidth < 1.685f) {
            result = "_160";
        } else {
            result = "_177";
        }
        // Caches the result under the exact input so later calls skip the ladder; each new float
        // adds one entry.
        widthSuffixes.put(aspectWidth, result);
        return result;
    }

    public static String currentWidthSuffix() {
        float scale = Application.getInstance().getScaleForOrientation();
        return widthSuffix(scale);
    }

    public static String currentHeightSuffix() {
        float scale = Application.getInstance().getScale();
        return heightSuffix(scale);
    }

    public static String heightSuffix(float aspectHeight) {
        String result = heightSuffixes.get(aspectHeight);
        if (result != null) {
            return result;
        }
        // ConcurrentHashMap has no key order, so the smallest larger key is searched for; earlier
        // cached entries also take part but map to the same suffix. Values at or above every key
        // give "".
        Float best = null;
        for (java.util.Map.Entry<Float, String> entry : DensitySuffixes.heightSuffixes.entrySet()) {
            if (aspectHeight < entry.getKey() && (best == null || entry.getKey() < best)) {
                best = entry.getKey();
                result = entry.getValue();
            }
        }
        if (result != null) {
            heightSuffixes.put(aspectHeight, result);
        }
        // Example: 0.45 gives "_050" through the search, since 0.5 is the smallest key above it,
        // and 0.5 itself gives "_050" from the first lookup.
        return result != null ? result : "";
    }

    public static String pickForOrientation(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        // Only the first two parts are used: "a,b" gives b in landscape and a otherwise, and a
        // value with no comma is returned as it is.
        String[] pair = value.split(",");
        if (pair.length == 1) {
            return pair[0];
        }
        if (DeviceUtils.getOrientation().equals(DeviceUtils.Orientation.Landscape)) {
            return pair[1];
        }
        return pair[0];
    }
}
