/*
 * Parses a separated margin string once, in the constructor, into four pixel sides read through
 * getters.
 */
package com.alsadex.utils;

import android.text.TextUtils;

/**
 * Reads margins given like CSS, in dp: one value for all sides, two for vertical then
 * horizontal, three for top, horizontal and bottom, four for top, right, bottom and left.
 * Sides come out in pixels; a value that is not a number counts as 0.
 */
public class MarginParser {

    private int top;
    private int right;
    private int bottom;
    private int left;

    public MarginParser(String margins, String separator) {
        // separator is a regular expression, as String.split takes it. Null or empty input counts
        // as the single value "0". Example: "10 20" split on " " sets top and bottom to 10 dp, and
        // right and left to 20 dp.
        String[] values = TextUtils.isEmpty(margins) ? new String[]{"0"} : margins.split(separator);
        int[] px = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            // Each value is rounded to whole dp before conversion, so "1.5" becomes 2 dp.
            px[i] = DisplayUtils.dpToPx(parse(values[i]));
        }
        switch (px.length) {
            case 1:
                top = right = bottom = left = px[0];
                break;
            case 2:
                top = bottom = px[0];
                right = left = px[1];
                break;
            case 3:
                top = px[0];
                right = left = px[1];
                bottom = px[2];
                break;
            // Four or more values land here; values past the fourth are ignored.
            default:
                top = px[0];
                right = px[1];
                bottom = px[2];
                left = px[3];
                break;
        }
    }

    private static int parse(String value) {
        try {
            return Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    public int getLeft() {
        return left;
    }
}
