/*
 * Shows the current visit's notes as tabbed pages, one page per module in the list from
 * listModulesWithVisits. loadData stores that list in a field, and onDataLoaded then builds a
 * NotesPagerAdapter over it. When there are pages, onDataLoaded binds the tab strip to the pager;
 * when there are none, it shows the empty view instead. The visit is looked up from the visit
 * module when first needed and cached in a field. That visit supplies both the toolbar title and
 * the visit id recorded by initialize.
 */
package com.alsadex.modules.visitnotes;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.VisitModule;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.VisitButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;

import java.util.List;

///////////////////////////////////////////////////////////////////////////////
//
//VISIT EXPERIENCE
//
//Notes fragment adapter with sliding tabs
//
///////////////////////////////////////////////////////////////////////////////

public class VisitNotesFragment extends BasicFragment {

    /**
     * Replaced by a new adapter each time onDataLoaded runs.
     */
    private NotesPagerAdapter adapter;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager notesPager;

    /**
     * Written by loadData and read by onDataLoaded, so loadData must run first; it may be null,
     * which the adapter counts as zero pages.
     */
    private List<LnsModule> lnsModules;
    /**
     * Cache for getCurrentVisit; stays null until the first lookup returns a visit.
     */
    private Visit visit;

    private View emptyView;

    @Override
    public ModuleBase createModel() {
        return getVisitModule();
    }

    @Override
    public ButtonTheme createTheme() {
        return getVisitButtonTheme();
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        notesPager = (ViewPager) contentView.findViewById(R.id.viewPager_module_myvisit_notes);
        tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.PagerSlidingTabStrip);
        emptyView = contentView.findViewById(R.id.list_empty);
    }

    @Override
    protected void prepareView() {
        // Page margin and its drawable are set on the pager before the base view preparation runs.
        notesPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewpager_page_margin));
        notesPager.setPageMarginDrawable(R.drawable.viewpager_pagemargin_drawable);
        super.prepareView();
    }

    @Override
    protected String getTitleText() {
        Visit currentVisit = getCurrentVisit();
        // With no current visit the title is null rather than an empty string.
        return (currentVisit == null) ? null : currentVisit.getName();
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return true;
    }

    @Override
    protected Object loadData() {
        super.loadData();
        // The module list travels through the lnsModules field, not through the returned data
        // object, which is always null here.
        lnsModules = new LnsModuleRepository(getEventId(), null).listModulesWithVisits();
        return null;
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        adapter = new NotesPagerAdapter(getChildFragmentManager(), lnsModules);
        notesPager.setAdapter(adapter);
        // With no modules the pager and tab strip are hidden and only the empty view remains
        // visible.
        if(adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            notesPager.setVisibility(View.GONE);
            tabStrip.setVisibility(View.GONE);
        } else {
            // The strip is bound only when there are pages and only after setAdapter, because it
            // builds its tabs from the pager's adapter titles.
            tabStrip.setViewPager(notesPager);
            emptyView.setVisibility(View.GONE);
            notesPager.setVisibility(View.VISIBLE);
            tabStrip.setVisibility(View.VISIBLE);
        }
    }

    public Visit getCurrentVisit() {
        if (this.visit == null) {
            // Casts the model to VisitModule, the type createModel supplies. A null result is not
            // cached, so the lookup repeats on each later call.
            this.visit = ((VisitModule) getModel()).getVisit(getEventId());
        }
        return this.visit;
    }

    public VisitButtonTheme getVisitButtonTheme() {
        return VisitButtonTheme.getInstance();
    }

    public VisitModule getVisitModule() {
        return VisitModule.getInstance();
    }

    @Override
    protected void initialize() {
        super.initialize();
        Visit currentVisit = this.getCurrentVisit();
        // The entry stat is still recorded when no visit exists, with a null visit id.
        String visitId = (currentVisit == null) ? null : currentVisit.getId();
        StatsRecorder.getInstance().recordNoteEntry(getEventId(), visitId);
        XitiTracker.getInstance(getActivity()).trackPage("2", "Notes");
    }

    @Override
    protected int getToolbarElevation() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_myvisit_notes_fragment;
    }

    @Override
    protected boolean useThemeBackground() {
        return true;
    }
}
