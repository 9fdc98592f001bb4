/*
 * Formats a start and end Date as text using a numeric style, a Locale, a TimeZone and a
 * 12/24-hour flag that are fixed at construction. format picks one of three paths. A single value
 * is used when one date is missing or both are equal. A same-day range usually shows only the time
 * at its end, and a multi-day range uses one pattern for both ends. Each path builds its
 * DateFormat per call from style (0 date only, 1 time only, 2 date and time), may rewrite the
 * pattern to 24-hour form, and renders in the configured zone. Builder supplies defaults and can
 * take the locale and the hour flag from an Android Context.
 */
package com.alsadex.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateRangeFormatter {
    /**
     * The zone is used both to decide whether two dates fall on the same day and to render them.
     */
    private TimeZone timeZone;
    /**
     * Selects the pattern family: 0 is date only, 1 is time only and 2 is date and time. Any other
     * value gets no format.
     */
    private int style;
    private Locale locale;
    private boolean use24Hour;

    public DateRangeFormatter(TimeZone timeZone, int style, Locale locale, boolean is24Hour) {
        this.timeZone = timeZone;
        this.style = style;
        this.locale = locale;
        this.use24Hour = is24Hour;
    }

    /**
     * Returns null when both dates are null. Same-day is judged by DateUtils2.isSameDay in
     * timeZone, so two instants can be one day in one zone and two days in another.
     */
    public String format(Date startDate, Date endDate) {
        if (startDate == null && endDate == null) {
            return null;
        }

        if (startDate != null && endDate != null) {
            if (DateUtils2.isSameDay(startDate, endDate, timeZone)) {
                return formatDateTimeRange(startDate, endDate);
            } else {
                return formatDateRange(startDate, endDate);
            }
        } else {
            // With exactly one date present, that date alone is rendered.
            Date firstNonNull = (startDate == null) ? endDate : startDate;
            return formatSingle(firstNonNull);
        }
    }

    private String formatDateRange(Date startDate, Date endDate) {
        // Equal instants collapse to a single value rather than repeating the same text on both
        // sides of the separator.
        if (startDate.equals(endDate)) {
            return formatSingle(startDate);
        }

        DateFormat startFormat = null;
        DateFormat endFormat = null;

        // Both ends use the same pattern here because they fall on different days and each needs
        // its own date.
        switch (style) {
            case 0:
                startFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                endFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                break;
            case 1:
                startFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                endFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                break;
            case 2:
                startFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
                endFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
                break;
            default:
                break;
        }

        // Converts a 12-hour pattern by turning each h into H and deleting each a (the am/pm
        // marker). For example, "h:mm a" becomes "H:mm ". Only SimpleDateFormat exposes a pattern,
        // so any other DateFormat subclass keeps its locale form.
        if (use24Hour) {
            if (startFormat instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) startFormat;
                String format = sdf.toPattern();
                String format24 = format.replaceAll("h", "H").replaceAll("a", "");
                startFormat = new SimpleDateFormat(format24, locale);
            }
            if (endFormat instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) endFormat;
                String format = sdf.toPattern();
                String format24 = format.replaceAll("h", "H").replaceAll("a", "");
                endFormat = new SimpleDateFormat(format24, locale);
            }
        }

        String start = formatWith(startFormat, startDate);
        String end = formatWith(endFormat, endDate);
        return StringUtils.joinWithSeparator(" - ", new String[]{start, end});
    }

    private String formatDateTimeRange(Date startDate, Date endDate) {
        if (startDate.equals(endDate)) {
            return formatSingle(startDate);
        }

        DateFormat startFormat = null;
        DateFormat endFormat = null;

        // On the same day the end repeats no date. In styles 1 and 2 the end is a short time, and
        // in style 2 the start is a long date plus a short time.
        switch (style) {
            case 0:
                startFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                break;
            case 1:
                startFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                endFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                break;
            case 2:
                startFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale);
                endFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                break;
            default:
                break;
        }

        if (use24Hour) {
            if (startFormat instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) startFormat;
                String format = sdf.toPattern();
                String format24 = format.replaceAll("h", "H").replaceAll("a", "");
                startFormat = new SimpleDateFormat(format24, locale);
            }
            if (endFormat instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) endFormat;
                String format = sdf.toPattern();
                String format24 = format.replaceAll("h", "H").replaceAll("a", "");
                endFormat = new SimpleDateFormat(format24, locale);
            }
        }

        String start = formatWith(startFormat, startDate);
        String end = formatWith(endFormat, endDate);

        return StringUtils.joinWithSeparator(" - ", new String[]{start, end});
    }

    /**
     * Returns null when no pattern was chosen for the style or the date is missing. Otherwise the
     * date is rendered through DateUtils2.formatInZone with this formatter's zone.
     */
    private String formatWith(DateFormat format, Date date) {
        if (format == null || date == null) {
            return null;
        }

        return DateUtils2.formatInZone(date, timeZone, format);
    }

    private String formatSingle(Date date) {
        DateFormat format = null;

        switch (style) {
            case 0:
                format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
                break;
            case 1:
                format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
                break;
            case 2:
                // A single date-and-time value uses the medium time form, not the short time form
                // used in ranges.
                format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
                break;
        }

        // Style values outside 0 to 2 give null rather than a string.
        if (format == null) {
            return null;
        }

        if (use24Hour) {
            if (format instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) format;
                String format24 = sdf.toPattern().replaceAll("h", "H").replaceAll("a", "");
                format = new SimpleDateFormat(format24, locale);
            }
        }

        // The zone is set directly here because this path does not go through formatWith.
        format.setTimeZone(timeZone);

        return format.format(date);
    }

    /**
     * Builder for DateRangeFormatter.
     */
    public static class Builder {
        private TimeZone timeZone;
        private int style;
        private Locale locale;
        private boolean use24Hour;

        public Builder() {
            this.timeZone = TimeZone.getDefault();
            // DateFormat.MEDIUM equals 2, so a default Builder produces the date-and-time style.
            this.style = DateFormat.MEDIUM;
            this.locale = Locale.getDefault();
            this.use24Hour = false;
        }

        public DateRangeFormatter build() {
            // Rejects a zone that was set to null through setTimeZone.
            Preconditions.checkNotNull(timeZone, "TimeZone cannot be null");
            return new DateRangeFormatter(timeZone, style, locale, use24Hour);
        }

        public Builder setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        /**
         * Takes the locale from the Context's configuration and treats that locale as 24-hour when
         * its LONG time pattern contains H. If that formatter is not a SimpleDateFormat, use24Hour
         * keeps its earlier value. Style is not touched, so the order of calls with setStyle does
         * not matter.
         */
        public Builder setContext(Context context) {
            this.locale = context.getResources().getConfiguration().locale;
            DateFormat df = DateFormat.getTimeInstance(DateFormat.LONG, locale);
            if (df instanceof SimpleDateFormat) {
                SimpleDateFormat sdf = (SimpleDateFormat) df;
                use24Hour = sdf.toPattern().contains("H");
            }
            return this;
        }
    }
}
