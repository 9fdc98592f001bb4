/*
 * Stores media under the app's internal cache, in one folder per kind index. The index picks both
 * the folder and the default extension from two parallel arrays. Folders are created on demand.
 * Every writer goes through createMediaFile for a timestamp-named file. The stream writers close
 * the input they are given. getOrientationMatrix only reads EXIF data and turns it into a Matrix
 * for drawing the image upright.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit.mime.TypedInput;

/**
 * Media files kept in the app's cache folder, one folder per kind: 0 shared images, 1 photos,
 * 2 videos, 3 audio.
 */
public class CacheStorage {

    /**
     * Indexed by the kind, like EXTENSIONS. Any kind outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] FOLDERS = {"images", "photos", "videos", "audio"};
    private static final String[] EXTENSIONS = {".jpg", ".jpg", ".mp4", ".m4a"};

    private static File folder(int type) throws IOException {
        File dir = new File(Application.getInstance().getCacheDir(), FOLDERS[type]);
        // Also throws when a plain file occupies the folder's name, since mkdirs then fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return dir;
    }

    /**
     * A new empty file with a timestamp name.
     */
    public static File createMediaFile(String extension, int type) throws IOException {
        // Accepts the extension with or without its dot: ".mp4" and "mp4" both pass "mp4" on.
        File file = new File(folder(type), FileUtils.createTimestampName(extension.startsWith(".") ? extension.substring(1) : extension));
        // An existing file of the same name is returned as it is, not recreated.
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("Cannot create " + file);
        }
        return file;
    }

    public static File createTempFile(String extension, int type) throws IOException {
        // File.createTempFile puts random digits between "tmp" and the extension, so names don't
        // collide; a null extension gives ".tmp".
        return File.createTempFile("tmp", extension, folder(type));
    }

    /**
     * Null when the file can't be written.
     */
    public static File saveToFile(Context context, byte[] data, int type) {
        try {
            // Always uses the kind's own extension; any IOException, whether creating or writing,
            // yields null.
            File file = createMediaFile(EXTENSIONS[type], type);
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri saveToCache(TypedInput body, int type) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(body.mimeType());
        // A MIME type such as "image/png" gives ".png". A type the platform doesn't know falls
        // back to the kind's extension.
        return save(body.in(), TextUtils.isEmpty(extension) ? EXTENSIONS[type] : "." + extension, type);
    }

    /**
     * The stream is saved under the extension of the url, or the kind's own one.
     */
    public static Uri cacheStream(String url, InputStream stream, int type) throws IOException {
        // getFileExtensionFromUrl ignores the query and fragment, so "clip.mp4?x=1" gives ".mp4".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return save(stream, TextUtils.isEmpty(extension) ? EXTENSIONS[type] : "." + extension, type);
    }

    private static Uri save(InputStream in, String extension, int type) throws IOException {
        File file = createMediaFile(extension, type);
        OutputStream out = new FileOutputStream(file);
        try {
            // StreamUtils.copy reports failure by returning false, and that becomes an IOException
            // here.
            if (!StreamUtils.copy(in, out)) {
                throw new IOException("Cannot write " + file);
            }
        } finally {
            // Both streams are closed even when the copy fails, so callers must not reuse the
            // input stream.
            out.close();
            in.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * A JPEG frame of the video beside the photos; null when no frame can be read.
     */
    public static Uri createThumb(Uri video) throws IOException {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(video.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        if (frame == null) {
            return null;
        }
        // The frame goes into the photos folder (kind 1) as a JPEG at quality 90.
        File file = createMediaFile(".jpg", 1);
        OutputStream out = new FileOutputStream(file);
        try {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    /**
     * The rotation (and mirror) that the image's EXIF orientation asks for.
     */
    public static Matrix getOrientationMatrix(ContentResolver contentResolver, Uri uri, boolean applyScalingAndDensityFactors) throws IOException {
        ExifInterface exif;
        // A content URI has no file path, so its EXIF data is read through the resolver's stream.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            InputStream in = contentResolver.openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            try {
                exif = new ExifInterface(in);
            } finally {
                in.close();
            }
        } else {
            // Falls back to the whole URI string when the URI has no path.
            exif = new ExifInterface(uri.getPath() != null ? uri.getPath() : uri.toString());
        }
        Matrix matrix = new Matrix();
        // A missing tag counts as normal and gives the identity matrix. The combined
        // flip-and-rotate orientations also fall to the default and give the identity. ROTATE_90
        // maps to a 90-degree turn.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            default:
                break;
        }
        return matrix;
    }
}
