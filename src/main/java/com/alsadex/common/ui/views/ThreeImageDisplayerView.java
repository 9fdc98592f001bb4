/*
 * Draws one bitmap at its top-left corner. Each time a bitmap is set, it tilts the bitmap from 0
 * to 10 degrees over one second with a decelerating ease. A runnable posted to the view's message
 * queue recomputes the angle about every 15 ms and invalidates, and onDraw applies the latest
 * angle.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ThreeImageDisplayerView extends View {
    
    private Bitmap image;
    
    private DecelerateInterpolator interpolator = new DecelerateInterpolator();

    private float rotation;

    private long animationStart;
    
    private Paint paint;
    
    public ThreeImageDisplayerView(Context context) {
        super(context);
        init(context);
    }
    
    public ThreeImageDisplayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ThreeImageDisplayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    private void init(Context context) {
        paint = new Paint();
        paint.setDither(true);
    }
    
    public void setImage1(Bitmap image) {
        this.image = image;
        startAnimation();
    }

    // ROTATION ///////////////////////////////////////////////////////

    private void startAnimation() {
        animationStart = AnimationUtils.currentAnimationTimeMillis();
        this.post(animationRunnable);
    }
    
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed milliseconds since startAnimation, not an absolute time.
            long now = AnimationUtils.currentAnimationTimeMillis() - animationStart;
            
            updateRotation(now);
            
            // Reposting stops once a second has passed; that last run still clamps the angle to
            // exactly 10 degrees and redraws.
            if(now < 1000) {
                postDelayed(this, 15L);
            }
            
            invalidate();
        }
    };
    
    private void updateRotation(long now) {
        float progress = Math.min((float)now/1000, 1f);
        // At 500 ms the progress is 0.5, and the default decelerate curve gives 1 - 0.5² = 0.75,
        // so the angle is 7.5 degrees.
        rotation = interpolator.getInterpolation(progress) * 10f;
    }

    // DRAW ///////////////////////////////////////////////////////////

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        
        if(image != null) {
            canvas.save();
            // The pivot is the bitmap's bottom-right corner, so the image swings around that
            // point.
            canvas.rotate(rotation, image.getWidth(), image.getHeight());
            canvas.drawBitmap(image, 0, 0, paint);
            canvas.restore();
        }

    }
    
}
