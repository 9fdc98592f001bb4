/*
 * Flips between two child views with a 3D card animation. The first child added is the front face
 * and the second the back face. showNext and showPrevious swap them by rotating each face around
 * its X axis while fading it and sliding it vertically. The flipped flag alone decides which
 * direction may run, so each method returns at once if the view is already on that side, even
 * mid-animation. Both faces must have been added before either method is called.
 */
package com.alsadex.common.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsadex.common.animation.Interpolators;

public class GEViewFlipper extends FrameLayout {


    /**
     * Taken by addView from the first child added; it is the face shown while flipped is false.
     */
    private View frontView;
    /**
     * Taken from the second child added; any later children are laid out but never animated.
     */
    private View backView;

    /**
     * True from showNext until showPrevious, so repeating the same flip does nothing.
     */
    private boolean flipped;
    private int animDuration;

    public GEViewFlipper(final Context context) {
        super(context);
        init(context);
    }

    public GEViewFlipper(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GEViewFlipper(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        flipped = false;
        animDuration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    /**
     * Every ViewGroup addView overload, inflation from XML included, ends in this three-argument
     * form, so children are caught here in the order they are added.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (frontView == null) {
            frontView = child;
        } else if (backView == null) {
            backView = child;
        }
    }

    public void showNext() {
        if (flipped) {
            return;
        }

        flipped = true;

        // Drawing the front face last keeps its outgoing flip on top of the incoming back face.
        frontView.bringToFront();

        backView.setAlpha(0f);
        // Pivoting on its bottom edge makes the front face swing up and away, like a card hinged
        // at its base, as it turns edge-on at 90 degrees and rises by its own height.
        frontView.setPivotY(frontView.getHeight());
        frontView.animate()
                .alpha(0)
                .setInterpolator(Interpolators.STANDARD)
                .setDuration(animDuration)
                .rotationX(90f)
                .translationY(-frontView.getHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        frontView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();

        // The back face starts edge-on at -90 degrees, hinged at its top edge and pushed one
        // container height down, then swings up to rest.
        backView.setPivotY(0);
        backView.setRotationX(-90f);
        backView.setTranslationY(getMeasuredHeight());

        backView.animate()
                .alpha(1f)
                .rotationX(0f)
                .translationY(0f)
                .setInterpolator(Interpolators.STANDARD)
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Made visible when the animation starts, so a back face hidden by an
                        // earlier showPrevious reappears.
                        backView.setVisibility(VISIBLE);
                        backView.requestFocus();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once at rest the back face is drawn last, above the now invisible front
                        // face.
                        backView.bringToFront();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    public void showPrevious() {
        if (!flipped) {
            return;
        }

        flipped = false;

        // Restores the edge-on, transparent, raised pose that showNext left the front face in,
        // then animates it back to rest.
        frontView.setAlpha(0f);
        frontView.setRotationX(90f);
        frontView.requestFocus();
        frontView.setTranslationY(-getHeight());
        frontView.setPivotY(frontView.getHeight());
        frontView.animate()
                .alpha(1f)
                .rotationX(0f)
                .translationY(0)
                .setInterpolator(Interpolators.STANDARD)
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(final Animator animation) {
                        frontView.setVisibility(VISIBLE);
                        frontView.requestFocus();
                    }

                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        frontView.bringToFront();
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(final Animator animation) {
                    }
                })
                .start();


        // The back face stays on top while it leaves; the front face is brought forward only when
        // its own animation ends.
        backView.bringToFront();
        backView.setPivotY(0);
        backView.animate()
                .alpha(0f)
                .rotationX(-90)
                .setInterpolator(Interpolators.STANDARD)
                .setDuration(animDuration)
                .translationY(backView.getHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Invisible rather than just transparent, so the hidden face neither draws
                        // nor takes touches.
                        backView.setVisibility(INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }
}
