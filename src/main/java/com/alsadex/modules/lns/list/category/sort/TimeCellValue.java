/*
 * Formats the date read from the cursor as a short localized time, using the zone given at
 * construction. Rows are keyed by the hash of that text, so rows that show the same time share a
 * key, and a missing date gives key 0.
 */
package com.alsadex.modules.lns.list.category.sort;

import android.database.Cursor;

import com.alsadex.modules.lns.list.LnsCursorReader;
import com.alsadex.utils.DateUtils2;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Display hours and minutes
 *
 */
public class TimeCellValue implements CellValue {
    private TimeZone timeZone;
    private DateFormat timeFormat;

    public TimeCellValue(TimeZone timeZone) {
        // The zone is kept in a field rather than set on the format, and both are passed to
        // DateUtils2.formatInZone on each call.
        timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        this.timeZone = timeZone;
    }

    @Override
    public CharSequence format(Cursor cursor) {
        Date date = LnsCursorReader.readDate4(cursor);
        if (date == null) {
            return "";
        }

        return DateUtils2.formatInZone(date, timeZone, timeFormat);
    }

    @Override
    public long sortKey(Cursor cursor) {
        Date date = LnsCursorReader.readDate4(cursor);
        if (date == null) {
            return 0;
        }

        return DateUtils2.formatInZone(date, timeZone, timeFormat).hashCode();
    }
}
