/*
 * Turns the date read from a cursor row into a long localized date label in the given zone, and
 * derives a grouping key from that same label.
 */
package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorReader;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Display date
 *
 */
public class DateCellValue implements CellValue {
    private DateFormat dateFormat;

    public DateCellValue(TimeZone timeZone) {
        dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
        dateFormat.setTimeZone(timeZone);
    }

    @Override
    public CharSequence format(Cursor cursor) {
        Date date = LnsCursorReader.readDate4(cursor);
        if (date == null) {
            return "";
        }

        return dateFormat.format(date);
    }

    @Override
    public long sortKey(Cursor cursor) {
        Date date = LnsCursorReader.readDate4(cursor);
        if (date == null) {
            return 0;
        }

        // The key is the hash of the formatted text, so it is per calendar day in the zone: 09:00
        // and 17:00 on one day give the same string and the same key. A missing date gives key 0.
        return dateFormat.format(date).hashCode();
    }
}
