/*
 * Records the pager's view id on every instantiateItem and combines it with getItemId to rebuild
 * the tag. Subclasses can then look fragments up in the kept FragmentManager.
 */
package com.alsadex.common.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Fragment pager that can find the fragment it shows at a position, through the tag that
 * FragmentPagerAdapter gives it ("android:switcher:{pager id}:{item id}").
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    private int containerId;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Before the first instantiateItem the id is still 0, and the tag matches no fragment.
        containerId = container.getId();
        return super.instantiateItem(container, position);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    protected String getFragmentTag(int position) {
        // Example: pager id 7 and item id 2 give "android:switcher:7:2". The tag matches only if
        // getItemId returns the id used when the fragment was added.
        return "android:switcher:" + containerId + ":" + getItemId(position);
    }
}
