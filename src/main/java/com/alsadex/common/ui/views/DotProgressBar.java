/*
 * Draws a progress dot: a filled disc whose pie shows progress out of max, wrapped in a thin ring,
 * with optional vertical lines above and below it. The disc grows between a small and a big size
 * through GrowAnimation, and while indeterminate the ring empties and refills in a loop through
 * RingAnimation. A View runs one Animation at a time, so a change to the indeterminate state
 * during a grow is applied from the grow's end listener. onDraw reads currentSize and the ring's
 * progressAngle, which the animations write; only max and progress survive state saving.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.CompoundButton;

import com.alsadex.goomeo.R;
import com.alsadex.utils.DisplayUtils;

public class DotProgressBar extends CompoundButton
{

    /**
     * Ring stroke width in pixels; onDraw also subtracts it from the line length and adds it to
     * the ring's bounds.
     */
    private static final int strokeWidth = DisplayUtils.dpToPx(2);

    private final Paint linePaint;
    private final Paint spinnerPaint;
    private final Paint backgroundPaint;
    private final Paint progressPaint;

    private final GrowAnimation growAnimation;
    private final RingAnimation spinAnimation;

    private final int smallSize;
    private final int bigSize;
    private final int padding;
    private final int backgroundColor;
    private final int progressColor;
    private final int lineColor;
    private final int lineWidth;

    private RectF arcBounds = new RectF();
    /**
     * Current dot diameter, written by GrowAnimation or set directly by expand and collapse.
     */
    private int currentSize;
    /**
     * Guards expand and collapse so each acts only on a real change of state.
     */
    private boolean expanded;

    private boolean indeterminate;

    private int max;
    private int progress;

    private boolean showTopLine;
    private boolean showBottomLine;
    /**
     * When true the disc is drawn entirely in the progress color, ignoring progress and max.
     */
    private boolean ended = false;

    private static class DirectionalInterpolator extends AnticipateOvershootInterpolator
    {

        /**
         * When false the input is mirrored, so the same overshoot curve runs backwards, from 1
         * down to 0.
         */
        private boolean expanding;

        public DirectionalInterpolator()
        {
            // Tension 3 sets how far the curve dips below 0 and overshoots 1.
            super(3.0f);
        }

        public void setExpanding(boolean expanding)
        {
            this.expanding = expanding;
        }

        @Override
        public float getInterpolation(float input)
        {
            float modified = input;
            if (!expanding)
            {
                modified = 1 - input;
            }
            return super.getInterpolation(modified);
        }

    }

    private class GrowAnimation extends Animation
    {
        private DirectionalInterpolator interpolator = new DirectionalInterpolator();

        public GrowAnimation()
        {
            this.setInterpolator(interpolator);
            this.setDuration(500);
            this.setFillAfter(true);
        }

        public void setExpanding(boolean expanding)
        {
            interpolator.setExpanding(expanding);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            int delta = bigSize - smallSize;
            // For example, small 10 and big 30 at interpolatedTime=0.5 gives 20; overshoot can
            // briefly push it past either size.
            currentSize = (int) (delta * interpolatedTime + smallSize);
            invalidate();
        }
    }

    private class RingAnimation extends Animation implements Animation.AnimationListener
    {

        /**
         * Ring phase from 0 to 200 over each 2 s loop, or -1 when not spinning; onDraw maps 0..100
         * to emptying and 100..200 to refilling.
         */
        int progressAngle;

        public RingAnimation()
        {
            setRepeatMode(Animation.RESTART);
            setFillAfter(true);
            setAnimationListener(RingAnimation.this);
            // Starts at -1 so the ring is drawn whole until spinning begins.
            progressAngle = -1;
            setInterpolator(new LinearInterpolator());
            setDuration(2000);
            setRepeatCount(Animation.INFINITE);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            // Linear timing, so the phase advances 100 per second.
            progressAngle = (int) (200f * interpolatedTime);
            invalidate();
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
            progressAngle = 0;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }

    }

    public DotProgressBar(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        Resources resources = getResources();

        smallSize = resources.getDimensionPixelSize(R.dimen.dotprogressbar_small);
        bigSize = resources.getDimensionPixelSize(R.dimen.dotprogressbar_big);
        padding = resources.getDimensionPixelSize(R.dimen.dotprogressbar_padding);
        currentSize = smallSize;
        max = 100;
        progress = 0;
        backgroundColor = resources.getColor(R.color.dotprogressbar_background);
        progressColor = resources.getColor(R.color.dotprogressbar_progress);
        lineColor = resources.getColor(R.color.dotprogressbar_line);
        lineWidth = resources.getDimensionPixelSize(R.dimen.dotprogressbar_line_width);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setAntiAlias(true);

        spinnerPaint = new Paint();
        spinnerPaint.setColor(lineColor);
        spinnerPaint.setStyle(Paint.Style.STROKE);
        spinnerPaint.setStrokeWidth(strokeWidth);
        spinnerPaint.setAntiAlias(true);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);

        growAnimation = new GrowAnimation();
        spinAnimation = new RingAnimation();
        spinAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // When the spin ends the phase returns to -1, which onDraw draws as a whole ring.
                spinAnimation.progressAngle = -1;
            }
        });

        expanded = false;

        showTopLine = false;
        showBottomLine = false;
    }

    public DotProgressBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DotProgressBar(Context context)
    {
        this(context, null);
    }

    public boolean isEnded()
    {
        return ended;
    }

    public void setEnded(boolean ended)
    {
        // Redraws at once because the ended look replaces the pie.
        this.ended = ended;
        invalidate();
    }

    public boolean isShowTopLine()
    {
        return showTopLine;
    }

    public void setShowTopLine(boolean showTopLine)
    {
        // Read on the next draw; no redraw is requested here.
        this.showTopLine = showTopLine;
    }

    public boolean isShowBottomLine()
    {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine)
    {
        this.showBottomLine = showBottomLine;
    }

    public boolean isIndeterminate()
    {
        return indeterminate;
    }

    public void stopIndeterminate()
    {
        setIndeterminate(false);
    }

    public void setIndeterminate(boolean indeterminate)
    {
        this.indeterminate = indeterminate;
        // A grow run is in progress; because a View holds one Animation, starting the spin now
        // would replace the grow, so the change waits for the grow's end.
        if (growAnimation.hasStarted() && !growAnimation.hasEnded())
        {
            // The listener stays on growAnimation, so every later grow run also ends by starting
            // or cancelling the spin according to the flag at that moment.
            growAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    if (isIndeterminate())
                    {
                        startAnimation(spinAnimation);
                    } else
                    {
                        spinAnimation.cancel();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationStart(Animation animation)
                {
                }
            });
        } else
        {
            if (indeterminate)
            {
                startAnimation(spinAnimation);
            } else
            {
                // Cancel, then reset the phase to -1 and redraw, so the ring shows whole instead
                // of frozen mid-spin.
                spinAnimation.cancel();
                spinAnimation.progressAngle = -1;
                invalidate();
            }
        }
    }

    public int getMax()
    {
        return max;
    }

    public void setMax(int max)
    {
        this.max = max;
        invalidate();
    }

    public int getProgress()
    {
        return progress;
    }

    public void setProgress(int progress)
    {
        // No clamping: progress above max gives a sweep beyond 360 degrees, and a negative value
        // sweeps backwards.
        this.progress = progress;
        invalidate();
    }

    public void cancelAnimations()
    {
        // Clears whichever Animation is running on the view, grow or spin.
        clearAnimation();
    }

    /**
     * Overrides
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Room for the big dot plus padding on both sides; resolveSize keeps an exact spec and
        // caps at an at-most spec, e.g. big 30 and padding 5 ask for 40.
        int size = bigSize + padding * 2;
        int measuredWidth = resolveSize(size, widthMeasureSpec);
        int measuredHeight = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Draw the progress indicator

        // Draw line
        int y = (getMeasuredHeight() - currentSize) / 2;
        // On retire SW à y parce qu'on va dessiner SW en bas
        int lineHeight = y - strokeWidth;
        int xOffset = getMeasuredWidth() / 2;
        int yOffset = getMeasuredHeight() / 2;

        if (lineHeight > 0)
        {
            if (isShowTopLine())
            {
                canvas.drawLine(xOffset, 0, xOffset, 0 + lineHeight, linePaint);
            }
            if (isShowBottomLine())
            {
                // The bottom line mirrors the top one, running from lineHeight above the bottom
                // edge down to it.
                canvas.drawLine(xOffset, getHeight() - lineHeight, xOffset, getMeasuredHeight(), linePaint);
            }
        }

        // Draw background
        arcBounds.set(0, 0, currentSize, currentSize);
        // Centers a currentSize square, so the disc grows and shrinks around the middle of the
        // view.
        arcBounds.offset((getWidth() - currentSize) / 2, (getMeasuredHeight() - currentSize) / 2);
        if (isEnded())
        {
            canvas.drawArc(arcBounds, -90, 360, true, progressPaint);
        } else
        {
            canvas.drawArc(arcBounds, 0, 360, true, backgroundPaint);

            // Draw the arc of the progress
            if (max > 0)
            {
                // Integer sweep clockwise from the top; e.g. progress 25 of max 100 gives 25 * 360
                // / 100 = 90 degrees, and the max > 0 check avoids dividing by zero.
                canvas.drawArc(arcBounds, -90, progress * 360 / max, true, progressPaint);
            }
        }

        // Dessine roue au centre
        arcBounds.set(0, 0, currentSize + strokeWidth, currentSize + strokeWidth);
        // The ring's bounds are one stroke wider than the disc and centered the same way; e.g.
        // width 60, size 20 and stroke 4 give a 24 square offset by 18.
        arcBounds.offset((getMeasuredWidth() - currentSize - strokeWidth) / 2, (getHeight() - currentSize - strokeWidth) / 2);
        // Phase 0..100 empties the ring: the sweep shrinks from 360 to 0 and always ends at 270,
        // the top; e.g. phase 25 gives 270 degrees drawn from 0 to 270, and phase exactly 100
        // draws nothing.
        if (spinAnimation.progressAngle >= 0 && spinAnimation.progressAngle <= 100)
        {
            // Vidage de la roue
            int angle = (int) (360 * (1 - spinAnimation.progressAngle / 100f));
            canvas.drawArc(arcBounds, 270 - angle, angle, false, spinnerPaint);
        } else if (spinAnimation.progressAngle > 100 && spinAnimation.progressAngle < 200)
        {
            // Phase 101..199 refills from the top at 3.6 degrees per step; e.g. phase 150 gives
            // 360 * 50 * 2 / 200 = 180 degrees.
            int newAngle = (spinAnimation.progressAngle - 100);
            // Remplissage de la roue
            canvas.drawArc(arcBounds, -90, 360 * newAngle * 2 / 200, false, spinnerPaint);
        } else if (spinAnimation.progressAngle == -1 || spinAnimation.progressAngle == 200)
        {
            // Dessine juste le cercle
            canvas.drawArc(arcBounds, 0, 360, false, spinnerPaint);
        }
    }

    public void expand(boolean animated)
    {
        if (expanded)
        {
            return;
        }
        expanded = true;
        growAnimation.setExpanding(true);
        if (animated)
        {
            // Animated growth runs from small to big along the overshooting curve over 500 ms.
            startAnimation(growAnimation);
        } else
        {
            currentSize = bigSize;
            invalidate();
        }
    }

    public void collapse(boolean animated)
    {
        if (!expanded)
        {
            return;
        }
        expanded = false;
        growAnimation.setExpanding(false);
        if (animated)
        {
            // Stops whatever Animation is running, the spin included, before the shrink starts.
            clearAnimation();
            startAnimation(growAnimation);
        } else
        {
            currentSize = smallSize;
            invalidate();
        }
    }

    /**
     * Saving state
     */
    @Override
    public Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        // Only max and progress are saved; size, expanded, ended and indeterminate state are not.
        if (isSaveEnabled())
        {
            SavedState savedState = new SavedState(superState);
            savedState.savedMax = this.max;
            savedState.savedProgress = this.progress;
            return savedState;
        } else
        {
            return superState;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (!(state instanceof SavedState))
        {
            // A state not made by this class, null included, goes straight to the superclass.
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        this.max = savedState.savedMax;
        this.progress = savedState.savedProgress;
    }

    public static class SavedState extends View.BaseSavedState
    {
        private int savedProgress;
        private int savedMax;

        public SavedState(Parcelable superState)
        {
            super(superState);
        }

        private SavedState(Parcel in)
        {
            super(in);
            savedProgress = in.readInt();
            savedMax = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            // Written in the same order the Parcel constructor reads them, progress then max;
            // changing one side alone swaps the two values.
            out.writeInt(savedProgress);
            out.writeInt(savedMax);
        }

        /**
         * Required by Parcelable so the framework can rebuild a SavedState from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in)
            {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size)
            {
                return new SavedState[size];
            }
        };
    }

}
