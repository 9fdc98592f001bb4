package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;

/**
 * Interface to display text and key for a given cursor position in a lns list
 *
 */
public interface CellValue {
    /**
     * Text shown for the row under the cursor's current position.
     */
    CharSequence format(Cursor cursor);
    /**
     * Key used to group or order rows; rows with equal keys fall in the same section.
     */
    long sortKey(Cursor cursor);
}
