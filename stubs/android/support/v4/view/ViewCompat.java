/*
 * Stand-in for the old support library's ViewCompat (com.android.support:support-compat), which the
 * served SlidingUpPanel build (com.sothree.slidinguppanel:library 3.4.0) calls and which no registry
 * here serves. Each call is the platform's View method. Only the members that library calls.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    private ViewCompat() {
    }

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
