/*
 * Checks that a height ratio between two keys rounds up: 0.55 gives the suffix "_060".
 */
package com.alsadex.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DensitySuffixesTest {

    @Test
    public void aHeightBetweenTwoKeysTakesTheNextOne() {
        assertEquals("_060", DensitySuffixes.heightSuffix(0.55f));
    }
}
