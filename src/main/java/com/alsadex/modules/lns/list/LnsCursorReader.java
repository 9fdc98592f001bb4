/*
 * Reads fields of one Cursor row by fixed column position: the index-named readers turn a column
 * into a String, Date, boolean or int and substitute null, false or 0 for SQL NULL, and the named
 * getters tie each field to one of those columns, so every getter depends on the column order of
 * the query that produced the cursor.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

public class LnsCursorReader {

    /**
     * Unlike the other readers there is no isNull check here, so a NULL in column 0 is handled by
     * whatever Cursor.getString does with it.
     */
    public static String readString0(Cursor c) {
        return c.getString(0);
    }

    public static String readString1(Cursor c) {
        return c.isNull(1) ? null : c.getString(1);
    }

    public static String readString2(Cursor c) {
        return c.isNull(2) ? null : c.getString(2);
    }

    public static String readString3(Cursor c) {
        return c.isNull(3) ? null : c.getString(3);
    }

    /**
     * The column holds milliseconds since the epoch, so a stored 1000 becomes a Date one second
     * after it; NULL yields null instead of an epoch Date.
     */
    public static Date readDate4(Cursor c) {
        return c.isNull(4) ? null : new Date(c.getLong(4));
    }

    public static Date readDate5(Cursor c) {
        return c.isNull(5) ? null : new Date(c.getLong(5));
    }

    public static String readString6(Cursor c) {
        return c.isNull(6) ? null : c.getString(6);
    }

    /**
     * Any non-zero integer counts as true, so 2 or -1 read like 1, and NULL reads as false.
     */
    public static boolean readBoolean7(Cursor c) {
        return c.isNull(7) ? false : c.getInt(7) != 0;
    }

    public static String readString12(Cursor c) {
        return c.isNull(12) ? null : c.getString(12);
    }

    /**
     * NULL reads as 0, so a missing value cannot be told apart from a stored 0.
     */
    public static int readInt13(Cursor c) {
        return c.isNull(13) ? 0 : c.getInt(13);
    }

    public static String readString14(Cursor c) {
        return c.isNull(14) ? null : c.getString(14);
    }

    public static String readString15(Cursor c) {
        return c.isNull(15) ? null : c.getString(15);
    }

    public static String readString16(Cursor c) {
        return c.isNull(16) ? null : c.getString(16);
    }

    public static boolean readBoolean10(Cursor c) {
        return c.isNull(10) ? false : c.getInt(10) != 0;
    }

    public static String getId(Cursor c) {
        return readString0(c);
    }

    public static String getName(Cursor c) {
        return readString1(c);
    }

    public static String getNameSuffix(Cursor c) {
        return readString15(c);
    }

    public static String getSubtitle(Cursor c) {
        return readString2(c);
    }

    public static String getSubtitle2(Cursor c) {
        return readString3(c);
    }

    public static Date getStartDate(Cursor c) {
        return readDate4(c);
    }

    public static Date getEndDate(Cursor c) {
        return readDate5(c);
    }

    public static String getIconUrl(Cursor c) {
        return readString6(c);
    }

    public static boolean isHighlighted(Cursor c) {
        return readBoolean7(c);
    }

    public static int getTrafficLightStatus(Cursor c) {
        return readInt13(c);
    }

    /**
     * The colours of the entity's categories, comma separated.
     */
    public static String getColor(Cursor c) {
        return readString14(c);
    }

    public static String getBackgroundColor(Cursor c) {
        return readString16(c);
    }
}
