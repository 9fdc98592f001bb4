/*
 * Classic home layout: the buttons are split into pages of columns × lines, each page is a
 * GridView inside a ViewPager, and a circle indicator appears when there is more than one page.
 * setButtons builds the pages, and onConfigurationChanged rebuilds them from the stored list. Grid
 * item clicks are passed to the callbacks as button clicks.
 */
package com.alsadex.modules.home.designs.classic;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.alsadex.common.adapters.ViewListPagerAdapter;
import com.alsadex.button.theme.MenuTile;
import com.alsadex.goomeo.R;
import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.home.designs.HomeDesignView;

import java.util.ArrayList;
import java.util.List;

public class ClassicHomeDesign extends HomeDesignView implements AdapterView.OnItemClickListener {

    private ViewPager viewPager;
    private ViewListPagerAdapter pagerAdapter;
    private CirclePageIndicator pageIndicator;
    /**
     * Holds the last list passed to populateButtonPages, so that a configuration change can
     * rebuild the pages.
     */
    private List<HomeButton> homeButtons;

    public ClassicHomeDesign(Context context, boolean hideBar) {
        super(context, hideBar);
    }

    @Override
    public void bindViews(View mainView) {
        // The parent binds the bar and the message container; the pager and the indicator must
        // also be bound before setButtons, which uses both.
        super.bindViews(mainView);
        viewPager = (ViewPager) mainView.findViewById(R.id.viewpager);
        pageIndicator = (CirclePageIndicator) mainView.findViewById(R.id.viewflow_indicator_home_event);
    }

    @Override
    public void setButtons(List<HomeButton> buttons, BasicFragment fragment) {
        populateButtonPages(buttons);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding re-reads home_nb_buttons under the new configuration, so the page split
        // follows the resources for that configuration.
        if (homeButtons != null && !homeButtons.isEmpty()) {
            populateButtonPages(homeButtons);
        }
    }

    private void populateButtonPages(List<HomeButton> buttons) {
        // Stored before the context check, so the list is kept even when this call cannot build
        // any views.
        homeButtons = buttons;
        Context context = getContext();
        if (context == null) {
            return;
        }

        MenuTile menuTile = MenuTile.getMenuTile();
        int lines = menuTile.getLinesCount();
        int nbColumns = context.getResources().getInteger(R.integer.home_nb_buttons);

        //Déterminer le nombre de pages nécessaires puis définir
        //le contenu de chacune des pages.
        ArrayList<List<HomeButton>> pages = new ArrayList<List<HomeButton>>();
        int currentPage = -1;

        int position = 0;
        if (buttons != null && buttons.size() > 0) {
            for (HomeButton button : buttons) {
                // Chained integer division assigns consecutive runs of nbColumns*lines buttons to
                // one page. With 3 columns and 2 lines, position 7 gives 7/3=2 and then 2/2=1,
                // which is the second page. Both counts must be positive, or the division throws.
                int page = position / nbColumns / lines;

                // Page numbers grow by at most one per button, so any newly added list sits at
                // index page.
                if (page > currentPage) {
                    List<HomeButton> newPage = new ArrayList<HomeButton>();
                    pages.add(newPage);
                    currentPage = page;
                }
                pages.get(page).add(button);

                position++;
            }
        }

        ArrayList<HomeButton[]> pagesArray = new ArrayList<HomeButton[]>();
        for (List<HomeButton> page : pages) {
            pagesArray.add(page.toArray(new HomeButton[page.size()]));
        }

        //Ajout des pages au viewpager
        ArrayList<View> pagesViews = new ArrayList<View>();
        LayoutInflater inflater =  LayoutInflater.from(context);
        for (HomeButton[] pageBtns : pagesArray) {

            // Inflated with the pager as parent to get its layout params, but not attached here.
            View view = inflater.inflate(R.layout.home_event_dashboard_grid, viewPager, false);

            HomeButtonAdapter gridViewAdapter =
                    new HomeButtonAdapter(context,
                            pageBtns,
                            menuTile.getTextColor());

            GridView gridView = (GridView) view.findViewById(R.id.gridview_home_event_dashboard);
            // Every grid shares this listener; onItemClick reads the button from the adapter of
            // whichever grid fired.
            gridView.setOnItemClickListener(this);
            gridView.setAdapter(gridViewAdapter);

            pagesViews.add(view);
        }

        // A new adapter replaces the previous one, together with its page views.
        pagerAdapter = new ViewListPagerAdapter(pagesViews.toArray(new View[pagesViews.size()]));
        viewPager.setAdapter(pagerAdapter);

        // Show the page indicator only when there are several pages
        if (pagerAdapter.getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setColors(menuTile.getTextColorOrDefault(), menuTile.getDefaultTextColor());
            pageIndicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The item comes from the clicked grid's HomeButtonAdapter, so position counts within that
        // page only.
        HomeButton btn = (HomeButton) parent.getAdapter().getItem(position);

        if (btn != null) {
            if (getCallbacks() != null) {
                getCallbacks().onButtonClick(btn);
            }
        }
    }

    @Override
    public void onButtonClick(HomeTopButton button) {
        if (button != null && getCallbacks() != null) {
            getCallbacks().onTopButtonClick(button);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_classic_design;
    }

}
