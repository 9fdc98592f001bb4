package com.alsadex.modules.media.movies;

import com.alsadex.modules.media.MediaListFragment;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.stats.StatsRecorder;

/**
 * The movies of a media module, opened in a video player.
 */
public class MovieListFragment extends MediaListFragment {

    /**
     * Builds the fragment with the module id and page state packed by newArguments.
     */
    public static MovieListFragment newInstance(String moduleId, MediaPagerAdapter.PageState listType) {
        MovieListFragment fragment = new MovieListFragment();
        fragment.setArguments(newArguments(moduleId, listType));
        return fragment;
    }

    @Override
    protected String getMediaType() {
        // Type key passed to the model's listMedia query.
        return "movie";
    }

    @Override
    protected String getMimeType() {
        return "video/*";
    }

    @Override
    protected void recordEntry() {
        // Logs a videos entry for this event and module.
        StatsRecorder.getInstance().recordVideosEntry(getEventId(), getModuleId());
    }
}
