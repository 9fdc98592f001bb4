/*
 * Draws a selector drawable over the normal button image and keeps its state in step with the
 * button's, so the overlay follows presses and focus.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;

/**
 * An image button with the blue touch-highlight selector drawn over its image.
 */
public class TouchHighlightImageButton extends ImageButton {

    private final Drawable foreground;

    public TouchHighlightImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        foreground = ContextCompat.getDrawable(context, R.drawable.blue_foreground_selector);
        if (foreground != null) {
            // The callback lets the drawable's own invalidations redraw this view; verifyDrawable
            // below must accept it for that to work.
            foreground.setCallback(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (foreground != null && foreground.isStateful()) {
            // Copies the current states, such as pressed, onto the overlay, then invalidates so
            // onDraw paints the new look.
            foreground.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == foreground;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (foreground != null) {
            // Bounds are reset on every draw so the overlay covers the whole view, even after a
            // resize.
            foreground.setBounds(0, 0, getWidth(), getHeight());
            foreground.draw(canvas);
        }
    }
}
