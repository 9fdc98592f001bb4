/*
 * Turns a millisecond timestamp into a localized phrase for its distance from now, such as a count
 * of minutes, a weekday or a month count, in past or future tense. formatRelativeTime refills the
 * six static plural tables from string resources, then picks a phrase by comparing the signed
 * seconds difference against fixed thresholds, with a future branch mirroring the past one. Counts
 * go through formatPlural, which chooses one of four forms by the count's last digits. All text is
 * read through Application.getInstance(), so that instance must exist before any call.
 */
package com.alsadex.utils;

import com.alsadex.Application;
import com.alsadex.goomeo.R;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RelativeTimeFormatter {


    /**
     * Each array holds four format strings in the slot order formatPlural uses: counts 2 to 4,
     * last digit 1 except 11, last digit 2 to 4 except 12 to 14, then every other count. They stay
     * null until formatRelativeTime first runs.
     */
    private static String[] hoursAgoPlurals;
    private static String[] minutesAgoPlurals;
    private static String[] secondsAgoPlurals;
    private static String[] inHoursPlurals;
    private static String[] inMinutesPlurals;
    private static String[] inSecondsPlurals;

    /**
     * Runs at the start of every formatRelativeTime call, so the arrays are re-read from resources
     * each time.
     */
    private static void initPluralStrings() {
        hoursAgoPlurals = new String[]{
                getString(R.string.x_hours_ago__2to4),
                getString(R.string.x_hours_ago__ends_in_1not11),
                getString(R.string.x_hours_ago__ends_in_2to4_not_12to14),
                getString(R.string.x_hours_ago__other)
        };
        minutesAgoPlurals = new String[] {
                getString(R.string.x_minutes_ago__2to4),
                getString(R.string.x_minutes_ago__ends_in_1not11),
                getString(R.string.x_minutes_ago__ends_in_2to4_not_12to14),
                getString(R.string.x_minutes_ago__other)
        };
        secondsAgoPlurals = new String[] {
                getString(R.string.x_seconds_ago__2to4),
                getString(R.string.x_seconds_ago__ends_en_1not11),
                getString(R.string.x_seconds_ago__ends_in_2to4_not_12to14),
                getString(R.string.x_seconds_ago__other)
        };
        inHoursPlurals = new String[] {
                getString(R.string.in_x_hours__2to4),
                getString(R.string.in_x_hours__ends_in_1not11),
                getString(R.string.in_x_hours__ends_in_2to4_not_12to14),
                getString(R.string.in_x_hours__other)
        };
        inMinutesPlurals = new String[] {
                getString(R.string.in_x_minutes__2to4),
                getString(R.string.in_x_minutes__ends_in_1not11),
                getString(R.string.in_x_minutes__ends_in_2to4_not_12to14),
                getString(R.string.in_x_minutes__other)
        };
        inSecondsPlurals = new String[] {
                getString(R.string.in_seconds__2to4),
                getString(R.string.in_seconds__ends_en_1not11),
                getString(R.string.in_seconds__ends_in_2to4_not_12to14),
                getString(R.string.in_seconds__other)
        };
    }

    /**
     * Only 2 to 12 months yield text, in a 2 to 4 or a 5 to 12 form; any other value returns an
     * empty string.
     */
    private static String monthsAgoText(int deltaMonths, boolean futureTense) {
        deltaMonths = Math.abs(deltaMonths);
        if (deltaMonths >= 2 && deltaMonths <= 4) {
            int monthLabelResource = futureTense ? R.string.in_x_months__2to4 : R.string.x_months_ago__2to4;
            return String.format(getString(monthLabelResource), deltaMonths);
        } else if (deltaMonths >= 5 && deltaMonths <= 12) {
            int monthLabelResource = futureTense ? R.string.in_x_months__5to12 : R.string.x_months_ago__5to12;
            return String.format(getString(monthLabelResource), deltaMonths);
        } else {
            return "";
        }
    }

    /**
     * The 2 to 4 range is tested before the last-digit rules, so 2, 3 and 4 always take slot 0,
     * and counts of 1 or less return an empty string. Examples: 21 takes slot 1, 22 and 102 slot
     * 2, 12 and 25 slot 3.
     */
    private static String formatPlural(int count, String[] formatStrings) {
        int lastDigit = count % 10;
        int lastTwoDigits = count % 100;

        if (count <= 1) {
            return "";
        } else if (count >= 2 && count <= 4) {
            return String.format(formatStrings[0], count);
        } else if (lastDigit == 1 && lastTwoDigits != 11) {
            return String.format(formatStrings[1], count);
        } else if (lastDigit >= 2 && lastDigit <= 4 && (lastTwoDigits < 12 || lastTwoDigits > 14)) {
            return String.format(formatStrings[2], count);
        } else {
            return String.format(formatStrings[3], count);
        }
    }

    private static String formatDayOfWeek(int dayOfWeek) {
        return String.format(getString(R.string.on_day_of_week__other), dayName(dayOfWeek));
    }

    /**
     * Expects a Calendar.DAY_OF_WEEK value; anything outside SUNDAY to SATURDAY gives an empty
     * string.
     */
    private static String dayName(int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return getString(R.string.sunday);
            case Calendar.MONDAY:
                return getString(R.string.monday);
            case Calendar.TUESDAY:
                return getString(R.string.tuesday);
            case Calendar.WEDNESDAY:
                return getString(R.string.wednesday);
            case Calendar.THURSDAY:
                return getString(R.string.thursday);
            case Calendar.FRIDAY:
                return getString(R.string.friday);
            case Calendar.SATURDAY:
                return getString(R.string.saturday);
            default:
                return "";
        }
    }

    /**
     * timestamp is in milliseconds since the epoch. Thresholds below are in seconds: 31536000 is
     * 365 days, 2635200 a 30.5-day month, 2116800 is 24.5 days, 604800 a week, 432000 five days
     * and 86400 a day.
     */
    public static String formatRelativeTime(long timestamp) {
        initPluralStrings();

        // now
        Date javaNow = new Date();

        // timestamp
        Date javaDate = new Date();
        javaDate.setTime(timestamp);
        Calendar date = Calendar.getInstance();
        date.setTime(javaDate);

        // after is strict, so a timestamp equal to now takes the past branch.
        boolean inFuture = javaDate.after(javaNow);
        String relativeTimeExpression;

        // Positive for past times, negative for future ones; toSeconds truncates toward zero, so a
        // timestamp less than a second ahead is in the future yet has a delta of 0.
        long deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(
                javaNow.getTime() - javaDate.getTime()
        );

        if (!inFuture) {
            if (deltaSeconds > 31536000) {
                relativeTimeExpression = getString(R.string.over_a_year_ago);
            } else if (deltaSeconds > 3952800) {
                // Adding half a month before dividing rounds to the nearest 30.5-day month: 60
                // days (5184000 s) gives 2.47, so 2. This bucket runs from just over 3952800 to
                // 31536000, so the result is always 2 to 12.
                int deltaMonths = (int)((deltaSeconds + 1317600.0) / 2635200);
                relativeTimeExpression = monthsAgoText(deltaMonths, false);
            } else if (deltaSeconds >= 2116800) {
                relativeTimeExpression = getString(R.string.about_a_month_ago);
            } else if (deltaSeconds >= 604800) {
                // Truncated weeks span 1 to 3 here (2116799 s is 3.5 weeks); exactly 1 uses the
                // single-week phrase.
                int weeks = (int)(deltaSeconds / 604800.0);
                if (weeks > 1) {
                    relativeTimeExpression = String.format(getString(R.string.x_weeks_ago__2to4), weeks);
                } else {
                    relativeTimeExpression = getString(R.string.about_a_week_ago);
                }
            } else if (deltaSeconds >= 432000) {
                // From five to seven days back the weekday of the timestamp gets the "last" form;
                // from one to five days formatDayOfWeek names it plainly.
                relativeTimeExpression = String.format(getString(R.string.last_day_of_week),
                        dayName(date.get(Calendar.DAY_OF_WEEK)));
            } else if (deltaSeconds >= 86400) {
                relativeTimeExpression = formatDayOfWeek(date.get(Calendar.DAY_OF_WEEK));
            } else if (deltaSeconds >= 7200) {
                // Floors to whole hours, here 2 to 23, so formatPlural never gets a count below 2.
                int hours = (int)Math.floor(deltaSeconds / 3600.0);
                relativeTimeExpression = formatPlural(hours, hoursAgoPlurals);
            } else if (deltaSeconds >= 3600) {
                relativeTimeExpression = getString(R.string.about_an_hour_ago);
            } else if (deltaSeconds >= 120) {
                // Minutes here span 2 to 59.
                int minutes = (int)Math.floor(deltaSeconds / 60.0);
                relativeTimeExpression = formatPlural(minutes, minutesAgoPlurals);
            } else if (deltaSeconds >= 60) {
                relativeTimeExpression = getString(R.string.about_a_minute_ago);
            } else {
                // Deltas of 0 or 1 second are raised to 2 so formatPlural returns its 2 to 4 form
                // instead of an empty string.
                relativeTimeExpression = formatPlural(deltaSeconds > 1 ? (int)deltaSeconds : 2, secondsAgoPlurals);
            }
        } else {
            // Uses the same bucket boundaries as the past branch with negated bounds, taking
            // magnitudes through Math.abs.
            if (deltaSeconds < -31536000) {
                relativeTimeExpression = getString(R.string.in_over_a_year);
            } else if (deltaSeconds < -3952800) {
                // Uses the same 30.5-day month rounding as the past branch, applied to the
                // absolute value of the negative delta.
                int deltaMonths = (int)((Math.abs(deltaSeconds) + 1317600.0) / 2635200);
                relativeTimeExpression = monthsAgoText(deltaMonths, true);
            } else if (deltaSeconds <= -2116800) {
                relativeTimeExpression = getString(R.string.in_about_a_month);
            } else if (deltaSeconds <= -604800) {
                int weeks = (int)(Math.abs(deltaSeconds) / 604800.0);
                if (weeks > 1) {
                    relativeTimeExpression = String.format(getString(R.string.in_x_weeks__2to4), weeks);
                } else {
                    relativeTimeExpression = getString(R.string.in_about_a_week);
                }
            } else if (deltaSeconds <= -432000) {
                relativeTimeExpression = String.format(getString(R.string.next_day_of_week),
                        dayName(date.get(Calendar.DAY_OF_WEEK)));
            } else if (deltaSeconds <= -86400) {
                relativeTimeExpression = formatDayOfWeek(date.get(Calendar.DAY_OF_WEEK));
            } else if (deltaSeconds <= -7200) {
                int hours = (int)Math.floor(Math.abs(deltaSeconds) / 3600.0);
                relativeTimeExpression = formatPlural(hours, inHoursPlurals);
            } else if (deltaSeconds <= -3600) {
                relativeTimeExpression = getString(R.string.in_about_an_hour_ago);
            } else if (deltaSeconds <= -120) {
                int minutes = (int)Math.floor(Math.abs(deltaSeconds) / 60.0);
                relativeTimeExpression = formatPlural(minutes, inMinutesPlurals);
            } else if (deltaSeconds <= -60) {
                relativeTimeExpression = getString(R.string.in_about_a_minute);
            } else {
                // Same raise to 2 as in the past branch, covering a delta of 0 for timestamps just
                // ahead of now.
                relativeTimeExpression = formatPlural(
                        Math.abs(deltaSeconds) > 1 ? (int)Math.abs(deltaSeconds) : 2, inSecondsPlurals
                );
            }
        }

        return relativeTimeExpression;
    }

    /**
     * Passes 0 as param, which getFormattedString treats as no argument.
     */
    public static String getString(int resId) {
        return getFormattedString(resId, 0);
    }

    /**
     * resId 0 returns null. A param of 0 also means no argument, so the value 0 itself is never
     * substituted and the resource string comes back unformatted.
     */
    public static String getFormattedString(int resId, int param) {
        if (resId == 0) {
            return null;
        } else if (param == 0) {
            return Application.getInstance().getString(resId);
        } else {
            return Application.getInstance().getString(resId, param);
        }
    }
}
