/*
 * A circle page indicator that fades out on its own: it hides 3 seconds after becoming visible,
 * and every scroll state change shows it again and, once scrolling is idle, hides it 2 seconds
 * later. Only one delayed hide is pending at a time, because each path removes hideRunnable before
 * posting it. Before ICS it just flips visibility; later versions fade alpha over the short system
 * animation time.
 */
package com.alsadex.common.ui.views;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.utils.DeviceUtils;

public class GECirclePageIndicator extends CirclePageIndicator
{

    /**
     * Held in a field so removeCallbacks can find and drop the same pending instance.
     */
    private Runnable hideRunnable = new Runnable() {

        @Override
        public void run()
        {
            GECirclePageIndicator.this.hide();
        }
    };

    public GECirclePageIndicator(Context context)
    {
        super(context);
    }

    public GECirclePageIndicator(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public GECirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        removeCallbacks(hideRunnable);
        // Checks this view's own visibility rather than the argument, which may describe an
        // ancestor.
        if (getVisibility() == View.VISIBLE)
        {
            postDelayed(hideRunnable, 3000);
        }
    }

    public void hide()
    {
        if (!DeviceUtils.isIcsOrLater())
        {
            this.setVisibility(View.INVISIBLE);
        } else
        {
            this.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .alpha(0)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Marks the view invisible once fully faded, which fires
                        // onVisibilityChanged without posting a new hide.
                        GECirclePageIndicator.this.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }
                })
                .start()
                ;
        }
    }

    public void show()
    {
        if (!DeviceUtils.isIcsOrLater())
        {
            this.setVisibility(View.VISIBLE);
        } else
        {
            // Alpha returns to 1 from whatever the last hide left, which is 0 after a completed
            // fade.
            this.animate()
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .alpha(1)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        // Made visible as the fade-in starts so the alpha change can be seen.
                        GECirclePageIndicator.this.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {
                    }
                })
                .start()
                ;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Any scroll state, whether dragging, settling or idle, shows the indicator and drops the
        // pending hide.
        show();
        removeCallbacks(hideRunnable);
        super.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            // A new hide is scheduled only once scrolling stops, so the indicator stays up during
            // a swipe.
            postDelayed(hideRunnable, 2000);
        }
    }
}
