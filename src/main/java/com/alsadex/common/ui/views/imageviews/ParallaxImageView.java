/*
 * Draws its image shifted up by half of an externally supplied translation, giving a parallax
 * effect while scrolling, and widens its clip so the shifted content is not cut off.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ParallaxImageView extends ImageView {

    private int currentTranslation = 0;

    public ParallaxImageView(Context context) {
        super(context);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCurrentTranslation(int currentTranslation) {
        // An unchanged value skips the redraw.
        if(currentTranslation == this.currentTranslation) return;
        this.currentTranslation = currentTranslation;

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Integer division rounds toward zero: translation 100 or 101 both give -50, so the
        // content is drawn 50 px higher, and the clip becomes top -50 to height + 50 in translated
        // coordinates.
        int halfTranslation = -(this.currentTranslation / 2);
        int clipTop = halfTranslation;

        // save and restore keep the translation and clip from leaking into later drawing on the
        // same canvas.
        canvas.save();
        canvas.translate(0, (float)halfTranslation);
        canvas.clipRect(0,clipTop,getWidth(),getHeight()-clipTop);
        super.draw(canvas);
        canvas.restore();
    }
}
