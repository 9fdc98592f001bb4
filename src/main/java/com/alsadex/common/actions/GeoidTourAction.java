/*
 * Keeps the context and link given at construction and opens the link through a view intent each
 * time perform runs.
 */
package com.alsadex.common.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import com.alsadex.utils.IntentUtils;

import timber.log.Timber;

/**
 * Opens a geoid tour link with the app that handles it; failures are only logged.
 */
public class GeoidTourAction implements Action {

    private Context context;
    private String url;

    public GeoidTourAction(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void perform() {
        try {
            context.startActivity(IntentUtils.buildViewIntent(Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Timber.d(e, "Unable to open geoid tour %s", url);
        }
    }
}
