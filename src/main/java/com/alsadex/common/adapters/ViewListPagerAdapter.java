/*
 * PagerAdapter over a fixed array of prebuilt views. Each page's view is added to the container
 * when the page is created and removed when it is destroyed, and the view itself is the page's key
 * object.
 */
package com.alsadex.common.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class ViewListPagerAdapter extends PagerAdapter {

    private View[] views;

    public ViewListPagerAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the same view it added.
        return object == view;
    }

}
