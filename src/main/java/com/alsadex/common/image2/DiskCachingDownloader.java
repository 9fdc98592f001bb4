/*
 * Picasso downloader that looks up each image in three places, in order. It tries a bundled
 * drawable named after the URI's file name, then a file in the app's image cache, and only then
 * the network through the parent downloader. A network response is written to the cache file,
 * keyed by the full URL, so later loads are served from disk.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.libs.image.network.NetworkDownloader;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.StreamUtils;
import com.squareup.picasso.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import timber.log.Timber;

public class DiskCachingDownloader extends NetworkDownloader {
	
	private Context context;
	
	/**
	 * Matches names made only of digits, including the empty name.
	 */
	private Pattern digitsPattern = Pattern.compile("^[0-9]*");

	public DiskCachingDownloader(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Downloader.Response load(Uri uri, int networkPolicy) throws Downloader.ResponseException, FileNotFoundException {
		// Drawable lookup key: last path segment, extension removed, lower-cased, so
		// ".../Pin_Red.PNG" becomes "pin_red".
		InputStream inputStream = loadDrawableByName(FileUtils.removeExtension(uri.getLastPathSegment()).toLowerCase());
		if (inputStream != null) {
			return new Downloader.Response(inputStream, false);
		}
		inputStream = loadFromDisk(uri);
		if (inputStream != null) {
			return new Downloader.Response(inputStream, false);
		}
		return cacheResponse(super.load(uri, networkPolicy), networkPolicy, uri.toString());
	}
	
	private InputStream loadFromDisk(Uri uri) {
		File file = FileUtils.getImageCacheFile(context, uri.toString());
		if (file.exists()) {
			try {
				return new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Timber.e(e, "Error while getting image %s in disk", uri.toString());
			}
		}
		return null;
	}
	
	/**
	 * Writes a response to the cache only when it carries a stream or a bitmap and no cache file
	 * exists yet.
	 */
	private Downloader.Response cacheResponse(Downloader.Response response, int networkPolicy, String url) throws FileNotFoundException {
		// copy input stream to the cache
		if (response!= null && (response.getBitmap() != null || response.getInputStream() != null)) {
			File file = FileUtils.getImageCacheFile(context, url.toString());
			if (!file.exists()) {
				OutputStream outputStream = new FileOutputStream(file);
				try {
					if (response.getInputStream() != null) {
						if (StreamUtils.copy(response.getInputStream(), outputStream)) {
							// The copy uses up the network stream, so the response is rebuilt to
							// read the file just written, keeping the content length. A failed
							// copy deletes the partial file.
							response = new Downloader.Response(new FileInputStream(file), true, response.getContentLength());
						} else {
							file.delete();
						}
					} else {
						// A response holding only a bitmap is stored as PNG.
						response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90, outputStream);
					}
				} catch (Exception e) {
				} finally {
					try {
						outputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return response;
	}
	
	private InputStream loadDrawableByName(String fileName) {
		// Names made only of digits skip the resource lookup entirely.
		if (!digitsPattern.matcher(fileName).matches()) {
			int resourceId = context.getResources().getIdentifier(fileName, "drawable", Application.getInstance().getAppPackageName());
			if (resourceId == 0) {
				// Falls back to the name before the last underscore, so "pin_12" tries "pin". The
				// pos > 0 check keeps a leading underscore from producing an empty name.
				int pos = fileName.lastIndexOf('_');
				if (pos > 0) {
					String groupName = fileName.substring(0, pos);
					resourceId = context.getResources().getIdentifier(groupName, "drawable", Application.getInstance().getAppPackageName());
				}
			}
			if (resourceId != 0) {
				return loadRawResource(resourceId);
			}
		}
		return null;
	}
	
	private InputStream loadRawResource(int resourceId) {
		// Opens the drawable's file bytes as they are stored, not a decoded bitmap.
		return context.getResources().openRawResource(resourceId);
	}
	
}
