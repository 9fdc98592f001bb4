/*
 * Loads an image from a URL into a View, ImageView or Window, choosing between comma-separated
 * URLs by device orientation. The last drawable is held weakly and reused without loading, unless
 * caching is ignored or the drawable has been collected. Otherwise a new thread fetches the bitmap
 * through the cache-layer ImageLoader and posts the result to the main looper. There setDrawable
 * applies it and records it as the cached drawable. The click listener is attached only when the
 * target is a View.
 */
package com.alsadex.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;

import java.lang.ref.WeakReference;

public class ImageLoader {
    private WeakReference<Drawable> cachedDrawable;

    public void load(Object target, String url, com.alsadex.cache.ImageLoader.ImageType type) {
        load(target, url, type, null);
    }

    public void load(Object target, String url, com.alsadex.cache.ImageLoader.ImageType type, View.OnClickListener listener) {
        load(target, url, type, listener, false, null);
    }

    public void load(Object target, String url, com.alsadex.cache.ImageLoader.ImageType type, View.OnClickListener listener, boolean ignoreCaching, Animation animation) {
        // A null or empty URL does nothing and leaves the target untouched.
        if (url != null && url.length() != 0) {
            String actualUrl;
            // For "a,b", portrait uses a and any other orientation uses b. A URL without a comma
            // is used whole, and parts after the second are ignored.
            String[] splits = url.split(",");
            if (splits.length > 1) {
                if (DeviceUtils.getOrientation() == DeviceUtils.Orientation.Portrait) {
                    actualUrl = splits[0];
                } else {
                    actualUrl = splits[1];
                }
            } else {
                actualUrl = url;
            }
            // When ignoreCaching bypasses a still-live cached drawable, its callback is cleared
            // and the reference dropped before the new load starts.
            if (cachedDrawable == null || cachedDrawable.get() == null || ignoreCaching) {
                if (cachedDrawable != null && cachedDrawable.get() != null) {
                    cachedDrawable.get().setCallback(null);
                    cachedDrawable = null;
                }
                loadTask = new LoadTask(target, actualUrl, type, listener, animation);
                loadTask.start();
            } else {
                setDrawable(target, cachedDrawable.get());
                if (listener != null && (target instanceof View)) {
                    ((View) target).setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * A null target is ignored. A non-null drawable gets dithering and becomes the weakly cached
     * one, while null still clears the target's image or background. Views are made VISIBLE; an
     * ImageView gets the image, and other views and Windows get it as background.
     */
    private void setDrawable(final Object target, Drawable drawable) {
        if (target != null) {
            if (drawable != null) {
                drawable.setDither(true);
                cachedDrawable = new WeakReference<>(drawable);
            }
            if (target instanceof View) {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageDrawable(drawable);
                } else {
                    ((View) target).setBackgroundDrawable(drawable);
                }
                ((View) target).setVisibility(View.VISIBLE);
            } else if (target instanceof Window) {
                ((Window) target).setBackgroundDrawable(drawable);
            }
        }
    }

    private LoadTask loadTask;

    private class LoadTask extends Thread {

        private String url;
        private Object target;
        private com.alsadex.cache.ImageLoader.ImageType type;
        private View.OnClickListener listener;
        private Animation animation;

        public LoadTask(Object target, String url, com.alsadex.cache.ImageLoader.ImageType type, View.OnClickListener listener, Animation animation) {
            this.target = target;
            this.url = url;
            this.type = type;
            this.listener = listener;
            this.animation = animation;
        }

        @Override
        public void run() {
            if (url != null) {
                final Bitmap bitmap;
                com.alsadex.cache.ImageLoader loader;
                // The cache loader is created on each run for the current event, with the image
                // type when one was given.
                if (type != null) {
                    loader = new com.alsadex.cache.ImageLoader(Application.getInstance(), type, Application.getInstance().getCurrentEventId());
                } else {
                    loader = new com.alsadex.cache.ImageLoader(Application.getInstance(), Application.getInstance().getCurrentEventId());
                }
                // The bitmap is fetched on this worker thread and applied on the main thread,
                // where view changes must happen. A null bitmap clears the target and attaches no
                // listener.
                bitmap = loader.getBitmap(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            setDrawable(target, new BitmapDrawable(Application.getInstance().getResources(), bitmap));
                            if (listener != null && (target instanceof View)) {
                                ((View) target).setOnClickListener(listener);
                            }
                        } else {
                            setDrawable(target, null);
                        }
                    }
                });
            }
        }
    }
}
