/*
 * Shows one of two drawables and swaps them through a two-stage rotation: setFlipped runs an
 * animator to 90 degrees, swaps the drawable while the view is edge-on, then runs a second
 * animator back to 0 so the new face ends upright, not mirrored. mFlip holds whichever stage is
 * running. cancelFlip clears it before cancelling, and each stage's end listener acts only while
 * its animator is still mFlip, so a cancelled or superseded flip swaps and reports nothing. A
 * click goes through onClick, so a listener hears onFlipStarted, then onFlip, then later
 * onFlipFinished. Both faces are star shapes until bitmaps replace them.
 */
package com.alsadex.libs.flipimageview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image view with two faces, normal and flipped, that turns over to show the other face. A click
 * toggles it (unless the caller sets its own click listener) and tells the OnFlipListener. Until a
 * face is given a bitmap it shows a star: outlined when not flipped, filled when flipped.
 */
public class FlipImageView extends ImageView implements View.OnClickListener {

    public interface OnFlipListener {
        void onFlip(boolean flipped);

        void onFlipStarted();

        void onFlipFinished();
    }

    private Drawable mDrawable;
    private Drawable mFlippedDrawable;
    private boolean mIsFlipped;
    /**
     * Total time in ms of both stages. setFlipped halves it, so 500 gives two 250 ms stages, and
     * 501 also gives two 250 ms stages because integer division drops the odd 1 ms.
     */
    private int mDuration = 500;
    /**
     * Read by rotateTo each time a stage is built, so an interpolator set mid-flip applies to the
     * second stage.
     */
    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * The axes that rotateTo animates, read when each stage is built. Only Y is on by default, and
     * Z uses View.ROTATION.
     */
    private boolean mRotationXEnabled;
    private boolean mRotationYEnabled = true;
    private boolean mRotationZEnabled;
    private OnFlipListener mListener;
    /**
     * The stage now running, or null. Stage end listeners compare against it to tell a live stage
     * from a cancelled or replaced one.
     */
    private Animator mFlip;

    public FlipImageView(Context context) {
        this(context, null);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Placeholder faces: an outlined star for the normal face and a filled star for the
        // flipped one.
        mDrawable = star(false);
        mFlippedDrawable = star(true);
        setImageDrawable(mDrawable);
        // Registered through super, so the view listens to itself. A caller's later
        // setOnClickListener replaces this listener, and clicks then stop flipping.
        super.setOnClickListener(this);
    }

    /**
     * Builds ten points that alternate between outer radius 48 and inner radius 20 around (50, 52)
     * in a 100-unit square, stepping 36 degrees. For i = 0 the angle is 90 degrees, so x = 50 and
     * y = 52 - 48 = 4, the top tip. PathShape scales the square to the drawable's bounds.
     */
    private static Drawable star(boolean filled) {
        Path path = new Path();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 2 + i * Math.PI / 5;
            float radius = i % 2 == 0 ? 48 : 20;
            float x = (float) (50 - radius * Math.cos(angle));
            float y = (float) (52 - radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(path, 100, 100));
        drawable.getPaint().setColor(Color.GRAY);
        drawable.getPaint().setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(6);
        drawable.getPaint().setAntiAlias(true);
        drawable.setIntrinsicWidth(48);
        drawable.setIntrinsicHeight(48);
        return drawable;
    }

    /**
     * Replaces the normal face. It shows at once only if that face is current; otherwise the next
     * flip's swap picks it up, because the swap reads the field when the view is edge-on.
     */
    public void setNonFlippedBitmap(Bitmap bitmap) {
        mDrawable = new BitmapDrawable(getResources(), bitmap);
        if (!mIsFlipped) {
            setImageDrawable(mDrawable);
        }
    }

    /**
     * Same rule for the flipped face: it is shown now only while the view is flipped.
     */
    public void setFlippedBitmap(Bitmap bitmap) {
        mFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
        if (mIsFlipped) {
            setImageDrawable(mFlippedDrawable);
        }
    }

    public boolean isFlipped() {
        return mIsFlipped;
    }

    /**
     * Returns with no listener calls when the view is already in the requested state. Otherwise it
     * sets the state first, so the swap that reads mIsFlipped sees the new value.
     */
    public void setFlipped(boolean flipped, boolean animated) {
        if (flipped == mIsFlipped) {
            return;
        }
        mIsFlipped = flipped;
        if (!animated) {
            cancelFlip();
            // end() on an animator that was never started jumps to its end values. This snaps
            // every enabled axis to 0 at once instead of leaving the view at the partial turn of
            // the cancelled flip.
            rotateTo(0, 0).end();
            setImageDrawable(flipped ? mFlippedDrawable : mDrawable);
            return;
        }
        if (mListener != null) {
            mListener.onFlipStarted();
        }
        final int half = mDuration / 2;
        // Stops any flip in progress before starting this one, so two animators never drive the
        // rotation together.
        cancelFlip();
        // An ObjectAnimator, not animate(): a ViewPropertyAnimator gives the view (and its list
        // row) transient state, which a list reloaded mid-flip hands back at another position.
        mFlip = rotateTo(90, half);
        mFlip.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also reaches onAnimationEnd. Because cancelFlip has already cleared
                // mFlip, a cancelled first stage returns here without swapping faces or starting a
                // second stage.
                if (mFlip != animation) {
                    return;
                }
                // Reads mIsFlipped now rather than when the flip began, so the face shown matches
                // the latest state.
                setImageDrawable(mIsFlipped ? mFlippedDrawable : mDrawable);
                // Rotates from 90 back to 0 rather than on to 180, so the new face ends upright.
                mFlip = rotateTo(0, half);
                mFlip.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reports the end only for a second stage that was neither cancelled nor
                        // replaced.
                        if (mFlip == animation && mListener != null) {
                            mListener.onFlipFinished();
                        }
                    }
                });
                mFlip.start();
            }
        });
        mFlip.start();
    }

    /** Stops a running flip; its end actions don't run. */
    private void cancelFlip() {
        // Clears mFlip before cancelling because cancel() calls the end listener, and that
        // listener must see that its animator is no longer the current stage.
        Animator flip = mFlip;
        mFlip = null;
        if (flip != null) {
            flip.cancel();
        }
    }

    /**
     * Builds one animator on this view that moves every enabled axis to the same angle from its
     * current value. A duration of 0 followed by end() is how the unanimated path snaps.
     */
    private Animator rotateTo(float degrees, int duration) {
        List<PropertyValuesHolder> rotations = new ArrayList<PropertyValuesHolder>();
        if (mRotationXEnabled) {
            rotations.add(PropertyValuesHolder.ofFloat(View.ROTATION_X, degrees));
        }
        if (mRotationYEnabled) {
            rotations.add(PropertyValuesHolder.ofFloat(View.ROTATION_Y, degrees));
        }
        if (mRotationZEnabled) {
            rotations.add(PropertyValuesHolder.ofFloat(View.ROTATION, degrees));
        }
        Animator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                rotations.toArray(new PropertyValuesHolder[rotations.size()]));
        animator.setDuration(duration);
        animator.setInterpolator(mInterpolator);
        return animator;
    }

    @Override
    public void onClick(View v) {
        // onFlipStarted has already been called inside setFlipped by the time onFlip reports the
        // new state.
        setFlipped(!mIsFlipped, true);
        if (mListener != null) {
            mListener.onFlip(mIsFlipped);
        }
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mListener = listener;
    }

    /**
     * Takes effect at the next flip; a running flip keeps the halves it computed when it started.
     */
    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Axis switches are read as each stage is built, so a change made mid-flip applies from the
     * next stage on.
     */
    public void setRotationXEnabled(boolean enabled) {
        mRotationXEnabled = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        mRotationYEnabled = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        mRotationZEnabled = enabled;
    }
}
