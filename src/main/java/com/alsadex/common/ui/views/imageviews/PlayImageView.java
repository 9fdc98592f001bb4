/*
 * Square image view that marks an image as playable: onDraw paints the image, a dark overlay over
 * the whole view, a centred play icon, and finally a state-driven foreground selector.
 * onSizeChanged computes the rectangles that onDraw uses, and drawableStateChanged forwards the
 * view's pressed and other states to the foreground so touches are highlighted.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;
import com.alsadex.utils.DisplayUtils;

public class PlayImageView extends SquareImageView {

    /**
     * ***********************************************************
     * CONSTANTS
     * ***********************************************************
     */
    private static final int playIconSize = DisplayUtils.dpToPx(32);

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
     * Play icon rectangle, derived from the view size in onSizeChanged.
     */
    private Rect iconBounds = new Rect();
    private Drawable playIcon;
    private Paint overlayPaint;

    /**
     * ***********************************************************
     * CONSTRUCTOR
     * ***********************************************************
     */
    public PlayImageView(Context context) {
        super(context);
        init(context);
    }

    public PlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PlayImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ***********************************************************
     * PRIVATE METHODS
     * ***********************************************************
     */
    private void init(Context context) {
        // onDraw draws this icon without a null check.
        playIcon = ContextCompat.getDrawable(context, R.drawable.ic_action_play_circle_outline_dark);

        overlayPaint = new Paint();
        overlayPaint.setColor(getResources().getColor(R.color.dark_layer));

        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);

        foreground = ContextCompat.getDrawable(context, R.drawable.blue_foreground_selector);
        // Registering the view as callback lets the foreground request redraws when its state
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

        // Both insets use (w - playIconSize) / 2, which centres the icon in a square view; for w =
        // h = 200 and a 64 px icon the inset is 68, giving 68,68,132,132.
        iconBounds.set(
            (w -playIconSize)/2,
            (w -playIconSize)/2,
            w-(w-playIconSize)/2,
            h-(w-playIconSize)/2
        );
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Copies pressed, focused and other states so the selector shows the matching highlight.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }

        // Redraw so the new state appears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // drawPaint fills the whole clip with the overlay colour, darkening the image beneath.
        canvas.drawPaint(overlayPaint);

        canvas.save();
        playIcon.setBounds(iconBounds);
        playIcon.draw(canvas);
        canvas.restore();

        // Drawn last so the highlight covers both the overlay and the icon.
        if (foreground != null) {
            foreground.setBounds(bounds);
            foreground.draw(canvas);
        }
    }
}
