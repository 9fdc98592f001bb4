/*
 * Draws text in a fixed colour whose own opacity is multiplied by an adjustable factor, exposed as
 * an animatable Property.
 */
package com.alsadex.common.ui.spans;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.Property;

/**
 * A text colour whose opacity can be animated (ObjectAnimator.ofFloat(span, ALPHA, ...)).
 */
public class AlphaForegroundSpan extends ForegroundColorSpan {

    public static final Property<AlphaForegroundSpan, Float> ALPHA = new Property<AlphaForegroundSpan, Float>(Float.class, "alpha") {
        @Override
        public Float get(AlphaForegroundSpan span) {
            return span.alpha;
        }

        @Override
        public void set(AlphaForegroundSpan span, Float value) {
            span.setAlpha(value);
        }
    };

    /**
     * Starts at 1, which draws the colour unchanged; a new value shows the next time the text is
     * drawn.
     */
    private float alpha = 1f;

    public AlphaForegroundSpan(int color) {
        super(color);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Only the alpha channel is scaled: a colour with alpha 200 and a factor of 0.5 is drawn
        // with alpha round(100) = 100, its red, green and blue kept.
        int color = getForegroundColor();
        paint.setColor(Color.argb(Math.round(alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)));
    }
}
