package com.alsadex.common.fragment;

import androidx.fragment.app.Fragment;

/**
 * This is a holder for {@link Fragment Fragments}.
 */
public class FragmentHolder {
    /**
     * A mutable holder for one Fragment reference.
     */
    public Fragment fragment;

    public FragmentHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
