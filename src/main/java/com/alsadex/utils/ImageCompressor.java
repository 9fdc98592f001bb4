/*
 * Decides from the image's header and the options whether to re-encode. The original comes back
 * untouched when it fits both limits and quality is full. Otherwise a scaled JPEG copy is written
 * to the activity's cache folder. Missing options fall back to the given width and height, and to
 * quality 1.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinks a picked image as the React Native options ask (compressImageMaxWidth,
 * compressImageMaxHeight, compressImageQuality from 0 to 1), keeping its proportions.
 */
public class ImageCompressor {

    public File compress(Activity activity, ReadableMap options, String path, int width, int height) throws IOException {
        int maxWidth = options != null && options.hasKey("compressImageMaxWidth") ? options.getInt("compressImageMaxWidth") : width;
        int maxHeight = options != null && options.hasKey("compressImageMaxHeight") ? options.getInt("compressImageMaxHeight") : height;
        double quality = options != null && options.hasKey("compressImageQuality") ? options.getDouble("compressImageQuality") : 1;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the header is read here, so the size check decodes no pixels.
        BitmapFactory.decodeFile(path, bounds);
        // A limit of 0 or below means no limit on that side.
        boolean tooLarge = (maxWidth > 0 && bounds.outWidth > maxWidth) || (maxHeight > 0 && bounds.outHeight > maxHeight);
        if (!tooLarge && quality >= 1) {
            return new File(path);
        }

        Bitmap original = BitmapFactory.decodeFile(path);
        if (original == null) {
            throw new IOException("Cannot read image " + path);
        }
        float ratio = 1f;
        if (maxWidth > 0) {
            // The ratio starts at 1, so images are only ever shrunk. Example: 4000x3000 with both
            // limits at 1000 gives min(0.25, 0.333) = 0.25, which is 1000x750.
            ratio = Math.min(ratio, (float) maxWidth / original.getWidth());
        }
        if (maxHeight > 0) {
            ratio = Math.min(ratio, (float) maxHeight / original.getHeight());
        }
        Bitmap scaled = Bitmap.createScaledBitmap(original,
                Math.max(1, Math.round(original.getWidth() * ratio)),
                Math.max(1, Math.round(original.getHeight() * ratio)), true);

        // The name comes from the source file, so compressing two files of the same name
        // overwrites the earlier copy.
        File file = new File(activity.getCacheDir(), "compressed-" + new File(path).getName());
        OutputStream out = new FileOutputStream(file);
        try {
            // A quality of 0.8 becomes 80. The output is always JPEG, whatever the source format.
            scaled.compress(Bitmap.CompressFormat.JPEG, (int) Math.round(quality * 100), out);
        } finally {
            out.close();
        }
        return file;
    }
}
