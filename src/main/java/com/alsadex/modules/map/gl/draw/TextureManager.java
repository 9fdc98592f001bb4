/*
 * Turns images named by string keys into GL textures, loading them in the background and caching
 * the texture ids. loadTexture returns a cached id or -1, and while no load is running it submits
 * a TextureLoadTask. That task fetches the image with Picasso, redraws it onto a power-of-two
 * ARGB_4444 bitmap and queues a BitmapUploadTask on the GL thread. On the GL thread, cacheBitmap
 * creates the texture and stores its id. A stored -1 marks a key in progress, so callers keep
 * getting -1 until the upload has run.
 */
package com.alsadex.modules.map.gl.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.utils.GeometryUtils;

import timber.log.Timber;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextureManager {
    private GLSurfaceView glView;

    // keep references of textures loaded onto the graphics card
    private ConcurrentHashMap<String, Integer> textures;
    /**
     * A single thread, so image loads run one after another.
     */
    private ExecutorService executor;

    /**
     * Set from the moment a TextureLoadTask is submitted until that task finishes. While it is
     * set, requests for other keys return -1 without being queued, so callers must ask again.
     */
    private boolean loading;

    private static int instanceCount = 0;

    public TextureManager(Context context, GLSurfaceView glView, boolean preloadCurrentDisplaySize) {
        this.glView = glView;
        this.loading = false;

        this.textures = new ConcurrentHashMap<String, Integer>();

        executor = Executors.newSingleThreadExecutor();
    }

    public void releaseAll() {
        // GL calls need the GL thread's context, so deletion is queued there.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (textures != null) {
                    for (Integer tex : textures.values()) {
                        // -1 placeholders have no GL texture behind them.
                        if (tex >= 0) {
                            GLES11.glDeleteTextures(1, new int[] { tex }, 0);
                        }
                    }
                }
                // The fresh map drops every key, pending ones included, so later requests load
                // from scratch.
                textures = new ConcurrentHashMap<String, Integer>();
            }
        });
    }

    private String cacheBitmap(Bitmap bitmap, String textureKey) {
        // Runs on the GL thread through BitmapUploadTask, because createTexture issues GL calls.
        int texture = createTexture(bitmap);
        textures.put(textureKey, texture);
        return textureKey;
    }

    /**
     * Creates a texture from the bitmap
     */
    public int createTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES11.glGenTextures(1, textures, 0);

        int textureID = textures[0];
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureID);

        // Makes GL build the mip levels when level 0 is uploaded below, which the mipmapped
        // minification filter relies on.
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);

        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);

        // Uploads the bitmap as level 0, with the format taken from the bitmap.
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureID;
    }

    public int getTexture(int size, String textureKey, boolean padToPowerOfTwo) {
        // Requests a square texture, size by size.
        return loadTexture(size, size, textureKey, padToPowerOfTwo);
    }

    public int loadTexture(int width, int height, String imageKey, boolean padToPowerOfTwo) {
        if (imageKey == null) {
            return -1;
        }

        // load texture
        if (textures == null) {
            textures = new ConcurrentHashMap<String, Integer>();
        }
        if (textures.containsKey(imageKey)) {
            // get can return null if the key was removed after containsKey. Unboxing that null
            // throws, and the exception is turned into -1.
            try {
                return textures.get(imageKey);
            } catch (Exception e) {
                return -1;
            }
        }

        try {
            // Only one load is queued at a time. A request that arrives while loading is true
            // returns -1 and is not remembered.
            if (!loading) {
                loading = true;
                executor.execute(new TextureLoadTask(width, height, padToPowerOfTwo, imageKey));
            }
        } catch (Exception e) {
            textures.remove(imageKey);
        }

        return -1;
    }

    class BitmapUploadTask implements Runnable {
        private Bitmap bitmap;
        private String key;

        public BitmapUploadTask(Bitmap bitmap, String key) {
            this.bitmap = bitmap;
            this.key = key;

        }

        @Override
        public void run() {
            TextureManager.this.cacheBitmap(this.bitmap, this.key);
            // Drops the reference once uploaded, so the bitmap can be collected.
            bitmap = null;
        }
    }

    class TextureLoadTask implements Runnable {
        private int textureWidth;
        private int textureHeight;
        private boolean padToPowerOfTwo;
        private String imageKey;

        public TextureLoadTask(int width, int height, boolean padToPowerOfTwo, String imageKey) {
            // Rounded up to powers of two. These sizes are only used when padding is off.
            this.textureWidth = GeometryUtils.nextPowerOfTwo(width);
            this.textureHeight = GeometryUtils.nextPowerOfTwo(height);
            this.padToPowerOfTwo = padToPowerOfTwo;
            this.imageKey = imageKey;
        }

        @Override
        public void run() {
            String key = this.imageKey;
            // A task submitted earlier may already have handled this key.
            if (textures.containsKey(key)) {
                // the texture is already loaded or being loaded
                loading = false;
                return;
            }

            // mark the texture as pending to avoid processing it twice
            textures.put(key, -1);

            Bitmap bitmap = null;

            try {
                // Keys without "://" are read as drawable names. Everything from the first dot on
                // is stripped, so "pin.png" becomes "pin". An id of 0 means no such resource, and
                // bitmap stays null.
                if (!key.contains("://")) {
                    String drawable = key.replaceAll("\\.(.*)", "");
                    int id = Application.getInstance().getResources().getIdentifier(drawable, "drawable", Application.getInstance().getPackageName());
                    if (id != 0){
                        bitmap = ImageLoader.getPicasso(Application.getInstance()).load(id).get();
                    }
                } else {
                    // Picasso's get() blocks until the image is ready, which is why this runs on
                    // the executor thread.
                    bitmap = ImageLoader.getPicasso(Application.getInstance()).load(key).get();
                }
            } catch (IOException e) {
                Timber.e(e, "TextureManager error while getting %s", key);
            }

            if (bitmap != null) {

                Bitmap buffer;
                // The image is stretched to fill the next power-of-two size, so 100×60 becomes
                // 128×64.
                if (padToPowerOfTwo) {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    int bufferWidth = GeometryUtils.nextPowerOfTwo(width);
                    int bufferHeight = GeometryUtils.nextPowerOfTwo(height);

                    // scale the bitmap to a texture with power of two sizes
                    buffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(buffer);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, bufferWidth, bufferHeight), new Paint());
                } else {
                    // draw the unscaled bitmap onto a texture of the requested size
                    buffer = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(buffer);
                    canvas.drawBitmap(bitmap, 0, 0, new Paint());
                }

                if (buffer != null) {
                    BitmapUploadTask task = new BitmapUploadTask(buffer, key);
                    // The upload is handed to the GL thread, because GL calls need its context.
                    glView.queueEvent(task);
                } else {
                    textures.remove(key);
                }
            } else {
                // Removing the placeholder lets a later request try the key again.
                textures.remove(key);
            }

            // Reached on every path once an image has been fetched, so the next request can queue
            // a new load.
            loading = false;
        }
    }
}
