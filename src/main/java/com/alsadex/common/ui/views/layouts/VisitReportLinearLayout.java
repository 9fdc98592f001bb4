/*
 * A LinearLayout that behaves as a checkable toggle button: it is its own click listener, and each
 * click first calls the caller's listener and then flips the checked state. The checked state is
 * added to the drawable state so selectors can react to state_checked. Each change swaps the child
 * icon with id checkable_linearlayout_icon, animated on ICS or later. The running animation is
 * kept in the icon's tag so that a quick second change finishes the first one before starting.
 */
package com.alsadex.common.ui.views.layouts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;
import com.alsadex.utils.DeviceUtils;

public class VisitReportLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean checked = false;

    /**
     * Listener supplied through setOnClickListener or setExternalOnClickListener; it may be null.
     */
    private OnClickListener externalClickListener;

    public VisitReportLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must go to super: the overridden setOnClickListener would only store this as the
        // external listener, and onClick would then call itself without end.
        super.setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            // Rebuilds the drawable state through onCreateDrawableState, so a background selector
            // picks up state_checked at once.
            this.refreshDrawableState();

            ImageView icon = (ImageView) findViewById(R.id.checkable_linearlayout_icon);
            animateIcon(icon, this.checked ? R.drawable.visit_report_button_icon_checked
                    : R.drawable.visit_report_button_icon_unchecked);
        }
    }

    private void animateIcon(final ImageView icon, final int iconRes) {
        boolean animEnabled = DeviceUtils.isIcsOrLater();
        if (DeviceUtils.isIcsOrLater()) {
            // A change during a running animation ends it first; end() jumps it to its final
            // values and fires its end listeners, and alpha is restored to fully visible.
            if (icon.getTag() != null && icon.getTag() instanceof Animator) {
                ((Animator) icon.getTag()).end();
                icon.setAlpha(1f);
            }
        }
        if (!animEnabled) {
            icon.setImageResource(iconRes);
        } else {
            // The fade-out takes half the short animation time and the grow-in takes all of it;
            // for example, 200 ms gives 100 ms out, then 200 ms in, for 300 ms in total.
            final int totalDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

            AnimatorSet flipSet;
            ObjectAnimator fadeOut;
            fadeOut = ObjectAnimator.ofFloat(icon, ALPHA, 0f);
            fadeOut.setDuration(totalDuration / 2);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The drawable is swapped only once the icon is fully transparent, so the
                    // change is not visible.
                    icon.setImageResource(iconRes);
                }
            });

            flipSet = new AnimatorSet();
            flipSet.setDuration(totalDuration);
            flipSet.playTogether(
                    ObjectAnimator.ofFloat(icon, ALPHA, 1f),
                    ObjectAnimator.ofFloat(icon, SCALE_X, 0f, 1f),
                    ObjectAnimator.ofFloat(icon, SCALE_Y, 0f, 1f));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(fadeOut, flipSet);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the tag stops a later change from ending an animation that has
                    // already finished.
                    icon.setTag(null);
                }
            });
            icon.setTag(animatorSet);
            animatorSet.start();
        }
    }

    public void setExternalOnClickListener(OnClickListener listener) {
        this.externalClickListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot leaves room in the returned array for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        externalClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // The external listener runs before toggle(), so it sees the checked state from before the
        // click.
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }
        toggle();
    }
}
