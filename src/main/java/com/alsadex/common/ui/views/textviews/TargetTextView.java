/*
 * Acts as a Picasso image target that shows the placeholder, the loaded bitmap or the error
 * drawable as the view's left compound drawable. setIconDrawable separately builds a circle-backed
 * icon and places it on one chosen side, tinted by colors set beforehand through setIconColor and
 * setCircleColor.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.DrawableUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class TargetTextView extends TextView implements Target {

    /**
     * A color of 0 means leave the drawable untinted, so the colors must be set before
     * setIconDrawable to take effect.
     */
    private int iconColor = 0;
    private int circleColor = 0;

    public TargetTextView(Context context) {
        super(context);
    }

    public TargetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TargetTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null for the other three sides clears any top, right or bottom drawables.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setIconColor(int color) {
        iconColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setIconResource(Context context, int resId, int dir) {
        setIconDrawable(context, ContextCompat.getDrawable(context, resId), dir);
    }

    /**
     * The icon is resized to a square of lns_details_action_icon_size. Layer 0, the circle, fills
     * the bounds, and layer 1, the icon, is inset 3dp on every side so a ring of circle shows
     * around it. Dir 0 is left, 1 top, 2 right and 3 bottom.
     */
    public void setIconDrawable(Context context, Drawable icon, int dir) {

        Drawable drawableIcon = DrawableUtils.resize(getResources(), icon, (int) getResources().getDimension(R.dimen.lns_details_action_icon_size), (int) getResources().getDimension(R.dimen.lns_details_action_icon_size));
        if (iconColor != 0) {
            ColorUtils.setDrawableColor(drawableIcon, iconColor);
        }

        Drawable circleDrawable = ContextCompat.getDrawable(context, R.drawable.lns_action_button_circle_background);
        if (circleColor != 0) {
            ColorUtils.setDrawableColor(circleDrawable, circleColor);
        }

        Drawable[] layers = new Drawable[]{circleDrawable, drawableIcon};
        LayerDrawable ld = new LayerDrawable(layers);
        ld.setLayerInset(0, 0, 0, 0, 0);
        ld.setLayerInset(1, DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3), DisplayUtils.dpToPx(3));

        // The current drawables are read first so that only the chosen side changes. Any other dir
        // value reapplies them unchanged.
        Drawable newLeft = getCompoundDrawables()[0];
        Drawable newTop = getCompoundDrawables()[1];
        Drawable newRight = getCompoundDrawables()[2];
        Drawable newBottom = getCompoundDrawables()[3];

        switch (dir) {
            case 0:
                newLeft = ld;
                break;
            case 1:
                newTop = ld;
                break;
            case 2:
                newRight = ld;
                break;
            case 3:
                newBottom = ld;
                break;
        }

        setCompoundDrawablesWithIntrinsicBounds(newLeft, newTop, newRight, newBottom);
    }
}
