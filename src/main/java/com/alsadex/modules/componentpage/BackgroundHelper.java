/*
 * Builds and fills a stack of background layers inside a ViewGroup. populateImageViews must run
 * first, because it creates one hidden, full-width ImageView per background. loadBackgrounds later
 * reaches those children by index and loads either an image or a solid color into each, according
 * to the item's type. When the item at the last index finishes, whether an image load succeeded or
 * failed, the listener receives onBackgroundChanged(true), which ContainerView uses to start
 * showing and rotating the layers.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.models.BackgroundItem;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class BackgroundHelper {

    /**
     * Replaces any existing children with size ImageViews, all GONE so nothing shows until a
     * listener reveals one. With forceHeight each view matches the parent's height, otherwise it
     * wraps its content; width always matches the parent. A size of zero or less leaves the layout
     * empty and its visibility unchanged.
     */
    public static void populateImageViews(Activity activity, ViewGroup backgroundLayout, int size,
                                          boolean forceHeight, ImageView.ScaleType scaleType) {
        if (backgroundLayout != null) {
            backgroundLayout.removeAllViews();

            FrameLayout.LayoutParams p;
            ImageView imageView;
            if (size > 0) {
                backgroundLayout.setVisibility(View.VISIBLE);

                for (int i = 0; i < size; i++) {
                    imageView = new ImageView(activity);
                    int h = FrameLayout.LayoutParams.MATCH_PARENT;
                    if (!forceHeight) {
                        h = FrameLayout.LayoutParams.WRAP_CONTENT;
                    }

                    imageView.setAdjustViewBounds(true);
                    if (scaleType != null) {
                        imageView.setScaleType(scaleType);
                    }
                    p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h);

                    backgroundLayout.addView(imageView, p);

                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void loadBackgrounds(final Activity activity, final BackgroundListener backgroundListener,
                                       final ViewGroup backgroundLayout, final List<BackgroundItem> backgrounds, final int height) {
        if (activity != null && !CollectionUtils.isEmptyCollection(backgrounds) && backgroundLayout != null) {

            backgroundLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < backgrounds.size(); i++) {
                final BackgroundItem item = backgrounds.get(i);

                final int position = i;
                // Child i is expected to be the ImageView that populateImageViews created for the
                // same index, so both calls must be given the same list size.
                final ImageView imageView = (ImageView) backgroundLayout.getChildAt(i);

                // Each item gets its own Runnable on the UI thread because it touches views; loads
                // start in list order, but image callbacks may come back in any order.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (item != null && item.getType() != null && item.getResource() != null) {
                            String bg = item.getResource();

                            if (!TextUtils.isEmpty(bg)) {
                                int type = item.getType();

                                switch (type) {
                                    // Type 1 treats the resource as an image address, resized to
                                    // the layout's current width and the given height and
                                    // center-cropped. The callback notifies on both success and
                                    // error, so a broken image still lets the sequence start.
                                    case 1:
                                        Callback callback = new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                notifyIfLastLoaded(backgroundListener, position, backgrounds);
                                            }

                                            @Override
                                            public void onError() {
                                                notifyIfLastLoaded(backgroundListener, position, backgrounds);
                                            }
                                        };

                                        ImageLoader.load(activity, bg).resize(backgroundLayout.getWidth(), height)
                                                .centerCrop().into(imageView, callback);
                                        break;
                                    // Type 2 treats the resource as a color and completes at once.
                                    // Any other type, or a null or empty resource, sets nothing
                                    // and sends no notification.
                                    case 2:
                                        imageView.setBackgroundColor(ColorUtils.parseOpaqueColor(bg, 0));
                                        notifyIfLastLoaded(backgroundListener, position, backgrounds);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Only the last index notifies, whatever the state of the others; with three backgrounds only
     * position 2 calls onBackgroundChanged(true).
     */
    private static void notifyIfLastLoaded(BackgroundListener backgroundListener, int position, List<?> backgrounds) {
        if (position == backgrounds.size() - 1) {
            backgroundListener.onBackgroundChanged(true);
        }
    }

    public static interface BackgroundListener {
        public void onBackgroundChanged(boolean init);
    }

}
