/*
 * Binds a date field to a plain text view with a calendar icon, formatting the field's date in the
 * device's default time zone.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.utils.DateUtils2;

import java.util.TimeZone;

/**
 * Allows to display a date
 */
@DelegateAdapterType(type = "date", viewType = ViewType.TEXT_ICON)
public class DateDelegateAdapter implements DelegateAdapter<LnsField> {
    @Override
    public View getView(DelegateAdapterDispatcher data, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String module, int position, boolean canEdit, Integer visibility) {
        // The cast relies on the TEXT_ICON view type supplying a TextView as convertView.
        TextView dateTextView = (TextView) convertView;
        dateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_calendar_day_holo_light, 0, 0, 0);
        // A null date becomes an empty string, which takes the branch below; setting null text
        // also clears whatever a recycled view still showed.
        final String date = item.getDateValue() != null ? DateUtils2.formatDate(item.getDateValue(), TimeZone.getDefault()) : "";
        if (TextUtils.isEmpty(date)) {
            dateTextView.setText(null);

        } else {
            dateTextView.setText(date);
        }
        return convertView;
    }
}
