/*
 * Runs SQL on the database of the application's current session and offers small helpers to test
 * and close the cursors it returns. A cursor from rawQuery should end in closeQuietly once it has
 * been read.
 */
package com.alsadex.utils;

import android.database.Cursor;

import com.alsadex.Application;

/**
 * Queries on the database of the current event, and closing of their cursors.
 */
public class CursorUtils {

    /**
     * The caller owns the returned cursor and must close it.
     */
    public static Cursor rawQuery(String sql) {
        // The SQL must carry no placeholders, because an empty argument array is bound.
        return Application.getInstance().getCurrentSession().getDatabase().rawQuery(sql, new String[0]);
    }

    public static boolean hasRows(Cursor cursor) {
        return cursor != null && cursor.getCount() > 0;
    }

    /**
     * Null and already closed cursors are skipped, and an exception thrown while closing is
     * swallowed.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            try {
                cursor.close();
            } catch (RuntimeException ignored) {
                // nothing left to release
            }
        }
    }
}
