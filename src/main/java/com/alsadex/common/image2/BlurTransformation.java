/*
 * Picasso transformation that blurs an image after shrinking it by a density-based factor. It
 * recycles whichever input bitmaps it no longer returns, as Picasso requires of a transformation
 * that hands back a new bitmap.
 */
package com.alsadex.common.image2;

import android.graphics.Bitmap;

import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.DisplayUtils;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap bitmap) {
		int scaleFactor = DisplayUtils.dpToPx(2);
		// The blur radius is capped at 25 however dense the screen is.
		float blurRadius = Math.min(25, DisplayUtils.dpToPx(8));
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / scaleFactor, bitmap.getHeight() / scaleFactor, true);
		Bitmap newBitmap = BitmapUtils.blurBitmap(scaledBitmap, blurRadius );
		if (newBitmap != scaledBitmap) {
			scaledBitmap.recycle();
		}
		if (newBitmap != bitmap) {
			bitmap.recycle();
		}
		return newBitmap;
	}

	@Override
	public String key() {
		// A constant key, so every blur shares one cache-key suffix.
		return "blur()";
	}

}
