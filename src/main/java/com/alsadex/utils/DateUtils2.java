/*
 * Formats dates, ranges and epoch-millisecond strings in a chosen time zone, and compares or lists
 * calendar days. Every single-date formatter goes through formatInZone, where a null zone means
 * the device default. startOfDay and datesBetween always work in the device default zone, not in a
 * zone passed elsewhere.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formatting and comparing of dates in a given time zone (the event's own zone, mostly).
 */
public class DateUtils2 {

    /**
     * The format is copied, so the caller's instance keeps its own zone.
     */
    public static String formatInZone(Date date, TimeZone timeZone, DateFormat format) {
        DateFormat zoned = (DateFormat) format.clone();
        zoned.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return zoned.format(date);
    }

    public static String formatDate(Date date, TimeZone timeZone) {
        // Medium date style in the device locale; only the zone comes from the caller.
        return formatInZone(date, timeZone, DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()));
    }

    /**
     * The weekday and the day of the month, such as "Mon 5".
     */
    public static String formatDay(Date date, TimeZone timeZone) {
        return formatInZone(date, timeZone, new SimpleDateFormat("EEE d", Locale.getDefault()));
    }

    public static String formatMonth(Date date, TimeZone timeZone) {
        return formatInZone(date, timeZone, new SimpleDateFormat("MMMM", Locale.getDefault()));
    }

    public static String formatYear(Date date, TimeZone timeZone) {
        return formatInZone(date, timeZone, new SimpleDateFormat("yyyy", Locale.getDefault()));
    }

    /**
     * Start and end with their times; the day is written once when both fall on the same day.
     */
    public static String formatRange(Date start, Date end, TimeZone timeZone) {
        // A null zone is replaced by the default before it reaches the builder.
        return new DateRangeFormatter.Builder().setTimeZone(zoneOrDefault(timeZone)).setStyle(2).build().format(start, end);
    }

    /**
     * The days from start to end, without times.
     */
    public static String formatDateRange(Date start, Date end, TimeZone timeZone) {
        return new DateRangeFormatter.Builder().setTimeZone(zoneOrDefault(timeZone)).setStyle(0).build().format(start, end);
    }

    /**
     * A name that holds epoch milliseconds is shown as a date (display 1), a time (2) or both (3)
     * in the given zone; any other name is shown as it is.
     */
    public static String formatDisplayName(String name, Integer display, String timeZoneId) {
        // A null display, a value outside 1 to 3, or an empty name skips all parsing and returns
        // the name untouched.
        if (display == null || display < 1 || display > 3 || TextUtils.isEmpty(name)) {
            return name;
        }
        long millis;
        try {
            // Spaces are trimmed for parsing only. A non-numeric name such as "12a" fails here and
            // comes back exactly as given.
            millis = Long.parseLong(name.trim());
        } catch (NumberFormatException e) {
            return name;
        }
        // An empty id means the device zone. An id Java does not recognise yields GMT, as
        // TimeZone.getTimeZone does.
        TimeZone timeZone = TextUtils.isEmpty(timeZoneId) ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId);
        DateFormat format;
        if (display == 1) {
            format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        } else if (display == 2) {
            format = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        } else {
            format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault());
        }
        return formatInZone(new Date(millis), timeZone, format);
    }

    public static boolean isSameDay(Date first, Date second, TimeZone timeZone) {
        Calendar a = Calendar.getInstance(zoneOrDefault(timeZone));
        a.setTime(first);
        Calendar b = Calendar.getInstance(zoneOrDefault(timeZone));
        b.setTime(second);
        // Era, year and day of year are read in the chosen zone, so 23:30 and 00:30 an hour later
        // are different days there, even if they share a date in another zone.
        return a.get(Calendar.ERA) == b.get(Calendar.ERA)
                && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Date first, Date second) {
        return isSameDay(first, second, TimeZone.getDefault());
    }

    public static boolean isSameDayOfMillis(long first, long second) {
        return isSameDay(new Date(first), new Date(second));
    }

    /**
     * Both strings hold epoch milliseconds; a string that doesn't is never the same day.
     */
    public static boolean isSameDayOfStrings(String first, String second) {
        // A null string also makes Long.parseLong throw NumberFormatException, so it gives false
        // too. The comparison uses the device zone.
        try {
            return isSameDayOfMillis(Long.parseLong(first), Long.parseLong(second));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static Date startOfDay(Date date) {
        // Calendar.getInstance uses the device zone, so the result is the device's local midnight,
        // whatever zone the event uses.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The start of each day from the day of start to the day of end; the last day only when
     * inclusive.
     */
    public static List<Date> datesBetween(Date start, Date end, boolean inclusive) {
        List<Date> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(startOfDay(start));
        Date last = startOfDay(end);
        // Example: a start of Monday 15:00 and an end of Wednesday 09:00 become Monday and
        // Wednesday midnight. The loop yields Monday and Tuesday, plus Wednesday when inclusive.
        // An end before the start yields an empty list.
        while (day.getTime().before(last) || (inclusive && day.getTime().equals(last))) {
            dates.add(day.getTime());
            // Adding a calendar day rather than 24 hours keeps each entry at midnight across
            // daylight-saving changes.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    private static TimeZone zoneOrDefault(TimeZone timeZone) {
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }
}
