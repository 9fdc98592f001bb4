/*
 * FrameLayout whose whole drawing, background and children included, is clipped to a rounded
 * rectangle of its own size. The clip path is rebuilt in onSizeChanged from the corner radius
 * current at that moment.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout {

    Path clipPath;
    float cornerRadius;

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring around the clip keeps it from affecting whatever the parent draws
        // afterwards.
        canvas.save();
        canvas.clipPath(this.clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        RectF rect = new RectF(0, 0, w, h);
        this.clipPath = new Path();
        // The radius in effect at this size change is the one built into the path.
        this.clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        this.clipPath.close();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        this.invalidate();
    }


}
