/*
 * Turns a uri into a local file path. A file uri gives its path directly, and a content uri is
 * queried through the activity's content resolver for the media DATA column; any other scheme
 * yields null.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathResolver {

    /**
     * The file path of a file or media store uri; null when the uri names no local file.
     */
    public static String getRealPath(Activity activity, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only the DATA column is requested, so its value is always at index 0 of the row.
            Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            try {
                // A null cursor or an empty result falls through to the final return null.
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } finally {
                // Running this in finally closes the cursor on the early return as well.
                CursorUtils.closeQuietly(cursor);
            }
        }
        return null;
    }
}
