package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

/**
 * Reads fixed cursor column indexes; the column order of the query must match these numbers.
 */
public class LnsCursorReader {

    public static String readString0(Cursor c) {
        return c.getString(0);
    }

    public static String readString1(Cursor c) {
        // Nullable columns return null rather than whatever getString yields for SQL NULL.
        return c.isNull(1) ? null : c.getString(1);
    }

    public static String readString2(Cursor c) {
        return c.isNull(2) ? null : c.getString(2);
    }

    public static String readString3(Cursor c) {
        return c.isNull(3) ? null : c.getString(3);
    }

    public static Date readDate4(Cursor c) {
        // Column holds epoch milliseconds; NULL maps to a null Date.
        return c.isNull(4) ? null : new Date(c.getLong(4));
    }

    public static Date readDate5(Cursor c) {
        return c.isNull(5) ? null : new Date(c.getLong(5));
    }

    public static String readString6(Cursor c) {
        return c.isNull(6) ? null : c.getString(6);
    }

    public static boolean readBoolean7(Cursor c) {
        // NULL reads as false; any nonzero integer is true.
        return c.isNull(7) ? false : c.getInt(7) != 0;
    }

    public static String readString12(Cursor c) {
        return c.isNull(12) ? null : c.getString(12);
    }

    public static int readInt13(Cursor c) {
        // NULL reads as 0.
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
}
