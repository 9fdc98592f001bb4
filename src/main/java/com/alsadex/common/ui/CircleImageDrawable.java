/*
 * Draws a bitmap clipped to an oval that fills the drawable's bounds, with a border drawable
 * painted on top. The bitmap reaches the canvas through a BitmapShader on the paint, so it is not
 * scaled to fit the bounds. One constructor uses the avatar_circle drawable as the border, the
 * other builds a transparent oval with a 2 dp stroke in the given color. Alpha, color filter,
 * filtering and dither go only to the paint, so they change the bitmap but not the border.
 */
package com.alsadex.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;
import com.alsadex.utils.DisplayUtils;

public class CircleImageDrawable extends Drawable {
    private final RectF bounds;
    private final Bitmap bitmap;
    private final Paint paint;
    private final int width;
    private final int height;

    private Drawable border;

    public CircleImageDrawable (Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
        bounds = new RectF ();
        paint = new Paint ();
        paint.setAntiAlias (true);
        paint.setDither (true);
        // No local matrix is set, so the bitmap sits at its own pixel size from the canvas origin,
        // and CLAMP repeats its edge pixels past its edges.
        paint.setShader (new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        width = this.bitmap.getWidth ();
        height = this.bitmap.getHeight ();
        border = ContextCompat.getDrawable(context, R.drawable.avatar_circle);
    }

    public CircleImageDrawable (Context context, Bitmap bitmap, int borderColor) {
        this.bitmap = bitmap;
        bounds = new RectF ();
        paint = new Paint ();
        paint.setAntiAlias (true);
        paint.setDither (true);
        paint.setShader (new BitmapShader (bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        width = this.bitmap.getWidth ();
        height = this.bitmap.getHeight ();

        // Both gradient colors are 0, fully transparent in ARGB, so only the stroke is visible.
        GradientDrawable border = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0, 0
        });
        border.setShape(GradientDrawable.OVAL);
        border.setStroke(DisplayUtils.dpToPx(2), borderColor);
        this.border = border;
    }

    @Override
    public void draw (Canvas canvas) {
        canvas.drawOval (bounds, paint);
        // The border's bounds are reset on every draw, so they follow later bound changes.
        border.setBounds(getBounds());
        border.draw(canvas);
    }

    @Override
    protected void onBoundsChange (Rect bounds) {
        super.onBoundsChange (bounds);
        this.bounds.set (bounds);
    }

    @Override
    public void setAlpha (int alpha) {
        // Skips the redraw when the alpha is unchanged.
        if (paint.getAlpha () != alpha) {
            paint.setAlpha (alpha);
            invalidateSelf ();
        }
    }

    @Override
    public void setColorFilter (ColorFilter cf) {
        paint.setColorFilter (cf);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setFilterBitmap (boolean filter) {
        paint.setFilterBitmap (filter);
        invalidateSelf ();
    }

    @Override
    public void setDither (boolean dither) {
        paint.setDither (dither);
        invalidateSelf ();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because everything outside the oval is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
