/*
 * Runs the search in two steps on a background thread. First it finds the enabled list modules
 * that match the query, then it lists each module's entities that match. Each hit is wrapped in a
 * Result. The list shows the hits as plain text rows through Result.toString. A tap posts the
 * entity's details fragment on the EventBus under the tag "lns_details", and whatever subscribes
 * to FragmentTag opens it. The query lives only in the fragment's arguments, so it survives
 * recreation.
 */
package com.alsadex.modules.search;

import android.app.SearchManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.SearchModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.stats.StatsRecorder;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The app-wide search: the entities of every list module whose name, descriptions or searchable
 * fields hold all the words of the query; a tap opens the entity's sheet.
 */
public class SearchFragment extends BasicFragment<SearchModule, ButtonTheme>
        implements AdapterView.OnItemClickListener {

    private ListView listView;

    /**
     * extras: the search intent's extras, holding the query under SearchManager.QUERY.
     */
    public static SearchFragment newInstance(Bundle extras) {
        SearchFragment fragment = new SearchFragment();
        // Copies the extras, so later changes to the caller's bundle don't reach the fragment.
        // Null extras give an empty bundle, which makes getQuery return null.
        fragment.setArguments(extras != null ? new Bundle(extras) : new Bundle());
        return fragment;
    }

    private String getQuery() {
        return getSafeArguments().getString(SearchManager.QUERY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_sticky_layout;
    }

    @Override
    protected SearchModule createModel() {
        return SearchModule.getInstance();
    }

    @Override
    protected ButtonTheme createTheme() {
        return ButtonTheme.getInstance();
    }

    @Override
    protected String getTitleText() {
        // The untrimmed query serves as the screen title.
        return getQuery();
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.listView_list);
        listView.setOnItemClickListener(this);
    }

    /**
     * Invoked from a background thread.
     */
    @Override
    protected Object loadData() {
        List<Result> results = new ArrayList<>();
        String query = getQuery();
        // A null, empty or blank query such as "   " returns an empty list at once, without
        // recording a search or touching the repositories.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return results;
        }
        query = query.trim();
        // Recorded once per load, with the trimmed query, and only when there is something to
        // search.
        StatsRecorder.getInstance().recordSearch(getEventId(), query);
        // Null module id: this repository searches across modules, while the per-module
        // repositories below list entities.
        LnsModuleRepository modules = new LnsModuleRepository(getEventId(), null);
        for (LnsModule module : modules.filterEnabledModules(modules.searchModules(query))) {
            LnsModuleRepository repository = new LnsModuleRepository(getEventId(), module.getId());
            // Hits keep the order of the modules, then the repository's order inside each module,
            // so one entity appears once per module that lists it.
            for (LnsEntity entity : repository.listEntities(module.getId(), query, null, false, false, true, false)) {
                results.add(new Result(entity, module));
            }
        }
        return results;
    }

    @Override
    protected void onDataLoaded(Object result) {
        // The load may finish after the fragment is detached or before its views are bound; both
        // cases skip the adapter but still reach super.
        if (getActivity() != null && listView != null && result != null) {
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                    (List<Result>) result));
        }
        super.onDataLoaded(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read through the list rather than the adapter, so positions stay aligned with what the
        // list shows.
        Result result = (Result) parent.getItemAtPosition(position);
        EventBus.getDefault().post(new FragmentTag(
                LnsDetailsFactory.createDetailsFragment(result.entity), "lns_details"));
    }

    /**
     * A found entity, shown as its title and the name of its module.
     */
    static class Result {
        final LnsEntity entity;
        final LnsModule module;

        Result(LnsEntity entity, LnsModule module) {
            this.entity = entity;
            this.module = module;
        }

        @Override
        public String toString() {
            // Entity "Keynote" in module "Agenda" shows as "Keynote — Agenda", joined by an em
            // dash.
            return entity.getTitle() + " \u2014 " + module.getName();
        }
    }
}
