/*
 * Shows a score as text out of 5, coloured on a linear scale from the red resource at 0 to the
 * green resource at 5. A clickable state selector is drawn over the text. The selector is wired
 * into the view's drawable callbacks so pressed and focused states redraw it, and its bounds
 * follow the view's size.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;
import com.alsadex.utils.DisplayUtils;

public class Note5View extends TextView {

    /**
     * Stored as given, even when it lies outside 0 to 5.
     */
    private int noteValue;
    private Drawable selectorDrawable;
    private Rect drawableBounds = new Rect();

    int redColor;
    int greenColor;
    int unknownColor;

    public Note5View(Context context) {
        super(context);

        initView(context);
    }

    public Note5View(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public Note5View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.setText("☆ / 5");
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.note_card_note5_textsize));
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);

        redColor = getResources().getColor(R.color.note5_red);
        greenColor = getResources().getColor(R.color.note5_green);
        unknownColor = getResources().getColor(R.color.note5_unknown);

        selectorDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
        // With this view as the callback, and verifyDrawable accepting the selector, invalidations
        // from the selector's own state animations redraw this view.
        selectorDrawable.setCallback(this);
    }

    /**
     * Linear blend of one 0-255 colour channel; the cast truncates toward zero. For a channel
     * going from 200 to 50 at fraction 0.6: 200 + 0.6 × -150 = 110.
     */
    private static int interpolateChannel(float fraction, int channelBegin, int channelEnd) {
        return (int) (channelBegin + (fraction * (channelEnd - channelBegin)));
    }

    public void setNote(int value) {
        this.noteValue = value;
        // Only 0 to 5 gets a number and a blended colour; anything else, such as -1 or 6, falls
        // back to the star placeholder in the unknown colour.
        if (value >= 0 && value <= 5) {
            this.setText(value + " / 5");

            //colors
            float fraction = value / 5f;

            int colorRed =  interpolateChannel(fraction, Color.red(redColor), Color.red(greenColor));
            int colorGreen =  interpolateChannel(fraction, Color.green(redColor), Color.green(greenColor));
            int colorBlue =  interpolateChannel(fraction, Color.blue(redColor), Color.blue(greenColor));


            // Color.rgb makes the result fully opaque, whatever alpha the two resource colours
            // carry.
            setTextColor(Color.rgb(colorRed, colorGreen, colorBlue));
        } else {
            this.setTextColor(unknownColor);
            this.setText("☆ / 5");
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (selectorDrawable != null) {
            selectorDrawable.jumpToCurrentState();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == selectorDrawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        if (selectorDrawable != null && selectorDrawable.isStateful()) {
            selectorDrawable.setState(getDrawableState());
        }

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (selectorDrawable != null) {
            // Drawn after the text and background, so the selector sits over them.
            selectorDrawable.setBounds(drawableBounds);
            selectorDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The selector stops 1dp short of the bottom edge; until the first size change its bounds
        // are empty and it shows nothing.
        drawableBounds.set(0, 0, w, h - DisplayUtils.dpToPx(1));
    }

}
