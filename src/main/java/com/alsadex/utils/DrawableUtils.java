/*
 * Recolours drawables in place, redraws them at a fixed pixel size into new bitmap drawables, and
 * sets view backgrounds.
 */
package com.alsadex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Colouring, sizing and setting of drawables.
 */
public class DrawableUtils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Colours the drawable itself (its shape or its opaque pixels) and returns it; null stays null.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so drawables loaded from the same resource
            // elsewhere keep their colour. SRC_IN keeps the drawable's alpha and replaces its
            // colour.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /**
     * A copy of the drawable drawn at the given size in pixels.
     */
    public static Drawable resize(Resources resources, Drawable drawable, int width, int height) {
        // Width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new drawable from the constant state takes the bounds below without touching the
        // caller's drawable. Without a constant state, the caller's own drawable gets the new
        // bounds.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable(resources).mutate() : drawable;
        copy.setBounds(0, 0, width, height);
        copy.draw(canvas);
        return new BitmapDrawable(resources, bitmap);
    }
}
