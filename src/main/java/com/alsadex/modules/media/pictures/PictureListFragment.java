package com.alsadex.modules.media.pictures;

import com.alsadex.modules.media.MediaListFragment;
import com.alsadex.modules.media.MediaPagerAdapter;
import com.alsadex.modules.stats.StatsRecorder;

/**
 * The pictures of a media module, opened in an image viewer.
 */
public class PictureListFragment extends MediaListFragment {

    /**
     * Builds the fragment with the module id and page state packed by newArguments.
     */
    public static PictureListFragment newInstance(String moduleId, MediaPagerAdapter.PageState listType) {
        PictureListFragment fragment = new PictureListFragment();
        fragment.setArguments(newArguments(moduleId, listType));
        return fragment;
    }

    @Override
    protected String getMediaType() {
        // Type key passed to the model's listMedia query.
        return "picture";
    }

    @Override
    protected String getMimeType() {
        return "image/*";
    }

    @Override
    protected void recordEntry() {
        // Logs a pictures entry for this event and module.
        StatsRecorder.getInstance().recordPicturesEntry(getEventId(), getModuleId());
    }
}
