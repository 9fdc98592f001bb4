/*
 * Lists the current event's child bottom-navigation items and redirects to the one the user taps.
 * The type and module passed to newInstance are kept in static fields, so every instance shares
 * them and the last call wins. loadData stores the items whose IsChild is true. onDataLoaded then
 * builds the adapter from those items and the redirect returned by buildModuleRedirect. A tap
 * hands the item's redirect and moduleType to fragmentHost.
 */
package com.alsadex.modules.more;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.dao.BottomNavigationItemDao;
import com.alsadex.goomeo.R;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.DefaultButtonTheme;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.MoreModule;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.home.designs.bottomnavigation.BottomNavigationMoreAdapter;

import java.util.List;

public class MoreFragment extends BasicFragment {

    public static int moduleType;
    private static int parentType;

    public BottomNavigationMoreAdapter adapter;

    private ListView listView;

    private List<BottomNavigationItem> items;

    /**
     * The values are stored statically, so creating another instance changes what an existing one
     * reads.
     */
    public static MoreFragment newInstance(final int type, final int module) {
        parentType = type;
        moduleType = module;

        return new MoreFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.more_fragment;
    }

    @Override
    protected ModuleBase createModel() {
        return createTypedModel();
    }

    @Override
    protected ButtonTheme createTheme() {
        return createTypedTheme();
    }

    @Override
    protected void bindViews(final View view) {
        super.bindViews(view);
        listView = (ListView) view.findViewById(R.id.listView_listMore);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Highlights the moduleType entry in the bottom navigation when the screen has one.
        if (hasBottomNavigation()) {
            basicActivity.selectBottomNavigationItem(moduleType);
        }
    }

    @Override
    protected int getVisibilityType1() {
        return View.GONE;
    }

    protected MoreModule createTypedModel() {
        return MoreModule.getInstance();
    }

    protected DefaultButtonTheme createTypedTheme() {
        return DefaultButtonTheme.getInstance();
    }

    @Override
    protected Object loadData() {
        super.loadData();

        // The items go into a field, and null is returned, so onDataLoaded ignores its argument
        // and depends on this query having run first.
        items = Application.getInstance().getSession(getEventId()).getBottomNavigationItemDao()
                .queryBuilder()
                .where(BottomNavigationItemDao.Properties.IsChild.eq(true))
                .list();
        return null;
    }

    @Override
    protected void onDataLoaded(final Object data) {
        adapter = new BottomNavigationMoreAdapter(getActivity(), items, buildModuleRedirect());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final BottomNavigationItem item = adapter.getItemAt(position);
                // Rows with no item are ignored, and redirect failures are logged instead of
                // propagated.
                if (item != null) {
                    try {
                        fragmentHost.onRedirectViewClicked(view, item.getR(), moduleType);
                    } catch (final Exception e) {
                        timber.log.Timber.d("There is an error while"
                                        + "trying to redirect "
                                        + "on a More item",
                                e);
                    }
                }
            }
        });
    }

    @Override
    protected int getVisibilityType4() {
        return View.GONE;
    }

    @Override
    public Redirect buildModuleRedirect() {
        // Without bottom navigation the adapter gets a null redirect; otherwise it gets type 4
        // with module type 0.
        if (!hasBottomNavigation()) {
            return null;
        } else {
            final Redirect redirect = new Redirect();
            redirect.setType(4);
            redirect.setModuleType(0);

            return redirect;
        }
    }
}
