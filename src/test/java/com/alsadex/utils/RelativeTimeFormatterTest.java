/*
 * Checks the English wording RelativeTimeFormatter gives for instants at set distances before and
 * after now, from seconds to over a year, in both directions.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelativeTimeFormatterTest {

    private static final long MINUTE = 60000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The target is now plus delta, so a negative delta lies in the past and a positive one in the
     * future.
     */
    private static String from(long delta) {
        return RelativeTimeFormatter.formatRelativeTime(System.currentTimeMillis() + delta);
    }

    /**
     * The expected weekday is formatted in US English from the same offset, so the weekday cases
     * hold whatever day the test runs on.
     */
    private static String weekday(long delta) {
        return new SimpleDateFormat("EEEE", Locale.US).format(new Date(System.currentTimeMillis() + delta));
    }

    @Test
    public void eachDistanceHasItsWording() {
        assertEquals("2 seconds ago", from(0));
        assertEquals("about a minute ago", from(-90 * 1000L));
        assertEquals("21 minutes ago", from(-21 * MINUTE - 5000));
        assertEquals("about an hour ago", from(-90 * MINUTE));
        assertEquals("3 hours ago", from(-3 * HOUR - MINUTE));
        // Two days back is named by its weekday after "on", and six days back after "last". At ten
        // days the wording switches to weeks.
        assertEquals("on " + weekday(-2 * DAY), from(-2 * DAY));
        assertEquals("last " + weekday(-6 * DAY), from(-6 * DAY));
        assertEquals("about a week ago", from(-10 * DAY));
        assertEquals("2 weeks ago", from(-15 * DAY));
        assertEquals("about a month ago", from(-30 * DAY));
        assertEquals("3 months ago", from(-90 * DAY));
        assertEquals("over a year ago", from(-400 * DAY));

        assertEquals("in 5 minutes", from(5 * MINUTE + 5000));
        assertEquals("in 12 hours", from(12 * HOUR + MINUTE));
        assertEquals("next " + weekday(6 * DAY), from(6 * DAY));
        assertEquals("in about a week", from(8 * DAY));
        assertEquals("in over a year", from(400 * DAY));
    }
}
