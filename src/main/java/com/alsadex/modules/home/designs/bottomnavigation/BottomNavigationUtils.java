/*
 * Two static view helpers for the bottom navigation: one fades a view's background between two
 * colors, the other reads the theme's action bar height in pixels.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

class BottomNavigationUtils {

    static void animateBackgroundColor(final View view, int fromColor, int toColor) {
        // ArgbEvaluator interpolates each color channel separately, so the fade passes through
        // intermediate colors rather than jumping.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        // The 150 ms animation starts at once and is not returned, so callers cannot cancel it.
        colorAnimation.setDuration(150);
        colorAnimation.start();
    }

    static int getActionBarSize(Context context) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme lacks actionBarSize, and then -1 is
        // returned; otherwise the dimension is converted with the display metrics, so 56dp at
        // density 2 gives 112 px.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data,context.getResources().getDisplayMetrics());
        }

        return -1;
    }
}
