/*
 * Shows an advert campaign's image and reports to an AdvertListener when the advert has been shown
 * or clicked. bind stores the campaign and listener; a campaign with no source is reported as
 * shown at once, otherwise a URL is picked by DensitySuffixes and loading waits until the view has
 * a measured width. The view is its own Picasso Target, so the outcome arrives in onBitmapLoaded
 * or onBitmapFailed. A click listener is set only after a bitmap has loaded, so a blank advert
 * cannot be clicked.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.utils.DensitySuffixes;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class AdvertImageView extends ForegroundFeedbackImageView implements View.OnClickListener, Target {

    /**
     * Replaced by bind or setCallback; the Picasso callbacks and onClick check it for null before
     * use.
     */
    private AdvertListener listener;
    private AdvertCampaign campaign;

    public AdvertImageView(Context context) {
        this(context, null);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The campaign must be non-null, since its source is read straight away.
     */
    public void bind(AdvertCampaign campaign, AdvertListener listener) {
        this.listener = listener;
        this.campaign = campaign;

        String src = campaign.getSrc();
        // Null or empty source: no load is started, the image and click handling are cleared, and
        // the advert counts as shown.
        if (TextUtils.isEmpty(src)) {
            setImageBitmap(null);
            setOnClickListener(null);
            this.listener.onAdvertShown(AdvertImageView.this, this.campaign);
            return;
        }

        final String url = DensitySuffixes.pickForOrientation(src);
        loadWhenLaidOut(url);
    }

    /**
     * A measured width of 0 means the view has not been measured yet, so the load is deferred to
     * the first layout pass that yields a non-zero width.
     */
    private void loadWhenLaidOut(final String url) {
        int width = getMeasuredWidth();
        if (width == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getMeasuredWidth();
                    if (width != 0) {
                        // Removing the listener first keeps later layout passes from starting more
                        // loads for the same URL.
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        loadScaled(url, width);
                    }
                }
            });
        } else {
            loadScaled(url, width);
        }
    }

    /**
     * resize(width, 0) lets Picasso derive the height from the aspect ratio, and onlyScaleDown
     * leaves smaller images as they are; for width 720, a 1440x600 image becomes 720x300 while a
     * 360x150 one stays 360x150.
     */
    private void loadScaled(String url, int width) {
        ImageLoader.load(getContext(), url)
                .resize(width, 0)
                .onlyScaleDown()
                .into((Target) this);
    }

    public void setCallback(AdvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAdvertClicked(AdvertImageView.this, this.campaign);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setImageBitmap(bitmap);

        // The advert becomes clickable only once its image is visible.
        setOnClickListener(this);
        if (listener != null) {
            listener.onAdvertShown(AdvertImageView.this, this.campaign);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        // Mirrors the empty-source path: nothing is shown, clicks are off, and the advert is still
        // reported as shown.
        setImageBitmap(null);
        setOnClickListener(null);
        if (listener != null) {
            listener.onAdvertShown(AdvertImageView.this, this.campaign);
        }
    }

    /**
     * No placeholder is set, so whatever the view showed before stays until the load ends.
     */
    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

    /**
     * onAdvertShown is called on load, on failure and when there is no source; onAdvertClicked
     * only after a successful load.
     */
    public interface AdvertListener {
        void onAdvertShown(AdvertImageView image, AdvertCampaign campaign);
        void onAdvertClicked(AdvertImageView image, AdvertCampaign campaign);
    }
}
