/*
 * On a background thread, returns the top bar buttons held by the HomeMenu singleton, asking it
 * again on every load.
 */
package com.alsadex.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.alsadex.cache.HomeMenu;
import com.alsadex.models.HomeTopButton;

import java.util.List;

/**
 * Loads the home top bar buttons of the current event off the UI thread.
 */
public class HomeTopButtonLoader extends AsyncTaskLoader<List<HomeTopButton>> {

    private final long eventId;

    public HomeTopButtonLoader(Context context, long eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    public List<HomeTopButton> loadInBackground() {
        return HomeMenu.getInstance().getTopButtons();
    }
}
