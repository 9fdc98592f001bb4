/*
 * Theme for the events list screen, titled with the application name and painted with a fixed
 * drawable resource.
 */
package com.alsadex.sync.theme;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.squareup.picasso.Target;

public class EventsListTheme extends ButtonTheme {
    private static EventsListTheme instance;

    public static void clearInstance() {
        instance = null;
    }

    @Override
    public String getTitle() {
        return Application.getInstance().getString(R.string.application_name);
    }

    @Override
    public void applyBackground(View view, Context context, Target target) {
        // Sets the drawable directly, so unlike setViewBackground no pending Picasso load into
        // target is cancelled.
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.events_list_fragment_background));
    }
}
