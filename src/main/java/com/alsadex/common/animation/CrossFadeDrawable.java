/*
 * Cross-fades from a current drawable to a new one. startTransition stores the target and runs a
 * linear 0–255 ValueAnimator, and each update sets the target's alpha. draw paints the current
 * drawable opaque and the target over it, both stretched to this drawable's bounds. When the
 * animation ends or is cancelled, the target becomes the current drawable at full alpha and the
 * target slot is cleared. The cancelled flag is set on cancel and reset on start, so the end
 * callback that follows a cancel does not swap a second time.
 */
package com.alsadex.common.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class CrossFadeDrawable extends Drawable implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator;
    private boolean cancelled;
    private Drawable fromDrawable;
    private Drawable toDrawable;

    public CrossFadeDrawable(Drawable fromDrawable) {
        this.fromDrawable = fromDrawable;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        if (toDrawable == null) {
            if (fromDrawable == null) {
                return PixelFormat.TRANSPARENT;
            } else {
                return fromDrawable.getOpacity();
            }
        } else {
            if (fromDrawable == null) {
                return toDrawable.getOpacity();

            } else {
                return resolveOpacity(fromDrawable.getOpacity(), toDrawable.getOpacity());
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (fromDrawable != null) {
            fromDrawable.setBounds(getBounds());
            fromDrawable.setAlpha(255);
            fromDrawable.draw(canvas);
        }

        if (toDrawable != null) {
            toDrawable.setBounds(getBounds());
            toDrawable.draw(canvas);
        }
    }

    /**
     * A running fade to the same instance is left alone. Otherwise the fade is cancelled, and its
     * cancel callback promotes the half-faded target to current; the old listeners are then
     * dropped before a new animator is built. A drawable matching the current one, by instance or
     * shared bitmap, starts nothing.
     */
    public void startTransition(Drawable drawable, int duration) {
        if (animator != null) {
            if (animator.isRunning()) {
                if (toDrawable == drawable) {
                    return;
                }

                animator.cancel();
            }
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }

        if (animator != null && animator.isRunning()) {
            if (isSameDrawable(toDrawable, drawable)) {
                return;
            }

            if (isSameDrawable(fromDrawable, drawable)) {
                animator.cancel();
                return;
            }

            animator.cancel();
        } else {
            if (isSameDrawable(fromDrawable, drawable)) {
                return;
            }
        }

        toDrawable = drawable;
        animator = ValueAnimator.ofInt(0, 255)
                .setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    /**
     * Two BitmapDrawable wrappers around one Bitmap instance count as the same, so re-wrapping a
     * bitmap that is already shown does not restart a fade.
     */
    private boolean isSameDrawable(Drawable d1, Drawable d2) {
        return (d1 == d2) || (d1 instanceof BitmapDrawable && d2 instanceof BitmapDrawable && ((BitmapDrawable) d1).getBitmap() == ((BitmapDrawable) d2).getBitmap());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (toDrawable == null) {
            return;
        }
        toDrawable.setAlpha((Integer) animation.getAnimatedValue());
        invalidateSelf();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // After a cancel, toDrawable is already null, so swapping again here would set
        // fromDrawable to null and blank the drawable.
        if (cancelled) {
            return;
        }
        fromDrawable = toDrawable;
        toDrawable = null;
        if (fromDrawable != null) {
            fromDrawable.setAlpha(255);
        }
        invalidateSelf();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
        fromDrawable = toDrawable;
        toDrawable = null;
        if (fromDrawable != null) {
            fromDrawable.setAlpha(255);
        }
        invalidateSelf();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        cancelled = false;
    }
}
