/*
 * Pairs a Fragment with a String tag in two public fields set at construction.
 */
package com.alsadex.common.fragment;

import androidx.fragment.app.Fragment;

public class FragmentTag {
    public Fragment fragment;
    public String tag;

    public FragmentTag(Fragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }
}
