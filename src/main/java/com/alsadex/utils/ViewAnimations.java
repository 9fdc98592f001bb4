/*
 * Animates a LinearLayout's layout height between zero and its content height. expand measures the
 * content first, and both directions share one ValueAnimator helper that rewrites the layout
 * params on each frame.
 */
package com.alsadex.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Opens and closes a list by animating its height.
 */
public class ViewAnimations {

    public static void expand(final LinearLayout view, int durationMs) {
        // Measures against the parent's current width with unbounded height to get the height the
        // content wants. Before the parent is laid out its width is 0.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        // The height is zeroed before the view turns visible, so it never shows at full size
        // first.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        // Ending at WRAP_CONTENT lets the list follow later content changes instead of staying at
        // the measured pixel height.
        animateHeight(view, 0, target, durationMs, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void collapse(final LinearLayout view, int durationMs) {
        // Ends at height 0. The view stays VISIBLE and is only flattened.
        animateHeight(view, view.getHeight(), 0, durationMs, 0);
    }

    private static void animateHeight(final View view, int from, int to, int durationMs, final int finalHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                // On the last frame the animated pixel value is replaced by finalHeight before the
                // layout request.
                if (animation.getAnimatedFraction() >= 1f) {
                    view.getLayoutParams().height = finalHeight;
                }
                view.requestLayout();
            }
        });
        animator.start();
    }
}
