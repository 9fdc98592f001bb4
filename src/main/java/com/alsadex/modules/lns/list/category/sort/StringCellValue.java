/*
 * Shows the string read by LnsCursorReader.readString12 unchanged, and keys rows by that string's
 * hash, so identical strings share one group.
 */
package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.modules.lns.list.LnsCursorReader;

/**
 * Display data without processing
 *
 */
public class StringCellValue implements CellValue {
    private String value;
    private LnsModuleRepository source;

    public StringCellValue(String value, LnsModuleRepository source) {
        this.value = value;
        this.source = source;
    }

    @Override
    public CharSequence format(Cursor cursor) {
        return LnsCursorReader.readString12(cursor);
    }

    @Override
    public long sortKey(Cursor cursor) {
        String result = LnsCursorReader.readString12(cursor);
        if (result != null) {
            return result.hashCode();
        }

        // A null string gets key 0, while format returns the null itself.
        return 0;
    }
}
