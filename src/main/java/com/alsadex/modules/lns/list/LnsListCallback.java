package com.alsadex.modules.lns.list;

/**
 * Notifies a listener when the filter selection changes or is cleared, and when the filter or
 * sort button of the top bar is tapped.
 */
public interface LnsListCallback {
    void onFilterChanged();
    void onFilterCleared();
    void onFilterClick();
    void onSortClick();
}
