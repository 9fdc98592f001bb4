/*
 * Adapts PopupMenu's click callback to its own OnItemSelectedListener interface; no menu items are
 * added here.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu listing the plans to choose from, anchored to a view.
 */
public class PlanPopupMenu extends PopupMenu {

    public interface OnItemSelectedListener {
        boolean onItemSelected(MenuItem item);
    }

    public PlanPopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returns the listener's answer as whether the click was consumed; setting a new
                // listener replaces the old one, since PopupMenu holds only one.
                return listener.onItemSelected(item);
            }
        });
    }
}
