/*
 * Shows one level of a list module as a sticky-header list. loadData runs on a background thread
 * and returns either a category list or an entity cursor, and onDataLoaded then builds or
 * refreshes the matching adapter on the main thread. The arguments bundle from createArguments
 * fixes the category and the entities-only, favourites-only and filter options. The search text
 * and the sort live in fields; the search view, the sort screen's event and the filter callbacks
 * change them and then start a new load. Plan, social feed and favourite events reload only while
 * entities are shown. A category click pushes a nested list, and an entity click opens its detail
 * sheet.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.alsadex.Application;
import com.alsadex.button.theme.LnsTile;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.plan.PlanIdHolder;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.list.adapters.BaseLnsListAdapter;
import com.alsadex.modules.lns.list.adapters.CategoryAdapter;
import com.alsadex.modules.lns.list.adapters.CategoryAdapter2;
import com.alsadex.modules.lns.list.adapters.CategoryAdapterFactory;
import com.alsadex.modules.lns.list.adapters.CategoryDateAdapter;
import com.alsadex.modules.lns.list.adapters.CategoryTemplate1Adapter;
import com.alsadex.modules.lns.list.adapters.CategoryTemplate2Adapter;
import com.alsadex.modules.lns.list.adapters.DesignLnsListAdapter;
import com.alsadex.modules.lns.list.adapters.EntityAdapter;
import com.alsadex.modules.lns.list.adapters.LnsAgendaListAdapter;
import com.alsadex.modules.lns.list.adapters.LnsEntityAdapter;
import com.alsadex.modules.lns.list.adapters.LnsSocialAdapter;
import com.alsadex.modules.lns.list.adapters.SocialEntityListAdapter;
import com.alsadex.modules.lns.list.adapters.TemplateCategoryAdapter;
import com.alsadex.modules.lns.list.loader.LnsCategoryLoader;
import com.alsadex.modules.lns.list.loader.LnsEntityLoader;
import com.alsadex.services.RefreshSocialFeedService;
import com.alsadex.services.instantane.TrafficLightsService;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A list module: the categories of the module (or of the given category), or, for a leaf
 * category, a filter, favourites or a search, the entities, in the list design of the module.
 */
public class LnsListFragment extends BaseLnsFragment implements LnsListCallback,
        AdapterView.OnItemClickListener, BaseLnsListAdapter.ItemClickCallback {

    /**
     * True while an entity sheet opened from a list is shown.
     */
    public static boolean detailsOpen;
    /**
     * True while a list loads its rows.
     */
    public static boolean loading;

    /**
     * Keys of the arguments bundle. createArguments writes them and getCategory, getCategoryId,
     * showsCategories and loadData read them back, so a key renamed on one side must be renamed on
     * the other.
     */
    private static final String ARG_CATEGORY_ID = "key_category_id";
    private static final String ARG_CATEGORY = "key_category";
    private static final String ARG_ENTITIES_ONLY = "key_entities_only";
    private static final String ARG_FAVORITES_ONLY = "key_favorites_only";
    private static final String ARG_FILTERS = "key_filters";

    /**
     * Bound in bindViews and null before that; onDataLoaded checks it before giving it an adapter.
     */
    private StickyListHeadersListView listView;
    /**
     * Holds either a CategoryAdapter or a BaseLnsListAdapter. onItemClick and the event handlers
     * branch on its type. Setting it to null makes the next entity load build a new adapter
     * instead of only swapping the cursor.
     */
    private StickyListHeadersAdapter adapter;
    /**
     * Null until the first entity load reads the module's default sort. It is then kept across
     * reloads, so a sort picked on the sort screen survives later search and filter changes.
     */
    private LnsSort sort;
    /**
     * The trimmed query, or null when the search view is empty; any non-empty value makes
     * showsCategories false, so a search always lists entities.
     */
    private String search;

    public static Bundle createArguments(String moduleId, String categoryId, LnsCategory category,
                                         boolean entitiesOnly, boolean favoritesOnly,
                                         String filters, List<String> filterIds) {
        // Every newInstance goes through here. When filterIds is non-empty it replaces the filters
        // string: ids "12" and "34" give filters "12;34", joined by CollectionUtils.joinNonEmpty.
        Bundle args = new Bundle();
        putModuleId(moduleId, args);
        args.putString(ARG_CATEGORY_ID, categoryId);
        args.putParcelable(ARG_CATEGORY, category);
        args.putBoolean(ARG_ENTITIES_ONLY, entitiesOnly);
        args.putBoolean(ARG_FAVORITES_ONLY, favoritesOnly);
        if (!CollectionUtils.isEmptyCollection(filterIds)) {
            filters = CollectionUtils.joinNonEmpty(";", filterIds);
        }
        args.putString(ARG_FILTERS, filters);
        return args;
    }

    private static LnsListFragment create(Bundle args) {
        LnsListFragment fragment = new LnsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, LnsCategory category,
                                              boolean entitiesOnly, boolean favoritesOnly) {
        return create(createArguments(moduleId, categoryId, category, entitiesOnly, favoritesOnly, null, null));
    }

    /**
     * filters: the ids of the categories to filter by, separated by ';'.
     */
    public static LnsListFragment newInstance(String moduleId, String categoryId, LnsCategory category,
                                              boolean entitiesOnly, boolean favoritesOnly, String filters) {
        return create(createArguments(moduleId, categoryId, category, entitiesOnly, favoritesOnly, filters, null));
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean favoritesOnly) {
        return newInstance(moduleId, categoryId, null, false, favoritesOnly);
    }

    public static LnsListFragment newInstance(String moduleId, String categoryId, boolean entitiesOnly,
                                              boolean favoritesOnly) {
        return newInstance(moduleId, categoryId, null, entitiesOnly, favoritesOnly);
    }

    /**
     * The entities of the module in any of the given categories.
     */
    public static LnsListFragment newInstance(long eventId, String moduleId, List<String> filterIds) {
        return create(createArguments(moduleId, null, null, true, false, null, filterIds));
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_list_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        listView = (StickyListHeadersListView) rootView.findViewById(R.id.listView_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers for filter and sort clicks only when its host is a
        // GEMainActivity; under any other activity those top bar clicks do not reach it.
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).setLnsListFilterSortClickListener(this);
        }
        // Live data is requested on every resume, so a list shown again after a detail sheet asks
        // for fresh traffic lights and feed items.
        refreshLiveData();
    }

    /**
     * Asks the server for the live status of the entities, and for the new items of a social
     * feed; the list reloads when they arrive.
     */
    private void refreshLiveData() {
        LnsModule module = getModule();
        LnsSettings settings = module != null ? module.getSettings() : null;
        // Without a module or its settings there is nothing to request.
        if (settings == null) {
            return;
        }
        // Boolean.TRUE.equals treats a null light status as off.
        if (Boolean.TRUE.equals(settings.getLightStatus())) {
            TrafficLightsService.start(getActivity(), getEventId(), getModuleId());
        }
        if ("social-feed".equals(module.getType())) {
            // Null versions are sent as 0.
            RefreshSocialFeedService.startRefresh(getActivity(), getEventId(), getModuleId(),
                    settings.getAloneVersion() != null ? settings.getAloneVersion() : 0,
                    settings.getVersion() != null ? settings.getVersion() : 0, false);
        }
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the main thread. A category
     * list ignores this event; only an entity list reloads.
     */
    public void onEventMainThread(PlanIdHolder event) {
        if (adapter instanceof BaseLnsListAdapter) {
            startLoadTask();
        }
    }

    public void onEventMainThread(RefreshSocialFeedService.SocialFeedRefreshStateEvent event) {
        // Reloads only when a refresh of this event's feed has finished (loading is false) and
        // entities are shown, so the intermediate loading events cause no reload.
        if (!event.loading && event.eventId == getEventId() && adapter instanceof BaseLnsListAdapter) {
            startLoadTask();
        }
    }

    private LnsCategory getCategory() {
        return getArguments().getParcelable(ARG_CATEGORY);
    }

    private String getCategoryId() {
        LnsCategory category = getCategory();
        // The parcelled category wins over the plain id argument; when both are missing the id is
        // null.
        return category != null ? category.getId() : getArguments().getString(ARG_CATEGORY_ID);
    }

    /**
     * Categories are listed while there are any below the current level and no search, filter or
     * favourites list is asked for.
     */
    private boolean showsCategories() {
        // Called from loadData on the background thread. Each load asks the repository for the
        // categories below the current level, so a level with none switches to entities by itself.
        Bundle args = getArguments();
        return !args.getBoolean(ARG_ENTITIES_ONLY) && !args.getBoolean(ARG_FAVORITES_ONLY)
                && TextUtils.isEmpty(args.getString(ARG_FILTERS)) && TextUtils.isEmpty(search)
                && !CollectionUtils.isEmptyCollection(
                ((LnsModuleRepository) getModel()).listCategories(getCategoryId(), getCategory(), false, false));
    }

    /**
     * Invoked from a background thread: the categories to show, or the cursor of the entities.
     */
    @Override
    protected Object loadData() {
        // Cleared in onDataLoaded, which also runs when the module is missing and null is
        // returned.
        loading = true;
        LnsModule module = getModule();
        if (module == null) {
            // A null result reaches onDataLoaded's category branch and shows an empty category
            // list.
            return null;
        }
        if (showsCategories()) {
            // The category path returns a List of LnsCategory, which onDataLoaded tells apart from
            // a Cursor by its type.
            return new LnsCategoryLoader(Application.getInstance(), getEventId(), getModuleId(), getCategoryId(),
                    getCategory(), false).loadCategories();
        }
        // The default sort is read once, on the first entity load, and kept after that.
        if (sort == null) {
            sort = ((LnsModuleRepository) getModel()).loadDefaultSort(getModuleId());
        }
        Bundle args = getArguments();
        LnsCategory category = getCategory();
        // A 'visit' category lists favourites, 'highlight' only highlighted entities and 'now'
        // only ongoing ones. Any other type, or no category, applies none of these, although the
        // favourites-only argument still counts.
        boolean favoritesOnly = args.getBoolean(ARG_FAVORITES_ONLY)
                || (category != null && "visit".equals(category.getType()));
        boolean highlightedOnly = category != null && "highlight".equals(category.getType());
        boolean ongoingOnly = category != null && "now".equals(category.getType());
        // The search, sort, filters and category all go into the loader. Only the cursor at index
        // 1 of loadCursors is returned and shown.
        LnsEntityLoader loader = new LnsEntityLoader(Application.getInstance(), getEventId(), getModuleId(), search,
                getCategoryId(), category, 0, null, favoritesOnly, highlightedOnly, sort, ongoingOnly,
                args.getString(ARG_FILTERS), false, false, false, false, false, false, true,
                module.getSettings());
        return loader.loadCursors().get(1);
    }

    @Override
    protected void onDataLoaded(Object result) {
        loading = false;
        // When the activity or the views are gone before the load ends, the cursor has no adapter
        // to own it, so it is closed here.
        if (getActivity() == null || listView == null) {
            if (result instanceof Cursor) {
                ((Cursor) result).close();
            }
            return;
        }
        LnsModuleRepository repository = (LnsModuleRepository) getModel();
        LnsTile tile = (LnsTile) getModuleTheme();
        if (result instanceof Cursor) {
            Cursor cursor = (Cursor) result;
            // An existing entity adapter keeps its sort, header provider and flags and only swaps
            // in the new cursor and search text. A changed sort therefore needs adapter set to
            // null first, as onEventMainThread(SortSelectedEvent) does.
            if (adapter instanceof BaseLnsListAdapter) {
                ((BaseLnsListAdapter) adapter).setCursorAndFilter(cursor, search);
                // the list view is a new one once the fragment comes back from the back stack
                if (listView.getAdapter() != adapter) {
                    listView.setAdapter(adapter);
                }
            } else {
                // A new adapter takes the favourite star and traffic light switches from the
                // repository. Its section headers come from CategoryAdapterFactory, chosen by the
                // sort, the event time zone, segmentation and whether a list design exists.
                BaseLnsListAdapter entityAdapter = createEntityAdapter(cursor, repository, tile);
                entityAdapter.setSort(sort);
                entityAdapter.setShowFavorites(repository.isEnabledForVisit());
                entityAdapter.setShowTrafficLight(repository.isLightStatus());
                entityAdapter.setHeaderProvider(CategoryAdapterFactory.createAdapter(sort,
                        Application.getInstance().getEventTimeZone(), repository, getCategory(),
                        repository.isSegmentationEnabled(), tile.getListDesign() != null));
                entityAdapter.setFilterText(search);
                adapter = entityAdapter;
                listView.setAdapter(adapter);
            }
        } else {
            // Any non-cursor result is a category list, and null becomes an empty one, so the list
            // view always gets an adapter. A list previously showing entities also gets a fresh
            // category adapter here.
            List<LnsCategory> categories = result != null ? (List<LnsCategory>) result : new ArrayList<LnsCategory>();
            adapter = createCategoryAdapter(categories, repository, tile);
            listView.setAdapter(adapter);
        }
        // The base class is told only after the adapter is in place.
        super.onDataLoaded(result);
    }

    /**
     * The category design gives one template a level: the first for the module's own
     * categories, the next for those of a category (the last one for deeper levels).
     */
    private CategoryAdapter createCategoryAdapter(List<LnsCategory> categories, LnsModuleRepository repository,
                                                  LnsTile tile) {
        LnsSettings settings = getModule().getSettings();
        DesignListCat design = tile.getCategoryDesign();
        Integer[] templates = design != null ? design.getTpls() : null;
        // With no category design, or an empty template array, CategoryAdapter2 is used.
        if (templates == null || templates.length == 0) {
            return new CategoryAdapter2(getActivity(), categories, tile, repository, settings);
        }
        // The module's own level (no category) uses index 0 and a category's level index 1,
        // clamped to the last entry. With templates {1, 2} the top level gets 1 and sub-levels get
        // 2; with {2} both get 2.
        Integer template = templates[Math.min(getCategory() == null ? 0 : 1, templates.length - 1)];
        // A null or 0 template gives TemplateCategoryAdapter and 2 gives CategoryTemplate2Adapter.
        // Any other value gives CategoryDateAdapter when the repository reports a date display for
        // these categories, and CategoryTemplate1Adapter otherwise.
        if (template == null || template == 0) {
            return new TemplateCategoryAdapter(getActivity(), categories, tile, repository, settings);
        } else if (template == 2) {
            return new CategoryTemplate2Adapter(getActivity(), categories, tile, repository, settings);
        } else if (repository.hasDateDisplay(categories)) {
            return new CategoryDateAdapter(getActivity(), categories, tile, repository, settings);
        }
        return new CategoryTemplate1Adapter(getActivity(), categories, tile, repository, settings);
    }

    private BaseLnsListAdapter createEntityAdapter(Cursor cursor, LnsModuleRepository repository, LnsTile tile) {
        LnsModule module = getModule();
        LnsCategory category = getCategory();
        DesignListLns design = tile.getListDesign();
        Integer template = design != null ? design.getTpl() : null;
        // A social-feed module uses SocialEntityListAdapter for template 1 and LnsSocialAdapter
        // for anything else, including no design.
        if ("social-feed".equals(module.getType())) {
            return template != null && template == 1
                    ? new SocialEntityListAdapter(getActivity(), cursor, repository, tile, this, module, category, sort)
                    : new LnsSocialAdapter(getActivity(), cursor, repository, tile, this, module, category, sort);
        }
        // Without a list design, or with a null template, the plain LnsEntityAdapter is used.
        if (template == null) {
            return new LnsEntityAdapter(getActivity(), cursor, repository, tile, this, module, category, sort);
        }
        // Templates 1 and 2 have their own adapters; every other value, 0 included, uses
        // DesignLnsListAdapter.
        switch (template) {
            case 1:
                return new EntityAdapter(getActivity(), cursor, repository, tile, this, module, category, sort);
            case 2:
                return new LnsAgendaListAdapter(getActivity(), cursor, repository, tile, this, module, category, sort);
            default:
                return new DesignLnsListAdapter(getActivity(), cursor, repository, tile, this, module, category, sort);
        }
    }

    private void reload() {
        // Search and filter changes reload through here without dropping the adapter. An entity
        // list only swaps its cursor, and a switch between categories and entities builds an
        // adapter of the other kind in onDataLoaded.
        startLoadTask();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter instanceof CategoryAdapter) {
            LnsCategory category = ((CategoryAdapter) adapter).getCategoryAt(position);
            // A category of type 'all' opens straight onto its entities, even when it has
            // sub-categories of its own.
            boolean entitiesOnly = "all".equals(category.getType());
            // The nested list is posted on the EventBus as a FragmentTag for the host to show. It
            // carries the clicked category, so getCategory is non-null on that level.
            EventBus.getDefault().post(new FragmentTag(
                    newInstance(getModuleId(), category.getId(), category, entitiesOnly, false),
                    LnsModuleRepository.typeName()));
        } else if (adapter instanceof BaseLnsListAdapter) {
            // The row's cursor gives the entity id, and the full entity is loaded from the
            // repository. When no entity is found, nothing opens and detailsOpen stays unchanged.
            Cursor cursor = ((BaseLnsListAdapter) adapter).getItemCursor(position);
            LnsEntity entity = ((LnsModuleRepository) getModel()).loadEntity(LnsCursorReader.getId(cursor));
            if (entity != null) {
                detailsOpen = true;
                EventBus.getDefault().post(new FragmentTag(
                        LnsDetailsFactory.createDetailsFragment(entity), "lns_details"));
            }
        }
    }

    @Override
    public void onFavoriteClick(String id, FlipImageView star, int position) {
        // The star is set to the favourite state that LnsFavoriteManager reports for this id at
        // the moment of the click. The list rows themselves reload through FavoriteChangedEvent.
        star.setFlipped(new LnsFavoriteManager(getEventId()).isFavorite(id), true);
    }

    public void onEventMainThread(LnsFavoriteManager.FavoriteChangedEvent event) {
        // Changes for other events are ignored, and a category list never reloads.
        if (event.getEventId() == getEventId() && adapter instanceof BaseLnsListAdapter) {
            startLoadTask();
        }
    }

    public void onEventMainThread(SortListFragment.SortSelectedEvent event) {
        sort = event.getSort();
        // The adapter is dropped because an existing one would keep its old sort and header
        // provider (see onDataLoaded).
        adapter = null;
        startLoadTask();
    }

    @Override
    public void onSearchViewCreated(SearchView searchView) {
        super.onSearchViewCreated(searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submit is handled like a text change, so it reloads only if the text differs.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text becomes null and anything else is trimmed. With search "ab", typing
                // "ab " trims back to "ab" and causes no reload, while a change to "abc" reloads.
                String text = TextUtils.isEmpty(newText) ? null : newText.trim();
                if (!TextUtils.equals(text, search)) {
                    search = text;
                    reload();
                }
                // The query is always reported as handled.
                return true;
            }
        });
    }

    /**
     * The top bar's filter item shows where the module has filters, its sort item on every list.
     */
    @Override
    protected int getVisibilityType3() {
        LnsModule module = getModule();
        return module != null && module.getSettings() != null
                && !TextUtils.isEmpty(module.getSettings().getFilters()) ? View.VISIBLE : View.GONE;
    }

    @Override
    protected int getVisibilityType4() {
        return View.VISIBLE;
    }

    @Override
    public void onFilterClick() {
        // Items 3 and 4 are the filter and sort items, whose visibility getVisibilityType3 and
        // getVisibilityType4 decide.
        topBarView.toggleItemByType(3);
        showOver(LnsFilterPopoverFragment.newInstance(getModuleId(), topBarView), "lns_filters");
    }

    @Override
    public void onSortClick() {
        topBarView.toggleItemByType(4);
        // The current sort goes to the sort screen; the choice comes back as a SortSelectedEvent.
        showOver(SortListFragment.newInstance(getModuleId(), sort, topBarView), "lns_sort");
    }

    /**
     * The filter and sort screens show over the list, which stays resumed: they toggle its top bar
     * back when they go, and it hears the sort picked.
     */
    private void showOver(BaseLnsFragment overlay, String tag) {
        // The overlay is added into this fragment's own container, on top of the list rather than
        // replacing it, and goes on the back stack under its tag so Back removes it.
        getFragmentManager().beginTransaction().add(getId(), overlay, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onFilterChanged() {
        // Filter changes reload with the current search and sort.
        reload();
    }

    @Override
    public void onFilterCleared() {
        reload();
    }
}
