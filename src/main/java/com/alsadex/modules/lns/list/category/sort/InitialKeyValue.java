/*
 * Groups rows by the first letter of the name read from the cursor, after
 * DiacriticUtils.removeAccent. That character's code is the key, and the character itself is the
 * label.
 */
package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.utils.DiacriticUtils;

/**
 * Key and label taken from the first letter of the name, without accent
 *
 */
public class InitialKeyValue implements CellValue {
    @Override
    public CharSequence format(Cursor cursor) {
        return String.valueOf((char)sortKey(cursor));
    }

    @Override
    public long sortKey(Cursor cursor) {
        if (cursor != null) {
            String name = LnsCursorReader.readString1(cursor);
            if (!TextUtils.isEmpty(name)) {
                return DiacriticUtils.removeAccent(name.charAt(0));
            }
        }
        // A null cursor or an empty name gives key 0, so format then returns a one-character
        // string holding char 0 rather than an empty string.
        return 0;
    }
}
