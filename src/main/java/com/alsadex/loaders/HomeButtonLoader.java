/*
 * On a background thread, returns the home buttons held by the HomeMenu singleton, asking it again
 * on every load.
 */
package com.alsadex.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.alsadex.cache.HomeMenu;
import com.alsadex.models.HomeButton;

import java.util.List;

/**
 * Loads the visible home buttons of the current event off the UI thread.
 */
public class HomeButtonLoader extends AsyncTaskLoader<List<HomeButton>> {

    private final long eventId;

    public HomeButtonLoader(Context context, long eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    public List<HomeButton> loadInBackground() {
        return HomeMenu.getInstance().getHomeButtons();
    }
}
