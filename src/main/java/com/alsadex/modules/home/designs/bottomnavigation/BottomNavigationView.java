/*
 * Draws the bar from the event data: a thin collapser view above a horizontal row of equal-width
 * tabs, one for each item not marked as a child. items and tabs are parallel lists sharing one
 * index, and that index is the position passed to the listener, to setCurrentItem and to getItem.
 * The selection is kept in currentItem and shown by applyColors, which can animate a tab between
 * its normal and selected background.
 */
package com.alsadex.modules.home.designs.bottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.models.BottomNavigation;
import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Redirect;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's bottom navigation: a collapser strip above one tab per top-level item. Child items
 * are listed by the More screen that the tab with children opens.
 */
public class BottomNavigationView extends LinearLayout {

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private final LinearLayout bar;
    private final View collapser;
    /**
     * -1 means no tab is selected; values outside the item range are stored but paint nothing.
     */
    private int currentItem = -1;

    public BottomNavigationView(Context context, BottomNavigation bottomNavigation, final OnItemSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);

        collapser = new View(context);
        collapser.setBackgroundColor(ColorUtils.parseOpaqueColor(bottomNavigation.getCollapserBgColor(), Color.DKGRAY));
        addView(collapser, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.bottom_navigation_collapser_height)));

        bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(ColorUtils.parseOpaqueColor(bottomNavigation.getBottomNavigationBgColor(), Color.LTGRAY));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.bottom_navigation_height)));

        for (BottomNavigationItem item : bottomNavigation.getBottomNavigationItemList()) {
            if (BooleanUtils.isTrue(item.getIsChild())) {
                continue;
            }
            // Read before the add, so the position equals the new item's index in items and tabs,
            // and skipped children leave no gap. Example: items A, child B and C give tabs at
            // positions 0 and 1.
            final int position = items.size();
            items.add(item);
            TextView tab = new TextView(context);
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.getName());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(position);
                }
            });
            tabs.add(tab);
            // Width 0 with weight 1 splits the bar equally between the tabs.
            bar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Every tab starts unselected and without animation.
            applyColors(position, false, false);
        }
    }

    private void applyColors(int position, boolean selected, boolean animate) {
        BottomNavigationItem item = items.get(position);
        TextView tab = tabs.get(position);
        int textColor = selected ? ColorUtils.parseOpaqueColor(item.getTextSelectColor(), Color.LTGRAY) : ColorUtils.parseOpaqueColor(item.getTextColor(), Color.DKGRAY);
        int bgColor = selected ? ColorUtils.parseOpaqueColor(item.getBackgroundSelectColor(), Color.DKGRAY) : ColorUtils.parseOpaqueColor(item.getBackgroundColor(), Color.LTGRAY);
        // The background of the opposite state, used as the animation start: a tab being selected
        // fades from its normal background, and a tab being deselected fades back from its
        // selected one.
        int oldBgColor = selected ? ColorUtils.parseOpaqueColor(item.getBackgroundColor(), Color.LTGRAY) : ColorUtils.parseOpaqueColor(item.getBackgroundSelectColor(), Color.DKGRAY);
        tab.setTextColor(textColor);
        if (animate) {
            BottomNavigationUtils.animateBackgroundColor(tab, oldBgColor, bgColor);
        } else {
            tab.setBackgroundColor(bgColor);
        }
    }

    public void setCollapserClickListener(OnClickListener listener) {
        collapser.setOnClickListener(listener);
    }

    public void setBarShown(boolean shown) {
        bar.setVisibility(shown ? VISIBLE : GONE);
    }

    public int getItemCount() {
        return items.size();
    }

    public BottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        if (position == currentItem) {
            return;
        }
        // Example: moving from tab 0 to tab 2 fades tab 0 back to normal and tab 2 to its selected
        // colours; a position equal to the current one returned early above with no animation.
        if (currentItem >= 0 && currentItem < items.size()) {
            applyColors(currentItem, false, true);
        }
        currentItem = position;
        if (position >= 0 && position < items.size()) {
            applyColors(position, true, true);
        }
    }

    /**
     * Selects the tab that carries this redirect; with none, the selection stays.
     */
    public void selectRedirect(Redirect redirect) {
        for (int i = 0; i < items.size(); i++) {
            Redirect r = items.get(i).getR();
            // The first matching tab wins when several carry the same redirect.
            if (r != null && r.isSameRedirect(redirect)) {
                setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Position of the tab that opens the More list (the item with children), -1 without one.
     */
    public int getMorePosition() {
        for (int i = 0; i < items.size(); i++) {
            // Only the first flagged item counts.
            if (BooleanUtils.isTrue(items.get(i).getHasChildren())) {
                return i;
            }
        }
        return -1;
    }
}
