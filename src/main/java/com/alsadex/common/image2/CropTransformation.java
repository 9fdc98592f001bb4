/*
 * Picasso transformation that cuts a fixed width by height region from the top-left corner of each
 * image.
 */
package com.alsadex.common.image2;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public  class CropTransformation implements Transformation {
	private Rect bounds;

	public CropTransformation(int width, int height) {
		this.bounds = new Rect(0, 0, width, height);
	}

	@Override
	public Bitmap transform(Bitmap bitmap) {
		// An image already of the target size is returned unchanged, so nothing is copied or
		// recycled.
		if (bitmap.getWidth() == bounds.width() && bitmap.getHeight() == bounds.height()) {
			return bitmap;
		}

		// Bitmap.createBitmap throws if the source is narrower or shorter than the bounds.
		Bitmap newBitmap =  Bitmap.createBitmap(bitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	@Override
	public String key() {
		// The key includes the bounds, so crops of different sizes are cached separately.
		return String.format("CropTransformation-%d-%d-%d-%d", bounds.left, bounds.top, bounds.width(), bounds.height());
	}

}
