/*
 * Square image view that paints a state-driven foreground selector over its image so touches are
 * highlighted. init loads the selector and registers the view as its callback, onSizeChanged
 * stores the full-view bounds, drawableStateChanged passes the view's state to the selector, and
 * onDraw paints the selector after the image.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;

public class TouchhighlightSquareImageView extends SquareImageView {

    /**
     * ***********************************************************
     * MEMBERS
     * ***********************************************************
     */
    private Drawable foreground;
    /**
     * Full view rectangle for the foreground, updated in onSizeChanged.
     */
    private Rect bounds = new Rect();

    /**
     * ***********************************************************
     * CONSTRUCTOR
     * ***********************************************************
     */
    public TouchhighlightSquareImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchhighlightSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchhighlightSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ***********************************************************
     * PRIVATE METHODS
     * ***********************************************************
     */
    private void init(Context context) {
        // Transparent background and zero padding let the image fill the view edge to edge under
        // the highlight.
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);

        foreground = ContextCompat.getDrawable(context, R.drawable.blue_foreground_selector);
        // Registering the view as callback lets the selector request redraws when its state
        // animates.
        if (foreground != null) foreground.setCallback(this);
    }

    /**
     * ***********************************************************
     * VIEW CALLBACKS
     * ***********************************************************
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Non-stateful drawables are skipped, as they have no states to follow.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }

        // Redraw so the new highlight appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawn after super.onDraw so the highlight sits over the image.
        if (foreground != null) {
            foreground.setBounds(bounds);
            foreground.draw(canvas);
        }
    }
}
