package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.alsadex.dispatch.DispatcherRegistry;
import com.alsadex.dao.ListItemDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.utils.CollectionUtils;

import org.apache.commons.lang.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSelectLnsAdapter extends ArrayAdapter<String> {
    String selectedIds;
    String fieldId;
    String listItemId;
    int minSelection;
    /**
     * A value of -1 lifts the upper limit; see the check in toggleSelection.
     */
    int maxSelection;

    public MultiSelectLnsAdapter(Context context, String selectedIds, String fieldId, String listItemId , int minSelection, int maxSelection, List<String> labels, int resource) {
        super(context, resource, labels);
        this.selectedIds = selectedIds;
        this.fieldId = fieldId;
        this.listItemId = listItemId;
        this.minSelection = minSelection;
        this.maxSelection = maxSelection;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // super.getView inflates or reuses the row and sets its label; the holder caches the
        // CheckedTextView at android.R.id.text1.
        View view = super.getView(position, convertView, parent);

        ViewHolder viewHolder;
        // Only a freshly inflated row needs a new holder; a recycled row still carries the one
        // tagged on it earlier.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckedTextView) view.findViewById(android.R.id.text1);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // States are rebuilt on every bind from selectedIds, not from the shared map, and
        // states.get(position) needs position to be below the element count, so labels must follow
        // the list elements one to one and in order.
        List<Boolean> states = new ArrayList<Boolean>();
        final ListItem listItem = DispatcherRegistry.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(listItemId)).unique();
        final List<ListElement> items = listItem.getListElementList();
        for (int i = 0; i < items.size(); i++) {
            if (CollectionUtils.containsString(ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(selectedIds), items.get(i).getKey())) {
                states.add(true);
            } else {
                states.add(false);
            }
        }

        // Converts 12dp to pixels for the current screen; at density 2.0 this gives 24px of
        // padding.
        viewHolder.checkBox.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

        viewHolder.checkBox.setChecked(states.get(position));

        // The listener is replaced on every bind so the captured position and items belong to the
        // row now shown.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleSelection(v, items, position, fieldId, minSelection, maxSelection, parent);
            }
        });
        return view;
    }

    private class ViewHolder {
        CheckedTextView checkBox;
    }

    private void toggleSelection(View v, final List<ListElement> items, int position, String fieldId, int minSelection, int maxSelection, ViewGroup parent) {
        CheckedTextView checkBox = (CheckedTextView) v.findViewById(android.R.id.text1);
        // The shared state list for this field is reused when present; otherwise an all-false list
        // with one entry per list element is built, and it reaches the shared map only after an
        // accepted tap.
        List<Boolean> states = ListDelegateAdapter.mCheckedListHashMap.get(fieldId);
        if (states == null) {
            states = new ArrayList<Boolean>();
            ListItem listItem = DispatcherRegistry.getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(listItemId)).unique();
            int size = listItem.getListElementList().size();
            for (int i = 0; i < size; i++) {
                states.add(i, false);
            }
        }
        if (checkBox.isChecked()) {
            //Si pas assez d'éléments on ne l'enlève pas
            if (countChecked(states) - 1 < minSelection) {
                // Example: with minSelection 1 and one row checked, 1 - 1 = 0 is below 1, so a
                // toast shows and nothing changes.
                String message = String.format(getContext().getString(R.string.must_select_x_items), minSelection);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The view, the stored states and selectedIds are all updated, in that order, only
            // after the limit check has passed.
            checkBox.setChecked(false);
            states.set(position, false);
            ListDelegateAdapter.mCheckedListHashMap.put(fieldId, states);
            removeSelection(items.get(position).getKey());
        } else {
            // -1 means no upper limit. With maxSelection 3, a fourth check is refused (3 >= 3
            // is true).
            if (countChecked(states) >= maxSelection && maxSelection != -1) {
                // The toast names the limit, and the early return leaves the row unchecked.
                String message = String.format(getContext().getString(R.string.cannot_select_more_x_items), maxSelection);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            checkBox.setChecked(true);
            states.set(position, true);
            ListDelegateAdapter.mCheckedListHashMap.put(fieldId, states);
            addSelection(items.get(position).getKey());
        }


    }

    /**
     * Returns 0 when CollectionUtils.isEmptyCollection reports the list empty; otherwise counts
     * the true entries.
     */
    private int countChecked(List<Boolean> states) {
        int i = 0;
        if (CollectionUtils.isEmptyCollection(states)) {
            return 0;
        }
        for(boolean s : states) {
            if(s == true) {
                i++;
            }
        }
        return i;
    }

    private void addSelection(String selectedKey) {
        String[] elemIds = ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(selectedIds);
        // A key that is already present is not appended again, so repeated adds leave selectedIds
        // unchanged.
        if (!CollectionUtils.containsString(elemIds, selectedKey)) {
            // ArrayUtils.add returns a new array one element longer with the key at the end.
            List<String> elemIdList = Arrays.asList((String[]) ArrayUtils.add(elemIds, selectedKey));
            selectedIds = CollectionUtils.joinNonEmpty(String.valueOf('\u001d'), elemIdList);
        }
        // notifyDataSetChanged runs even when nothing changed, so every visible row is rebound
        // from selectedIds.
        notifyDataSetChanged();
    }

    private void removeSelection(String selectedKey) {
        String[] elemIds = ListDelegateAdapter.getIdsItemsByLnsFieldStringArrayValue(selectedIds);
        if (CollectionUtils.containsString(elemIds, selectedKey)) {
            // ArrayUtils.removeElement drops only the first occurrence of the key.
            List<String> elemIdList = Arrays.asList((String[]) ArrayUtils.removeElement(elemIds, selectedKey));
            selectedIds = CollectionUtils.joinNonEmpty(String.valueOf('\u001d'), elemIdList);
        }
        notifyDataSetChanged();
    }
}
