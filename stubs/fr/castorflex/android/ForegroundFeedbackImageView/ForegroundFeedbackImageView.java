/*
 * Stand-in for the ForegroundFeedbackImageView library (castorflex), which no package registry
 * serves: an ImageView that darkens its picture while it is pressed, as touch feedback.
 */
package fr.castorflex.android.ForegroundFeedbackImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ForegroundFeedbackImageView extends ImageView {

    private static final int PRESSED_OVERLAY = Color.argb(0x55, 0, 0, 0);

    public ForegroundFeedbackImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed()) {
            canvas.drawColor(PRESSED_OVERLAY);
        }
    }
}
