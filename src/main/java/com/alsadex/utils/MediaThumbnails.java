package com.alsadex.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

/**
 * Utility class for image and video thumbnails.
 */
public class MediaThumbnails {

	public enum MediaType {
		IMAGE,
		VIDEO
	}

	/**
	 * Returns the micro thumbnail of the image or video with the given id.
	 * @param id image or video id
	 * @param resolver Content resolver
	 * @param type IMAGE or VIDEO
	 * @return thumbnail bitmap, or null if there isn't one
	 */
	public static Bitmap getThumbnailByType(long id, ContentResolver resolver, MediaType type) {
		// Any type other than IMAGE, including null, is treated as VIDEO.
		if (type == MediaType.IMAGE) {
			return getImageThumbnail(id, resolver);
		} else {
			return getVideoThumbnail(id, resolver);
		}
	}

	public static Bitmap getImageThumbnail(long id, ContentResolver resolver) {
		// Blocks while the thumbnail is loaded or generated, so calling this on the UI thread can
		// stall it.
		return Images.Thumbnails.getThumbnail(resolver, id, Images.Thumbnails.MICRO_KIND, null);
	}

	public static Bitmap getVideoThumbnail(long id, ContentResolver resolver) {
		return Video.Thumbnails.getThumbnail(resolver, id, Video.Thumbnails.MICRO_KIND, null);
	}

	/**
	 * Returns the image id of an image given the URI from the selection made by the user.
	 * @param imageUri image URI from the selection
	 * @param resolver Content resolver
	 * @return image id, or 0 if not found
	 */
	public static long getImageIdFromUri(Uri imageUri, ContentResolver resolver) {
		// Stays 0 when the cursor is null or empty. The cursor is closed before returning.
		Long mediaId = (long)0;
		Cursor cursor = Images.Media.query(resolver, imageUri, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndex returns -1 if _ID is absent, and getLong would then fail.
				int id_index = cursor.getColumnIndex(Images.ImageColumns._ID);
				mediaId = cursor.getLong(id_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mediaId;
	}

	/**
	 * Returns the video id of a video given the URI from the selection made by the user.
	 * @param videoUri video URI from the selection
	 * @param resolver Content resolver
	 * @return video id, or 0 if not found
	 */
	public static long getVideoIdFromUri(Uri videoUri, ContentResolver resolver) {
		Long mediaId = (long)0;
		// Same lookup as for images but uses the video columns; returns 0 when nothing matches.
		Cursor cursor = Video.query(resolver, videoUri, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				int id_index = cursor.getColumnIndex(Video.VideoColumns._ID);
				mediaId = cursor.getLong(id_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mediaId;
	}

	/**
	 * Returns the image or video id of a media given the URI from the selection made by the user.
	 * @param imageUri image or video URI from the selection
	 * @param resolver Content resolver
	 * @param type IMAGE or VIDEO
	 * @return image or video id
	 */
	public static long getIdFromUri(Uri imageUri, ContentResolver resolver, MediaType type) {
		// Any type other than IMAGE, including null, takes the video path.
		if (type == MediaType.IMAGE) {
			return getImageIdFromUri(imageUri, resolver);
		} else {
			return getVideoIdFromUri(imageUri, resolver);
		}
	}
}
