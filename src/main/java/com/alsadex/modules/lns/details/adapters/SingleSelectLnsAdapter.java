/*
 * Single-choice counterpart of the multi-select adapter: a row is checked when its element key
 * appears in selectedKey. A tap goes to selectItem, which rewrites the shared state list in
 * ListDelegateAdapter.mCheckedListHashMap for fieldId so that only the tapped row is true. It then
 * sets selectedKey to that row's key and calls notifyDataSetChanged so getView redraws every row
 * from the new key. A tap never clears a selection; it only moves it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.dao.ListItemDao;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectLnsAdapter extends ArrayAdapter<String> {
    /**
     * Passed through the same splitter as multi-select ids, so a string holding several ids checks
     * several rows until the first tap replaces it.
     */
    String selectedKey;
    String fieldId;
    String listItemId;

    public SingleSelectLnsAdapter(Context context, String selectedKey, String fieldId, String listItemId, List<String> labels, int resource) {
        super(context, resource, labels);
        this.selectedKey = selectedKey;
        this.fieldId = fieldId;
        this.listItemId = listItemId;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckedTextView) view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recomputed from selectedKey on each bind; position must be below the number of list
        // elements for states.get to succeed.
        List<Boolean> states = new ArrayList<Boolean>();
        final ListItem listItem = DispatcherRegistry.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(listItemId)).unique();
        final List<ListElement> items = listItem.getListElementList();
        for (int i = 0; i < items.size(); i++) {
            if (CollectionUtils.containsString(ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(selectedKey), items.get(i).getKey())) {
                states.add(true);
            } else {
                states.add(false);
            }
        }

        // 12dp converted to pixels through the display metrics, e.g. 24px at density 2.0.
        viewHolder.checkBox.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

        viewHolder.checkBox.setChecked(states.get(position));

        // The listener is rebound on each bind so it captures this row's position.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectItem(v, items, position, fieldId, parent);
            }
        });
        return view;
    }

    private class ViewHolder {
        CheckedTextView checkBox;
    }

    /**
     * Tapping a row that is already checked keeps it checked; there is no way to deselect.
     */
    private void selectItem(View v, final List<ListElement> items, int position, String fieldId, ViewGroup parent) {
        CheckedTextView checkBox = (CheckedTextView) v.findViewById(android.R.id.text1);
        List<Boolean> states = ListDelegateAdapter.mCheckedListHashMap.get(fieldId);
        if (states == null) {
            states = new ArrayList<Boolean>();
        }
        // The element count is reloaded from the DAO on every tap to size the state list.
        ListItem listItem = DispatcherRegistry.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(listItemId)).unique();
        int size = listItem.getListElementList().size();
        // Any list already stored for this field is emptied first, so it holds exactly size
        // entries and states.set below leaves only the tapped row true.
        states.clear();
        for (int i = 0; i < size; i++) {
            states.add(i, false);
        }
        checkBox.setChecked(true);
        states.set(position, true);
        ListDelegateAdapter.mCheckedListHashMap.put(fieldId, states);
        // Replacing selectedKey outright means the next bind shows only this row as checked.
        selectedKey = items.get(position).getKey();
        notifyDataSetChanged();
    }
}
