/*
 * Checks MarginParser's CSS-like shorthand under the xhdpi qualifier, where density 2 doubles each
 * value into pixels, so "1,4,3" gives top 2, right and left 8, and bottom 6.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MarginParserTest {

    private static int[] sides(String margins) {
        MarginParser parser = new MarginParser(margins, ",");
        return new int[]{parser.getTop(), parser.getRight(), parser.getBottom(), parser.getLeft()};
    }

    @Test
    public void sidesFollowTheCssShorthandInPixels() {
        assertArrayEquals(new int[]{10, 10, 10, 10}, sides("5"));
        assertArrayEquals(new int[]{2, 8, 2, 8}, sides("1, 4"));
        assertArrayEquals(new int[]{2, 8, 6, 8}, sides("1,4,3"));
        assertArrayEquals(new int[]{2, 4, 6, 8}, sides("1,2,3,4"));
        // A side that is not a number or is empty gives 0, so "auto,2,,x" leaves only right at 4.
        // Null gives four zeros.
        assertArrayEquals(new int[]{0, 4, 0, 0}, sides("auto,2,,x"));
        assertArrayEquals(new int[]{0, 0, 0, 0}, sides(null));
    }
}
