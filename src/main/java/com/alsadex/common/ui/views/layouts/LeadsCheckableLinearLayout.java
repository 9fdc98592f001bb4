/*
 * LinearLayout that works as a toggle: every click flips its checked state, adds state_checked to
 * its drawable state, and cross-fades a child icon between checked and unchecked images. The
 * layout registers itself as its own click listener, so listeners set from outside are stored and
 * called after the toggle.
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

public class LeadsCheckableLinearLayout extends LinearLayout implements View.OnClickListener, Checkable {

    /**
     * Merged into the drawable state while checked so selectors can style the checked look.
     */
    private static final int[] checkedStateSet = {
        android.R.attr.state_checked
    };

    private boolean checked = false;
    private OnClickListener externalClickListener;

    public LeadsCheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the superclass directly because this class's setOnClickListener only stores the
        // listener.
        super.setOnClickListener(this);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same state does nothing, so no animation runs.
        if(checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();

            // Requires a descendant ImageView with this id.
            ImageView icon = (ImageView)this.findViewById(R.id.checkable_linearlayout_icon);
            animateIcon(icon, this.checked? R.drawable.leads_checkable_linearlayout_button_icon_checked : R.drawable.leads_checkable_linearlayout_button_icon_unchecked);
        }
    }

    private void animateIcon(final ImageView icon, final int newRes) {
        // In case we were still in an animation when we launched another
        if (icon.getTag() != null && icon.getTag() instanceof Animator) {
            ((Animator) icon.getTag()).end();
            // Ending an earlier swap jumps it to its end and runs its listeners, so its image is
            // set and its tag cleared; alpha is then reset before the new swap starts.
            icon.setAlpha(1f);
        }

        // Fade-out takes half this value and fade-in the full value; with 200 ms the swap lasts
        // 100 + 200 = 300 ms.
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        ObjectAnimator fadeout = ObjectAnimator.ofFloat(icon, View.ALPHA, 0f);
        fadeout.setDuration(duration/2);
        fadeout.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The image is swapped while the icon is invisible.
                icon.setImageResource(newRes);
            }
        });

        // The new image fades in while growing from zero to full size.
        AnimatorSet fadeIn = new AnimatorSet();
        fadeIn.setDuration(duration);
        fadeIn.playTogether(
            ObjectAnimator.ofFloat(icon, View.ALPHA, 1f),
            ObjectAnimator.ofFloat(icon, View.SCALE_X, 0f, 1f),
            ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0f, 1f)
        );

        AnimatorSet swapAnimation = new AnimatorSet();
        swapAnimation.playSequentially(fadeout, fadeIn);
        swapAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the tag marks that no swap is running.
                icon.setTag(null);
            }
        });
        // The tag holds the running swap so a later call can end it.
        icon.setTag(swapAnimation);

        swapAnimation.start();
    }

    public void setExternalOnClickListener(OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for the merged checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Stored rather than registered, so the layout's own toggle listener stays in place.
        externalClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Toggling first lets the external listener read the new checked state.
        toggle();

        if(externalClickListener != null) {
            externalClickListener.onClick(v);
        }
    }
}
