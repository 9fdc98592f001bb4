/*
 * Holds one shared Picasso instance, built lazily with the caching downloader, the colours handler
 * and a failure logger. It also starts loads that may show a solid placeholder colour taken from
 * the URL's "placeholder" query parameter.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import timber.log.Timber;

public class ImageLoader {
	/**
	 * Shared across callers until reset clears it.
	 */
	private static Picasso picasso;
	
	/**
	 * Only the context given on the first call builds the instance. Later contexts are ignored
	 * until reset.
	 */
	public static Picasso getPicasso(Context context) {
		if (picasso == null) {
			picasso = new Picasso.Builder(context).downloader(new DiskCachingDownloader(context))
					.addRequestHandler(new ColorsRequestHandler(context)).listener(new Picasso.Listener() {
						
						@Override
						public void onImageLoadFailed(Picasso picassoInstance, Uri uri, Exception exception) {
							Timber.e(exception, "Picasso failed for uri %s", uri);
						}
					}).build();
		}
		return picasso;
	}

	/**
	 * Drops the Picasso instance, so the next load builds a new one.
	 */
	public static void reset() {
		picasso = null;
	}

	/**
	 * Default 0 means no placeholder unless the URL supplies a colour.
	 */
	public static RequestCreator load(Context context, String url) {
		return loadWithPlaceholder(context, url, 0);
    }
	
	public static RequestCreator loadWithPlaceholder(Context context, String url, int defaultPlaceholderColor) {
		Uri uri = Uri.parse(url);
		RequestCreator creator = getPicasso(context).load(uri);

		int placeholderColor = parsePlaceholderColor(uri, defaultPlaceholderColor);
		// A zero colour never sets a placeholder. White is used only when it is the caller's
		// default. Example: default 0 and "?placeholder=" giving white resolves to white, white
		// differs from the default, so no placeholder is set.
		if (placeholderColor != 0 && (placeholderColor != Color.WHITE || placeholderColor == defaultPlaceholderColor)) {
			creator.placeholder(new ColorDrawable(placeholderColor));
		}
		
		return creator;
	}

	public static int parsePlaceholderColor(String url, int defaultValue) {
		return parsePlaceholderColor(Uri.parse(url), defaultValue);
	}
	
	/**
	 * A missing, empty or unparseable parameter returns defaultValue. A parse exception is logged
	 * as a warning, not thrown.
	 */
	public static int parsePlaceholderColor(Uri uri, int defaultValue) {
		String color = uri.getQueryParameter("placeholder");
		if (!TextUtils.isEmpty(color)) {
			try {
				return ColorUtils.parseOpaqueColor(color, defaultValue);
			} catch (Exception ex) {
				Timber.w("Cannot parse color %s", color);
			}
		}
		return defaultValue;
	}

}
