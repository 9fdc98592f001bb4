/*
 * Stand-in for the old support library's VelocityTrackerCompat (com.android.support:support-compat),
 * which the served SlidingUpPanel build (com.sothree.slidinguppanel:library 3.4.0) calls and which
 * no registry here serves. Each call is the platform's VelocityTracker method. Only the members that
 * library calls.
 */
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {

    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
