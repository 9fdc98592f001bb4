/*
 * Crops a Picasso bitmap to its centered square and redraws it as a circle through a clamped
 * bitmap shader. When the border width is positive, the image circle is shrunk and a white ring is
 * stroked around it.
 */
package com.alsadex.modules.profile.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.text.TextUtils;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

	private int borderWidth = 0;
	private boolean borderInset = true;
	private String borderColor = "";

	/**
	 * borderColor is parsed with Color.parseColor only when it is non-empty, and it tints the
	 * image paint rather than the ring.
	 */
	public CircleTransformation(int borderWidth, boolean borderInset, String borderColor) {
		this.borderWidth = borderWidth;
		this.borderInset = borderInset;
		this.borderColor = borderColor;
	}

	/**
	 * Gives an inset border with no tint.
	 */
	public CircleTransformation(int borderWidth) {
		this(borderWidth, true, "");
	}

	@Override
	public Bitmap transform(final Bitmap source) {
		// The shorter side sets the square. For example, a 400x300 source gives size 300, x 50 and
		// y 0, so 50 px are cut from each side.
		final int size = Math.min(source.getWidth(), source.getHeight());

		final int x = (source.getWidth() - size) / 2;
		final int y = (source.getHeight() - size) / 2;

		final Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can return the source itself when there is nothing to crop, so the source
		// is recycled only when a separate square was made.
		if (squaredBitmap != source) {
			source.recycle();
		}

		final BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		final Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

		final Canvas canvas = new Canvas(bitmap);
		final float radius = size / 2f;


		final Paint paint = new Paint();
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// Draw border
		if (borderWidth > 0) {
			if(!TextUtils.isEmpty(borderColor)){
				paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(borderColor), PorterDuff.Mode.DST_ATOP));
			}
			// An inset border pulls the image in by twice the width, otherwise by one width. With
			// size 100 and width 4, the image radius is 42 or 46.
			if (borderInset) {
				canvas.drawCircle(radius, radius, radius - (borderWidth * 2), paint);
			} else {
				canvas.drawCircle(radius, radius, radius - borderWidth, paint);
			}
			Paint border = new Paint();
			border.setColor(Color.WHITE);
			border.setStyle(Paint.Style.STROKE);
			border.setAntiAlias(true);
			border.setStrokeWidth(borderWidth);
			// The ring is always white and its stroke is centered one pixel inside the bitmap
			// edge.
			canvas.drawCircle(radius, radius, radius - 1, border);

		} else {
			canvas.drawCircle(radius, radius, radius, paint);
		}

		// The square copy is released after drawing; the returned bitmap is a separate one.
		squaredBitmap.recycle();
		return bitmap;
	}

	@Override
	public String key() {
		return "circle";
	}

}
