/*
 * Registered for simpleText and number fields. It fills the recycled text view the dispatcher
 * hands it and never inflates one.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

/**
 * Shows a field's value as plain, read-only text.
 */
@DelegateAdapterType(type = {"simpleText", "number"}, viewType = ViewType.TEXT_ICON)
public class SimpleTextDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher data, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String module, int position, boolean canEdit, Integer visibility) {
        // Assumes the TEXT_ICON view type supplies a TextView; the inflater is not used.
        TextView textView = (TextView) convertView;
        // Clears any icon that a recycled view still shows.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // An empty value sets null text, which leaves the row blank.
        textView.setText(TextUtils.isEmpty(item.getStringValue()) ? null : item.getStringValue());
        return convertView;
    }
}
