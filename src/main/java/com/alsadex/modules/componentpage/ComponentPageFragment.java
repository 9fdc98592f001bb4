package com.alsadex.modules.componentpage;

import android.os.Bundle;
import android.view.View;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.alsadex.data.ComponentPageModule2;
import com.alsadex.data.ModuleBase;
import com.alsadex.sync.theme.MenuTheme;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.utils.CollectionUtils;

/**
 * Display components in a list
 */
public class ComponentPageFragment extends BasicFragment {

    /**
     * Static, so it holds whichever id was passed to the most recent newInstance call, across all
     * instances.
     */
    private static String moduleId;

    private StickyListHeadersListView listView;

    private ContainerAdapter adapter;

    @Override
    protected ModuleBase createModel() {
        return buildModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return buildMenuTheme();
    }

    /**
     * Builds a ComponentPageFragment for the given module id.
     */
    public static ComponentPageFragment newInstance(String moduleId) {
        ComponentPageFragment.moduleId = moduleId;
        ComponentPageFragment f = new ComponentPageFragment();
        Bundle args = new Bundle();
        // The id is also stored in the arguments under "bundle_module_id". getModuleId reads
        // it from there.
        args.putString("bundle_module_id", moduleId);
        f.setArguments(args);
        return f;
    }

    protected MenuTheme buildMenuTheme() {
        return MenuTheme.getInstance();
    }

    protected ComponentPageModule2 buildModel() {
        // The model is built with the page id taken from the arguments.
        return new ComponentPageModule2(getEventId(), getModuleId());
    }

    /**
     * @return the id of the component page to open, read from the arguments at "bundle_module_id",
     * or an empty string if there are no arguments
     */
    public String getModuleId() {
        if (getArguments() != null) {
            return getArguments().getString("bundle_module_id");
        }
        return "";
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        listView = (StickyListHeadersListView) v.findViewById(R.id.listView_components_container);
    }

    @Override
    protected void prepareView() {
        super.prepareView();

        // The list is filled only when the model has at least one container. Otherwise the adapter
        // keeps its earlier state.
        loadComponentsIfReady();
    }

    private void loadComponentsIfReady() {

        if (CollectionUtils.isEmptyCollection(((ComponentPageModule2) getModel()).getContainers())) {
            return;
        }

        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new ContainerAdapter(getActivity(), this, ((ComponentPageModule2) getModel()).getContainers(), hasBottomNavigation());
        listView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_page_fragment;
    }

    @Override
    public void refreshTopBar() {
        // Rebuilds the adapter from scratch, which recreates every container view.
        setupAdapter();
    }

}
