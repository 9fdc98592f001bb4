/*
 * Maps a link to the uri the app navigates with, keyed by the event id when the link has no
 * scheme.
 */
package com.alsadex.utils;

import android.net.Uri;

public class UriUtils {

    /**
     * A link without a scheme is a path inside the event, so it becomes the event's own deep link
     * (eventapp:///{eventId}/path); other links get a lower-case scheme.
     */
    public static Uri normalizeUri(long eventId, Uri uri) {
        if (uri.getScheme() == null) {
            String path = uri.toString();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            return Uri.parse("eventapp:///" + eventId + "/" + path);
        }
        return uri.normalizeScheme();
    }
}
