/*
 * Loads, resizes, crops, rotates, blurs and writes Android bitmaps, and builds small bitmaps from
 * views or color lists. Decoding runs through decodeUriBitmap, which picks an asset,
 * content-resolver or file-path source by URI scheme and then applies the orientation matrix from
 * CacheStorage. decodeCenterCropped layers a bounds-only pass, sample-size selection, crop and
 * scale on top of it. One BitmapFactory.Options object carries state across those passes: the
 * first pass fills outWidth/outHeight, applySampleSizeWithBounds turns them into inSampleSize and
 * clears them, and only then does the real decode run. Several methods recycle bitmaps they
 * replace, so callers must check before reusing an input.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import timber.log.Timber;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    // length of "file:///android_asset/"
    private static final int ASSET_PREFIX_LENGTH = 22;

    /**
     * Uses the view's measured size, so the view must have been measured first; a zero measured
     * width or height makes createBitmap throw. The view is laid out to the canvas bounds before
     * drawing so its content is positioned for that size.
     */
    public static Bitmap renderViewToBitmap(TextView view) {
        Bitmap result = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        view.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        view.draw(canvas);
        return result;
    }

    /**
     * Pads the bitmap, centered horizontally and aligned to the bottom
     */
    public static Bitmap padBitmapToSquare(Bitmap source) {
        // Each dimension is rounded up separately to a power of two, so the result is
        // square only when both round to the same value.
        int paddedWidth = GeometryUtils.nextPowerOfTwo(source.getWidth());
        int paddedHeight = GeometryUtils.nextPowerOfTwo(source.getHeight());
        Bitmap result = Bitmap.createBitmap(paddedWidth, paddedHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);

        // The horizontal offset splits the extra width, and integer division gives any odd
        // leftover pixel to the right side; the vertical offset puts all extra height above the
        // image, aligning it to the bottom.
        canvas.drawBitmap(source, (paddedWidth - source.getWidth()) / 2, paddedHeight - source.getHeight(), new Paint());
        // The source is recycled here, so callers must drop their reference to it and use only the
        // returned bitmap.
        source.recycle();
        return result;
    }

    /**
     * Writes a quality-100 JPEG with a timestamped name into the external cache directory and
     * returns its file Uri. Returns null when that directory is unavailable or the file cannot be
     * opened, because the Uri is only assigned after the stream opens.
     */
    public static Uri saveBitmapToCache(Context context, Bitmap bitmap) {
        File storageDir = context.getExternalCacheDir();
        if(storageDir == null || !storageDir.exists()) {
            return null;
        }

        FileOutputStream fos = null;
        Uri uri = null;
        try {
            String newPath = storageDir.getAbsolutePath() + File.separator + FileUtils.createTimestampName("jpg");
            fos = new FileOutputStream(newPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            uri = Uri.fromFile(new File(newPath));
        } catch (FileNotFoundException e) {
            Timber.e(e, "Cannot save temp bitmap");
        } finally {
            StreamUtils.closeOutputQuietly(fos);
        }
        return uri;
    }

    /**
     * If foundUri is the path of an existing file, that file is overwritten; otherwise the string
     * is parsed as a Uri and the output goes to a new temp .jpg from CacheStorage. The longer side
     * is set to 1920 and the other follows the aspect ratio, so smaller images are scaled up as
     * well.
     */
    public static Uri resizeImageInPlace(Context context, String foundUri) {
        Uri destinationUri = null;
        Uri sourceUri = null;
        File source = new File(foundUri);
        FileOutputStream fos = null;
        try {
            final File destination;
            if (source.exists()) {
                destination = source;
            } else {
                destination = CacheStorage.createTempFile(".jpg", 1);
            }

            int maxBitmap = 1920;

            if (source.exists()) {
                sourceUri = Uri.fromFile(source);
            } else {
                sourceUri = Uri.parse(foundUri);
            }

            // Create the destination uri
            destinationUri = Uri.fromFile(destination);

            Bitmap b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourceUri);

            if (b == null) {
                b = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sourceUri);
            }

            // Create the resized bitmap
            Bitmap resizedBitmap;

            float ratio = ((float) b.getWidth() / (float) b.getHeight());
            int nw, nh;

            // Example: 4000x3000 gives ratio 1.33, so 1920x1440; 3000x4000 gives ratio 0.75, so
            // 1440x1920. A square image has ratio exactly 1, takes the else branch and becomes
            // 1920x1920.
            if (ratio > 1) {
                nw = maxBitmap;
                nh = (int) (nw / ratio);
            } else {
                nh = maxBitmap;
                nw = (int) (nh * ratio);
            }

            // Filtering is off, so scaling picks nearest pixels instead of smoothing.
            resizedBitmap = Bitmap.createScaledBitmap(b, nw, nh, false);

            if (resizedBitmap == null) {
                Timber.w("Error while decoding uri %s", sourceUri);
                return destinationUri;
            }

            try {
                fos = new FileOutputStream(destination.getAbsoluteFile());
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (FileNotFoundException e) {
                Timber.w(e, "FileNotFoundException");
            } finally {
                StreamUtils.closeOutputQuietly(fos);
            }
        } catch (Exception e) {
            Timber.w(e, "Something was wrong when trying to overwrite image");
        }
        return destinationUri;
    }

    /**
     * Produces a 128x128 center-square JPEG written beside originalFile under filename and returns
     * its Uri, or null. Only dataType "video" or "photo" yields a source bitmap; any other value
     * returns null, and a null dataType throws inside the try and is logged.
     */
    public static Uri createThumbnail(Context context, File originalFile, String filename, String dataType) {
        Uri originalFileUri = null;

        try {

            Uri tempThumbnailUri = null;

            Bitmap tempThumbnail = null;
            Bitmap tempThumbnailCropped = null;
            Bitmap tempThumbnailScaled = null;

            originalFileUri = Uri.fromFile(originalFile);

            if (dataType.equals("video")) {
                tempThumbnail = ThumbnailUtils.createVideoThumbnail(originalFileUri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
            } else if (dataType.equals("photo")) {
                tempThumbnail = MediaStore.Images.Media.getBitmap(context.getContentResolver(), originalFileUri);
            }

            if (tempThumbnail != null) {
                // Cropping to square
                if (tempThumbnail.getWidth() >= tempThumbnail.getHeight()) {
                    tempThumbnailCropped = Bitmap.createBitmap(
                            tempThumbnail,
                            tempThumbnail.getWidth() / 2 - tempThumbnail.getHeight() / 2,
                            0,
                            tempThumbnail.getHeight(),
                            tempThumbnail.getHeight()
                    );
                } else {
                    tempThumbnailCropped = Bitmap.createBitmap(
                            tempThumbnail,
                            0,
                            tempThumbnail.getHeight() / 2 - tempThumbnail.getWidth() / 2,
                            tempThumbnail.getWidth(),
                            tempThumbnail.getWidth()
                    );
                }

                if (tempThumbnailCropped != null) {
                    tempThumbnailScaled = Bitmap.createScaledBitmap(tempThumbnailCropped, 128, 128, false);

                    String tempThumbnailPath = originalFile.getParent() + File.separator + filename;

                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(tempThumbnailPath);
                        tempThumbnailScaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        Timber.w(e, "FileNotFoundException");
                    } finally {
                        StreamUtils.closeOutputQuietly(out);
                    }

                    // The Uri is returned even if opening the output stream failed above, so the
                    // file may not exist.
                    tempThumbnailUri = Uri.fromFile(new File(tempThumbnailPath));
                    return tempThumbnailUri;
                } else {
                    Timber.w("Error while decoding uri %s", originalFileUri);
                }
            }
        } catch (Exception e) {
            Timber.w(e, "Something was wrong when trying to overwrite image");
        }
        return null;
    }

    /**
     * PNG is lossless, so the quality value 90 has no effect. Any failure, including a null
     * bitmap, is only logged.
     */
    public static void saveBitmapAsPng(Bitmap bitmap, String output) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(output);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            Timber.w(e, "Error while saving bitmap to %s", output);
        } finally {
            StreamUtils.closeOutputQuietly(out);
        }
    }


    /**
     * argb must be comma-separated signed decimal ARGB ints with no spaces; for example
     * "-16777216,-1" gives black then white. Anything else makes Integer.parseInt throw
     * NumberFormatException, and an empty string fails the same way because split yields one empty
     * element.
     */
    public static Bitmap createBitmapFromColorList(String argb, boolean vertical) {
        String[] colorValuesStr = argb.split(",");
        int[] colorValues = new int[colorValuesStr.length];

        int i = 0;
        for (String cVal : colorValuesStr) {
            int cInt = Integer.parseInt(cVal);
            colorValues[i++] = cInt;
        }

        return createColorStripBitmap(colorValues, vertical);
    }

    /**
     * Builds a 1-pixel-wide (vertical) or 1-pixel-high (horizontal) strip with one pixel per color
     * in array order. DENSITY_NONE keeps it from being density-scaled when drawn, and disabling
     * antialias, filtering and dither lets each point color its single pixel without blending into
     * neighbours. An empty array makes createBitmap throw because one dimension is zero.
     */
    public static Bitmap createColorStripBitmap(int[] colorValues, boolean vertical) {

        if (vertical) {
            Bitmap bitmap = Bitmap.createBitmap(1, colorValues.length, Bitmap.Config.ARGB_8888);

            bitmap.setDensity(Bitmap.DENSITY_NONE);

            Canvas can = new Canvas(bitmap);
            Paint p = new Paint();

            p.setAntiAlias(false);
            p.setFilterBitmap(false);
            p.setDither(false);

            int i = 0;
            for (int colorVal : colorValues) {
                p.setColor(colorVal);
                can.drawPoint(0, i++, p);
            }

            return bitmap;

        } else { /* horizontal */
            Bitmap bitmap = Bitmap.createBitmap(colorValues.length, 1, Bitmap.Config.ARGB_8888);

            bitmap.setDensity(Bitmap.DENSITY_NONE);

            Canvas can = new Canvas(bitmap);
            Paint p = new Paint();

            p.setAntiAlias(false);
            p.setFilterBitmap(false);
            p.setDither(false);

            int i = 0;
            for (int colorVal : colorValues) {
                p.setColor(colorVal);
                can.drawPoint(i++, 0, p);
            }

            return bitmap;
        }
    }

    /**
     * Decodes only the header, then shrinks the bounds to fit the requested size. The input stream
     * opened here is closed before the method returns.
     */
    public static Rect getScaledImageBounds(ContentResolver contentResolver, Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream inputStream = contentResolver.openInputStream(uri);
        try {
            BitmapFactory.decodeStream(inputStream, null, o);
        } finally {
            StreamUtils.closeInputQuietly(inputStream);
        }
        // After the header-only decode, outWidth/outHeight hold the full image size;
        // computeScaledOptions overwrites them with the scaled size used for the Rect.
        computeScaledOptions(o, reqWidth, reqHeight);
        return new Rect(0, 0, o.outWidth, o.outHeight);
    }

    /**
     * Scales outWidth/outHeight by the larger of the two ratios, so one side meets the request and
     * the other stays at or above it. Example: 4000x3000 into 1000x1000 gives ratios 0.25 and
     * 0.33, scale 0.33, result 1333x1000. When the larger ratio is 1 or more, as for 1200x500 into
     * 1000x1000 (ratios 2 and 0.83), the size is left unchanged. inJustDecodeBounds is cleared so
     * the options can be reused for a full decode.
     */
    static void computeScaledOptions(BitmapFactory.Options o, int width, int height) {
        int origHeight = o.outHeight;
        int origWidth = o.outWidth;

        float scale = 1.f;

        if (origHeight > height || origWidth > width) {
            float heightRatio = (float) height / origHeight;
            float widthRatio = (float) width / origWidth;
            scale = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        if (scale < 1.f) {
            o.outHeight = (int) (origHeight * scale);
            o.outWidth = (int) (origWidth * scale);
        }

        o.inJustDecodeBounds = false;
    }

    /**
     * A radius of 1 or less returns the input untouched; larger values are truncated to int, so
     * 2.7 blurs with 2. Any exception from StackBlur is logged and the unblurred input is
     * returned.
     */
    public static Bitmap blurBitmap(Bitmap bmp, float radius) {
        if (bmp == null) {
            return null;
        }
        if (radius <= 1) {
            return bmp;
        }
        try {
            return new StackBlur(bmp).blur((int) radius);
        } catch (Exception e) {
            Timber.w(e, "Catched stackBlurException");
            return bmp;
        }
    }

    /**
     * When options.inJustDecodeBounds is set, the decoders return null after filling
     * outWidth/outHeight, so this returns null and skips the orientation step. "file" URIs whose
     * first path segment is android_asset read from the app's assets; other file URIs and content
     * URIs go through ContentResolver.openInputStream; any other string is treated as a plain
     * filesystem path.
     */
    public static Bitmap decodeUriBitmap(Context context, Uri uri, BitmapFactory.Options options, boolean applyScalingAndDensityFactors) {
        Bitmap bitmap;

        final String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            if (!uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0))) {
                bitmap = decodeFromAssets(context, uri, options);
            } else {
                bitmap = decodeFromContentResolver(context, uri, options);
            }
        } else if ("content".equals(scheme)) {
            bitmap = decodeContentUri(context, uri, options);
        } else {
            bitmap = BitmapFactory.decodeFile(uri.toString(), options);
        }

        if (bitmap != null) {
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Filtering is on so the rotation or flip is smoothed. The original is recycled
                // only when createBitmap made a new object, since it can hand back the same
                // instance. If reading the orientation throws IOException, the unrotated bitmap is
                // returned.
                Matrix orientation = CacheStorage.getOrientationMatrix(contentResolver, uri, applyScalingAndDensityFactors);
                final Bitmap oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), orientation, true);
                if (oriented != bitmap) {
                    bitmap.recycle();
                }
                return oriented;
            } catch (IOException e) {
                return bitmap;
            }
        }

        return null;
    }

    private static Bitmap decodeFromContentResolver(Context context, Uri uri, BitmapFactory.Options options) {
        InputStream inputStream = null;
        try {
            // The inner try turns any open or decode failure into a logged null, while the outer
            // finally closes the stream on both success and failure.
            try {
                ContentResolver contentResolver = context.getContentResolver();
                inputStream = contentResolver.openInputStream(uri);
                return BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                Timber.w(e, "Cannot find uri %s in content resolver", uri.toString());
                return null;
            }
        } finally {
            StreamUtils.closeInputQuietly(inputStream);
        }
    }

    private static Bitmap decodeFromAssets(Context context, Uri uri, BitmapFactory.Options options) {
        String assetPath = uri.toString().substring(ASSET_PREFIX_LENGTH);
        InputStream inputStream = null;
        try {
            try {
                inputStream = context.getAssets().open(assetPath);
                return BitmapFactory.decodeStream(inputStream, null, options);
            } catch (Exception e) {
                Timber.w(e, "Cannot find uri %s in assets", uri.toString());
                return null;
            }
        } finally {
            StreamUtils.closeInputQuietly(inputStream);
        }
    }

    private static Bitmap decodeContentUri(Context context, Uri uri, BitmapFactory.Options options) {
        return decodeFromContentResolver(context, uri, options);
    }

    /**
     * The first pass only reads the image size into options; the second decodes with a sample size
     * chosen for outWidth x outHeight. On OutOfMemoryError the sample size is doubled and decoding
     * is retried once, and a second error propagates. Returns null if the full decode yields
     * nothing.
     */
    public static Bitmap decodeCenterCropped(Context context, Uri uri, int outWidth, int outHeight, boolean applyScalingAndDensityFactors) {
        final float outRatio = (float) outWidth / outHeight;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeUriBitmap(context, uri, options, applyScalingAndDensityFactors);

        applySampleSize(outWidth, outHeight, options);

        Bitmap loadedBitmap;
        try {
            loadedBitmap = decodeUriBitmap(context, uri, options, applyScalingAndDensityFactors);
        } catch (java.lang.OutOfMemoryError e) { // try to double the samplesize if OOM in case
            System.gc();
            options.inSampleSize *= 2;
            loadedBitmap = decodeUriBitmap(context, uri, options, applyScalingAndDensityFactors);
        }

        if (loadedBitmap == null) {
            return null;
        }

        final int width = loadedBitmap.getWidth();
        final int height = loadedBitmap.getHeight();

        int x, y, croppedWidth, croppedHeight;
        final float loadedRatio = (float) width / height;

        // center crop to keep ratio
        if (outRatio > loadedRatio) {
            // height overflow
            x = 0;
            // Example: output 100x50 (ratio 2) from a loaded 400x300 (ratio 1.33) takes this
            // branch: full width 400, height 400 / 2 = 200, y = (300 - 200) / 2 = 50. The crop is
            // then scaled to exactly 100x50 with filtering.
            croppedWidth = width;
            croppedHeight = (int) (croppedWidth / outRatio);
            y = (height - croppedHeight) / 2;
        } else {
            // width overflow
            y = 0;
            croppedHeight = height;
            croppedWidth = (int) (outRatio * croppedHeight);
            x = (width - croppedWidth) / 2;
        }

        // Each intermediate is recycled only when a new bitmap was actually created, since
        // createBitmap and createScaledBitmap can return their input unchanged.
        final Bitmap croppedBitmap = Bitmap.createBitmap(loadedBitmap, x, y, croppedWidth, croppedHeight);
        if (croppedBitmap != loadedBitmap) {
            loadedBitmap.recycle();
        }

        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, outWidth, outHeight, true);
        if (scaledBitmap != croppedBitmap) {
            croppedBitmap.recycle();
        }

        return scaledBitmap;
    }

    public static void applySampleSize(int outWidth, int outHeight, BitmapFactory.Options options) {
        applySampleSizeWithBounds(outWidth, outHeight, options.outWidth, options.outHeight, options);
    }

    /**
     * Zeroing outWidth/outHeight and clearing inJustDecodeBounds lets the same options object go
     * straight into the real decode.
     */
    public static void applySampleSizeWithBounds(int reqWidth, int reqHeight, int width, int height, final BitmapFactory.Options options) {
        // Set inSampleSize for the next decode
        options.inSampleSize = calculateSampleSize(reqWidth, reqHeight, width, height);

        // reset options
        options.outHeight = options.outWidth = 0;
        options.inJustDecodeBounds = false;
    }

    /**
     * Example: a 4000x3000 image for 1000x1000 gives width ratio 4 and height ratio 3, so 3 is
     * used. Ratios are rounded to the nearest integer, so 1400 for 1000 gives 1, and the result is
     * not forced to a power of two.
     */
    public static int calculateSampleSize(int reqWidth, int reqHeight, int width, int height) {
        final int sampleSize;
        // Calculate ratios of height and width to requested height and width
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            sampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        } else {
            sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * Draws bmp2 at the top-left of bmp1 and returns bmp1 itself, so bmp1 is modified and must be
     * mutable, since Canvas throws on an immutable bitmap.
     */
    public static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        Canvas canvas = new Canvas(bmp1);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(bmp2, 0, 0, null);
        return bmp1;
    }

    /**
     *
     * @param input
     * bitmap to check
     * @return false as soon as 100 pixels are found that are either not fully transparent or dark, returns true otherwise
     */
    public static boolean isMostlyTransparent(Bitmap input) {
        // A pixel counts when its alpha is above zero or ColorUtils.luminance is under 0.8. All
        // pixels are first copied into an int array of width times height, so large bitmaps cost
        // that much memory.
        final int MAX_INVALID_PIXEL_COUNT = 100;
        final double MAX_NON_TRANSPARENT_COLOR_LUMINANCE = 0.8;

        int totalPixels = input.getWidth() * input.getHeight();
        int invalidPixelCount = 0;
        int[] pixels = new int[totalPixels];
        input.getPixels(pixels, 0, input.getWidth(), 0, 0, input.getWidth(), input.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) > 0 || ColorUtils.luminance(pixel) < MAX_NON_TRANSPARENT_COLOR_LUMINANCE) {
                invalidPixelCount++;
                if (invalidPixelCount == MAX_INVALID_PIXEL_COUNT) {
                    return false;
                }
            }
        }
        return true;
    }
}
