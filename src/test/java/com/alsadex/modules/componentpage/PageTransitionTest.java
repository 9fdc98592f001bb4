/*
 * Plain JUnit checks of PageTransition.computeIndex(current, rotation, count, flag) with no
 * Android runtime. Rotation 1 steps forward and rotation 2 steps back, wrapping within count;
 * rotation 3 picks at random.
 */
package com.alsadex.modules.componentpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** Component pages: which item a rotation shows next. */
public class PageTransitionTest {

    @Test
    public void nextAndPreviousWrapAround() {
        // From 1 forward over 3 items gives 2; from 2 forward it wraps to 0.
        assertEquals(2, PageTransition.computeIndex(1, 1, 3, false));
        assertEquals(0, PageTransition.computeIndex(2, 1, 3, false));
        assertEquals(0, PageTransition.computeIndex(1, 1, 3, true));
        // Backward: 1 gives 0, and 0 wraps to 2.
        assertEquals(0, PageTransition.computeIndex(1, 2, 3, false));
        assertEquals(2, PageTransition.computeIndex(0, 2, 3, false));
        // Rotation values 4 and 9 are accepted and give 2 and 0 from index 1.
        assertEquals(2, PageTransition.computeIndex(1, 4, 3, false));
        assertEquals(0, PageTransition.computeIndex(1, 9, 3, false));
    }

    @Test
    public void randomNeverShowsTheSameItemTwice() {
        // The pick is random, so it is repeated. With 2 items and current index 1, only 0 may come
        // back.
        for (int i = 0; i < 20; i++) {
            assertNotEquals(1, PageTransition.computeIndex(1, 3, 2, false));
        }
    }

    /**
     * The timeout fails the test if the random pick over a single item does not return within two
     * seconds.
     */
    @Test(timeout = 2000)
    public void randomOverASingleItemKeepsIt() {
        assertEquals(0, PageTransition.computeIndex(0, 3, 1, false));
    }
}
