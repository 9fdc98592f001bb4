/*
 * Lets Picasso load "colors:" URIs by drawing a bitmap from the colour list in the last path
 * segment, rather than fetching anything.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.utils.BitmapUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public class ColorsRequestHandler extends RequestHandler {
	
	private Context context;

	public ColorsRequestHandler(Context context) {
		// Keeps the application context, not the context passed in.
		this.context = context.getApplicationContext();
	}

	@Override
	public boolean canHandleRequest(Request data) {
		// Claims only URIs whose scheme is exactly "colors". Every other URI is left to the other
		// handlers.
		return "colors".equals(data.uri.getScheme());
	}

	@Override
	public Result load(Request data, int networkPolicy) {
		Bitmap bitmap = decodeColor(data.uri);
		if (bitmap != null) {
			// The generated bitmap is reported to Picasso as loaded from disk.
			return new Result(bitmap, Picasso.LoadedFrom.DISK);
		}
		// Returning null when no bitmap could be built hands the failure back to Picasso.
		return null;
	}
	
	private Bitmap decodeColor(Uri uri) {
		return BitmapUtils.createBitmapFromColorList(uri.getLastPathSegment(), true);
	}

}
