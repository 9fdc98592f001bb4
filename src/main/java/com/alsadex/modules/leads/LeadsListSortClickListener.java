/*
 * Implemented by LeadsListFragment, which sets itself on GEMainActivity on each resume.
 */
package com.alsadex.modules.leads;

/**
 * Receives the sort button of the top bar while the leads list is shown.
 */
public interface LeadsListSortClickListener {

    void onSortClick();
}
