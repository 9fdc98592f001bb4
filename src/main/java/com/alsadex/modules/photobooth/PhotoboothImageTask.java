/*
 * run drives the work. frame decodes a downsampled photo, draws the frame over a mutable copy and
 * writes a JPEG, then run queues the upload and starts the upload service. Any failure becomes a
 * failed result instead of an exception, and both handler messages are sent either way. Because
 * Picasso's get() blocks and refuses the main thread, run has to execute on a worker thread.
 */
package com.alsadex.modules.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;

import com.alsadex.common.download.PhotoboothPictureUploadTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.goomeo.R;
import com.alsadex.services.PhotoboothProcessingService.PhotoProcessingResult;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CacheStorage;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Lays the frame over the photo, saves the result as a JPEG and queues its upload. Tells the
 * handler it finished (message 1, arg1 the request number), then posts its result (message 2).
 */
public class PhotoboothImageTask implements Runnable {

    /** Longest side of the framed photo, in pixels. */
    private static final int MAX_SIZE = 1600;

    private final Context context;
    private final Handler resultHandler;
    private final PhotoboothParams params;
    /**
     * Sent back as arg1 of message 1.
     */
    private final int requestId;

    public PhotoboothImageTask(Context context, Handler resultHandler, PhotoboothParams params, int requestId) {
        this.context = context;
        this.resultHandler = resultHandler;
        this.params = params;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        PhotoProcessingResult result;
        try {
            File file = frame();
            UploadTaskManager.getInstance().addTask(new PhotoboothPictureUploadTask(params.eventId, false,
                    params.moduleId, file.getAbsolutePath(), params.layer, System.currentTimeMillis()), false);
            UploadTaskService.start(context);
            result = new PhotoProcessingResult(Uri.fromFile(file), true, null);
        } catch (Exception e) {
            Timber.w(e, "Cannot process the photobooth picture");
            // On failure, the result carries the original photo uri and a try-again message.
            result = new PhotoProcessingResult(params.photoUri, false, context.getString(R.string.error_try_again));
        }
        resultHandler.obtainMessage(1, requestId, 0).sendToTarget();
        resultHandler.obtainMessage(2, result).sendToTarget();
    }

    private File frame() throws Exception {
        Bitmap photo = decodePhoto();
        if (photo == null) {
            throw new IllegalArgumentException("Unreadable photo " + params.photoUri);
        }
        // Copied as a mutable ARGB_8888 bitmap, because a Canvas can only draw into a mutable
        // bitmap.
        Bitmap framed = photo.copy(Bitmap.Config.ARGB_8888, true);
        if (params.frameUrl != null) {
            Bitmap frame = Picasso.with(context).load(params.frameUrl).get();
            // With a null source rect, the whole frame is drawn, stretched to the photo's full
            // size whatever its proportions.
            new Canvas(framed).drawBitmap(frame, null, new Rect(0, 0, framed.getWidth(), framed.getHeight()), null);
        }
        File file = CacheStorage.createMediaFile(".jpg", 1);
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 90. The stream is closed even if compression throws.
            framed.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }

    private Bitmap decodePhoto() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        InputStream in = open();
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more would stay at or above MAX_SIZE. For a
        // 4000 by 3000 photo, 4000 / 2 = 2000 gives size 2, then 4000 / 4 = 1000 ends the loop, so
        // it decodes at 2000 by 1500. A 1500 pixel photo stays at size 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        in = open();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private InputStream open() throws Exception {
        // A uri without a scheme is taken as a plain file path. Every other uri, file or content
        // alike, goes through the content resolver.
        if (params.photoUri.getScheme() == null) {
            return new java.io.FileInputStream(params.photoUri.getPath());
        }
        return context.getContentResolver().openInputStream(params.photoUri);
    }
}
