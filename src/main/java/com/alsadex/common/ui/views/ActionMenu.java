/*
 * Wraps PopupMenu so callers supply an ItemListener instead of the platform click listener.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu of actions anchored to a view.
 */
public class ActionMenu extends PopupMenu {

    public interface ItemListener {
        boolean onMenuItemSelected(MenuItem item);
    }

    public ActionMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public void setItemListener(final ItemListener listener) {
        setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The listener's result goes back to PopupMenu as whether the click was handled;
                // each call to setItemListener replaces the previous listener.
                return listener.onMenuItemSelected(item);
            }
        });
    }
}
