/*
 * ImageView that can carry a numeric badge, a BadgeView inflated from a layout and attached to
 * this view. The badge is built lazily on the first positive count, using colours stored by
 * setColors, so those must be set before then. A count of zero or less, or the view becoming GONE,
 * hides the badge without animation. A changed count on a visible badge updates its text and plays
 * a short scale pulse.
 */
package com.alsadex.common.ui.views.imageviews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.alsadex.goomeo.R;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.utils.DisplayUtils;

public class SocialBarImageView extends ImageView {

    /**
     * ***********************************************************
     * MEMBERS
     * ***********************************************************
     */
    //badge stuffs
    private int backgroundColor;
    /**
     * The three colours are read only when the badge is created; later setColors calls do not
     * restyle an existing badge.
     */
    private int borderColor;
    private int textColor;
    /**
     * Null until setBadgeCount first receives a positive count.
     */
    private BadgeView badge;
    /**
     * Used only when a badge is first shown with animation requested.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Built in initPulseAnimator against the badge, so it exists only once the badge does.
     */
    private AnimatorSet pulseAnimator;
    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    /**
     * ***********************************************************
     * CONSTRUCTOR
     * ***********************************************************
     */
    public SocialBarImageView(Context context) {
        this(context, null);
    }

    public SocialBarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialBarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAnimations();
    }

    /**
     * ***********************************************************
     * PRIVATE
     * ***********************************************************
     */
    private void initAnimations() {
        // Preparing showAnimation animation
        showAnimation = new ScaleAnimation(0, 1, 0, 1);
        // No pivot is given, so the scale grows from the top-left corner, briefly overshooting
        // full size over 330 ms.
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setDuration(330);

        // Preparing hideAnimation animation
        hideAnimation = new ScaleAnimation(1, 0, 1, 0);
        // Pulls back slightly before shrinking to nothing over the same 330 ms.
        hideAnimation.setInterpolator(new AnticipateInterpolator());
        hideAnimation.setDuration(330);
    }

    private void initPulseAnimator() {
        // Scales to 1.3 in 150 ms, then REVERSE with one repeat plays back to the start value, so
        // one pulse lasts 300 ms.
        scaleXAnimator = ObjectAnimator.ofFloat(badge, "scaleX", 1.3f).setDuration(150);
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.setRepeatCount(1);
        scaleYAnimator = ObjectAnimator.ofFloat(badge, "scaleY", 1.3f).setDuration(150);
        scaleYAnimator.setInterpolator(new AccelerateInterpolator());
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.setRepeatCount(1);

        pulseAnimator = new AnimatorSet();
        // Both axes run together so the badge grows evenly.
        pulseAnimator.playTogether(scaleXAnimator, scaleYAnimator);
    }

    /**
     * ***********************************************************
     * PUBLIC
     * ***********************************************************
     */
    public void setColors(int backgroundColor, int borderColor, int textColor) {
        // Only stored; they take effect when the badge is created.
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.textColor = textColor;
    }

    /**
     * ***********************************************************
     * VIEW CALLBACKS
     * ***********************************************************
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE hides the badge; INVISIBLE leaves it as it is.
        if(visibility == View.GONE) {
            if(badge != null && badge.isShown()) {
                badge.hide(false);
            }
        }
    }

    public void setBadgeCount(int count, boolean animation) {
        // The badge object is kept for reuse; it is only hidden.
        if(count <= 0) {
            if (badge != null && badge.isShown()) {
                badge.hide(false);
            }
            return;
        }

        if(badge == null) {
            // The layout's root must be a BadgeView, or the cast throws.
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.badge_socialbar, null, false);
            badge = (BadgeView) layout;

            // The background must be a LayerDrawable with at least two layers; MULTIPLY tints
            // layer 0 with the fill colour and layer 1 with the border colour, which shows the
            // exact colours when the layers are white.
            LayerDrawable drawable = (LayerDrawable) badge.getBackground();
            drawable.getDrawable(0).setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
            drawable.getDrawable(1).setColorFilter(borderColor, PorterDuff.Mode.MULTIPLY);

            badge.setTextColor(textColor);

            // Attaches the badge to this view, centred and offset by 12 dp and 8 dp.
            badge.setTargetView(this);
            badge.setBadgePosition(BadgeView.POSITION_CENTER);
            badge.setBadgeMargin(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(8));

            // Requires the badge to exist, since the animators target it.
            initPulseAnimator();
        }

        // A hidden badge gets its text before being shown, so the count is right from the first
        // frame.
        if(!badge.isShown()) {
            badge.setText(String.valueOf(count));
            if (animation)
                badge.show(showAnimation);
            else
                badge.show(false);
        } else {
            // Comparing text avoids a pulse when the count is unchanged: a badge showing 3 ignores
            // another 3 but updates and pulses for 4.
            if(!badge.getText().toString().equals(String.valueOf(count))){
                badge.setText(String.valueOf(count));
                // A pulse already running is not restarted; the new text still applies.
                if (animation && !pulseAnimator.isRunning()) {
                    pulseAnimator.cancel();
                    pulseAnimator.start();
                }
            }
        }
    }
}
