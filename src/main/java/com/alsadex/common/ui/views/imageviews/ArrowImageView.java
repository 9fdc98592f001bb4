/*
 * Paints a small white triangle over the bottom centre, after the image itself is drawn.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsadex.utils.DisplayUtils;

/**
 * A header image with an arrow notch at the middle of its bottom edge, pointing up into the image.
 */
public class ArrowImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public ArrowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The base is 2 × size wide on the bottom edge and the tip sits size above it. With a view
        // 300 px wide and size 20 px, the points are (130, bottom), (150, bottom − 20) and (170,
        // bottom).
        int size = DisplayUtils.dpToPx(10);
        float middle = getWidth() / 2f;
        float bottom = getHeight();
        // The one Path is cleared and rebuilt on each draw rather than allocated, so size changes
        // are picked up.
        arrow.reset();
        arrow.moveTo(middle - size, bottom);
        arrow.lineTo(middle, bottom - size);
        arrow.lineTo(middle + size, bottom);
        arrow.close();
        canvas.drawPath(arrow, paint);
    }
}
