/*
 * Tabbed media screen: loads the list of media type strings from MediaQueries, builds a
 * MediaPagerAdapter from it, and links the ViewPager to the tab strip. The pager and tabs stay
 * invisible until the data arrives and then fade in. Page selections are forwarded to the adapter
 * so a back press pops the nested back stack of the visible tab. Once an adapter exists, a
 * recreated view reattaches it without loading again.
 */
package com.alsadex.modules.media;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.data.MediaQueries;
import com.alsadex.goomeo.R;
import com.alsadex.modules.stats.StatsRecorder;

import java.util.List;

public class MediaTabsFragment extends MediaFragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private MediaPagerAdapter adapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the adapter's current position in step with the visible tab, so handleBack targets
        // the right page.
        if (adapter != null)
            adapter.setCurrentPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public static MediaTabsFragment newInstance(String moduleId) {
        MediaTabsFragment fragment = new MediaTabsFragment();
        fragment.setArguments(MediaFragment.newArguments(moduleId));
        return fragment;
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Records a stats entry for this event and module each time initialize runs.
        StatsRecorder.getInstance().recordMediaEntry(getEventId(), getModuleId());
    }

    @Override
    protected int getToolbarElevation() {return 0;}

    @Override
    protected boolean useThemeBackground() {
        return true;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_media_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_media_module);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.PagerSlidingTabStrip);
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        viewPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);

        // An adapter from an earlier load is reattached directly, matching shouldLoadDataOnCreate,
        // which skips reloading in that case.
        if (adapter != null) {
            viewPager.setAdapter(adapter);
            tabStrip.setViewPager(viewPager);
        } else {
            // Hidden until onDataLoaded animates the alpha back to 1.
            tabStrip.setAlpha(0);
            viewPager.setAlpha(0);
        }
    }

    @Override
    protected Object loadData() {
        super.loadData();
        // The returned list reaches onDataLoaded as its data argument, where it is cast to
        // List<String>.
        return ((MediaQueries) getModel()).listMediaTypes();
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);

        // Uses the child fragment manager, so the pages are nested fragments whose own back stacks
        // handleBack can pop.
        adapter = new MediaPagerAdapter(getChildFragmentManager(), (List<String>) data, (MediaQueries) getModel(), getModule());
        viewPager.setAdapter(adapter);

        // With no media types, the tab strip is never linked and both views stay at alpha 0.
        if (adapter == null || adapter.getCount() == 0)
            return;

        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);

        // Fades the tabs and pager in from the alpha 0 set in prepareView.
        ObjectAnimator.ofFloat(tabStrip, "alpha", 1f).setDuration(110).start();
        ObjectAnimator.ofFloat(viewPager, "alpha", 1f).setDuration(110).start();
    }

    @Override
    protected boolean shouldLoadDataOnCreate() {
        // Data is loaded only while no adapter has been built yet.
        return adapter == null;
    }

    @Override
    public boolean handleBackPress() {
        // While pages exist, the adapter's answer is returned as is, so the base handler is not
        // consulted even when nothing was popped.
        if (adapter != null && viewPager != null && adapter.getCount() != 0)
            return adapter.handleBack();
        return super.handleBackPress();
    }
}
