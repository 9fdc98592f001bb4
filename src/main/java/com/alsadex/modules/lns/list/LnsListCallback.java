package com.alsadex.modules.lns.list;

/**
 * Notifies a listener when the filter selection changes or is cleared.
 */
public interface LnsListCallback {
    void onFilterChanged();
    void onFilterCleared();
}
