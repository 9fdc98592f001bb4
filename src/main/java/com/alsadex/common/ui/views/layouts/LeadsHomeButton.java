/*
 * TextView that draws a tinted icon taken from its first styled attribute above its text. On each
 * draw the icon is scaled to half the view's width (portrait) or half its height (otherwise),
 * tinted with the text colour, centred and lifted by the text size; on the first draw with an icon
 * a bottom padding is set so the text sits below it. setTextColor also sets the tint and loads the
 * text size used for the offsets.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.AppAttrs;
import com.alsadex.goomeo.R;

public class LeadsHomeButton extends TextView {

    /**
     * Taken from the canvas on each draw and read by scaleDrawable.
     */
    int viewWidth;
    int viewHeight = 0;
    boolean paddingApplied = false;
    /**
     * Zero until setTextColor loads it from resources.
     */
    int textSize = 0;

    private int tintColor;
    private Drawable backgroundDrawable;

    public LeadsHomeButton(Context context) {
        this(context, null);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeadsHomeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without attributes no icon is loaded, and onDraw only draws the text.
        if (null == attrs) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, AppAttrs.StyleableIds.LeadsHomeButton, defStyle, 0);
        // Index 0 of the LeadsHomeButton styleable array.
        backgroundDrawable = ta.getDrawable(0);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(backgroundDrawable != null) {
            viewWidth = canvas.getWidth();
            viewHeight = canvas.getHeight();


            // The scaled copy replaces the field, so later draws scale from it rather than from
            // the drawable read from the attributes.
            backgroundDrawable = scaleDrawable(backgroundDrawable, 0.5f);

        /* Couleur des icônes */
            backgroundDrawable = backgroundDrawable.mutate();
            // mutate gives this drawable its own state so the tint does not spread to other users.
            backgroundDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);

            // For a 200x100 view, textSize 30 and a 50x50 icon, the bounds are 75,10,125,60:
            // centred horizontally and raised by 15 px.
            int backgroundHeight = backgroundDrawable.getIntrinsicHeight();
            int backgroundWidth = backgroundDrawable.getIntrinsicWidth();

            /* Emplacement des icônes (il sera au centre du button)*/
            backgroundDrawable.setBounds(
                    (viewWidth - backgroundWidth) / 2,
                    (viewHeight - backgroundHeight - textSize) / 2,
                    (viewWidth + backgroundWidth) / 2,
                    (viewHeight + backgroundHeight - textSize) / 2
            );
            backgroundDrawable.draw(canvas);

            if (!paddingApplied) {
                // Same example: (100 - 50 - 30) / 4 gives a 5 px bottom padding, applied only
                // once.
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (viewHeight - backgroundDrawable.getIntrinsicHeight() - textSize) / 4);
                paddingApplied = true;
            }
        }
    }

    /**
     * Only a BitmapDrawable is rescaled; any other drawable is returned unchanged. For a 200x100
     * view, factor 0.5 and an 80x40 icon, the landscape branch gives height 50 and width 100.
     */
    public Drawable scaleDrawable(Drawable sourceDrawable,
                                  float maxSizeRelativeToMaximumPossibleSize) {
        if (null != sourceDrawable && sourceDrawable instanceof BitmapDrawable) {

            float aspectRatio = (float) (sourceDrawable.getIntrinsicHeight()) / (float) sourceDrawable.getIntrinsicWidth();

            Bitmap sourceBitmap = ((BitmapDrawable) sourceDrawable).getBitmap();

            int scaledWidth;
            int scaledHeight;

            if(viewHeight > viewWidth){
                scaledWidth  = (int)((float) viewWidth * maxSizeRelativeToMaximumPossibleSize);
                scaledHeight = (int)((float) scaledWidth * aspectRatio);
            }else{
                scaledHeight = (int)((float)viewHeight * maxSizeRelativeToMaximumPossibleSize);
                scaledWidth = (int) ((float) scaledHeight / aspectRatio);
            }

            // filter false scales without bilinear filtering.
            return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(sourceBitmap, scaledWidth, scaledHeight, false));
        } else {
            return sourceDrawable;
        }

    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // The text colour also tints the icon.
        this.setColorFilter(color);
        textSize = (int) getResources().getDimension(R.dimen.homebutton_textsize);
    }

    public void setColorFilter(int color) {
        tintColor = color;
        // Redraw so the new tint appears.
        invalidate();
    }

}
