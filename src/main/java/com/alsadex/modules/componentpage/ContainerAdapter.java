/*
 * Adapts a list of containers to a StickyListHeadersListView, with one row per container, each row
 * a ContainerView inside an inflated FrameLayout. Headers are empty views, so the sticky-header
 * feature adds no visible content.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.goomeo.R;
import com.alsadex.models.Container;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class ContainerAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater inflater;

    private Activity activity;
    private ComponentPageFragment fragment;
    private boolean interactive;

    private List<Container> containers;

    public ContainerAdapter(Activity activity, ComponentPageFragment fragment, List<Container> containers,
                            boolean interactive) {
        this.activity = activity;
        this.fragment = fragment;
        this.containers = containers;
        this.interactive = interactive;

        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmptyCollection(containers) ? 0 : containers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getContainer(position);
    }

    /**
     * Each position is its own view type, with at least one type so that an empty list stays
     * valid. The list therefore only recycles a row into the same position, which is why getView
     * can return a convertView unchanged.
     */
    @Override
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public Container getContainer(int position) {
        return containers.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout v;
        // A ContainerView is built only for a fresh row, and its layout, backgrounds and
        // components are all set up in its own constructor. The inflated layout's own children are
        // removed first.
        if (convertView == null) {
            v = (FrameLayout) inflater.inflate(R.layout.container_item, parent, false);

            // Clean
            v.removeAllViews();
            v.addView(new ContainerView(activity, fragment, getContainer(position), interactive));
        } else {
            v = (FrameLayout) convertView;
        }

        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            // Use an empty view as header
            convertView = new View(activity);
        }

        return convertView;
    }

    /**
     * A distinct header id for each position gives every row its own empty header.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
