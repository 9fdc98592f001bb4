/*
 * Supplies the base header with its layout and a plain inflated text view for each action, leaving
 * all measuring, layout and theming to LnsHeaderView.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.goomeo.R;

public class LnsHeaderViewDefault extends LnsHeaderView {
    public LnsHeaderViewDefault(final Context context) {
        super(context);
    }

    @Override
    protected TextView createActionView(final ViewGroup parent) {
        return (TextView) inflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_lns_header;
    }
}
