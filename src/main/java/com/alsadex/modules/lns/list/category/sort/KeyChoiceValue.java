/*
 * Maps the boolean read by LnsCursorReader.readBoolean10 to one of two caller-supplied labels,
 * with key 0 for true and key 1 for false.
 */
package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorReader;

/**
 * Displays a string for a yes/no key
 *
 */
public class KeyChoiceValue implements CellValue {
    private CharSequence trueText;
    private CharSequence falseText;

    public KeyChoiceValue(CharSequence trueText, CharSequence falseText) {
        this.trueText = trueText;
        this.falseText = falseText;
    }

    @Override
    public CharSequence format(Cursor cursor) {
        // The label is chosen from the key, so a true key value (key 0) always shows trueText.
        return sortKey(cursor) == 0 ? trueText : falseText;
    }

    @Override
    public long sortKey(Cursor cursor) {
        return LnsCursorReader.readBoolean10(cursor) ? 0 : 1;
    }
}
