/*
 * Shows a list-type field as a read-only multi-line EditText of the labels of its selected list
 * elements. On tap it opens a single- or multi-choice dialog built from the ListItem that the
 * field description's target points to. Selections are stored in the field's string array value as
 * element keys joined by the U+001D group-separator character. Per-field checked states live in
 * the static map mCheckedListHashMap, keyed by field description id and indexed in the order of
 * the ListItem's elements. getView seeds that map, and handleValidateClick reads it to rebuild the
 * text and post a FieldArrayEvent on the default EventBus.
 */
package com.alsadex.modules.lns.details.adapters;

import com.alsadex.Application;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alsadex.dao.ListItemDao;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered for the "list" field type and shares the EDIT_TEXT holder with the HTML adapter.
 */
@DelegateAdapterType(type = "list", viewType = ViewType.EDIT_TEXT)
public class ListDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * These instance fields are reassigned on every getView call and so refer to the last bound
     * row.
     */
    AbstractViewHolder.EditTextViewHolder holder;
    Context mContext;
    /**
     * Static, so it is shared by all instances of this adapter and exposed through getCheckedList.
     */
    public static HashMap<String, List<Boolean>> mCheckedListHashMap = new HashMap<>();
    DelegateAdapterDispatcher mData;


    @Override
    public View getView(final DelegateAdapterDispatcher data,
                        View result,
                        final ViewGroup parent,
                        LayoutInflater inflater,
                        final LnsField item,
                        String type,
                        int pos,
                        boolean editable,
                        Integer template) {
        mContext = inflater.getContext();
        mData = data;
        // The field used for the list lookup, the initial checked states and the label comes from
        // the dispatcher at pos, while the displayed text is built from the item argument.
        LnsField lnsField = (LnsField) data.getItem(pos);
        LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();
        // Loads the single ListItem whose id equals the description's target; the element order of
        // this list defines the indexes used in the checked-state map.
        ListItem listItem = Application.getInstance().getCurrentSession().getListItemDao().queryBuilder()
                .where(ListItemDao.Properties.Id.eq(lnsField.getLnsFieldDescription().getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();

        String[] idsItems = getIdsItemsByLnsFieldStringArrayValue(item.getStringArrayValue());
        List<Boolean> defaultState = new ArrayList<>();


        // Each element is marked true when its key appears in the field's stored ids. Example: the
        // stored value "b" plus separator plus "c" over elements a, b, c gives [false, true,
        // true].
        for (int i = 0; i < listElements.size(); i++) {
            String[] idsItemsList = getIdsItemsByLnsFieldStringArrayValue(lnsField.getStringArrayValue());
            if (CollectionUtils.containsString(idsItemsList, listElements.get(i).getKey())) {
                defaultState.add(true);
            } else {
                defaultState.add(false);
            }
        }
        // The entry is seeded only when no list exists yet for this field description id, so
        // states already in the map survive later rebinds.
        if (mCheckedListHashMap.size() == 0 || mCheckedListHashMap.get(lnsField.getIdFieldDescription()) == null) {
            mCheckedListHashMap.put(lnsField.getIdFieldDescription(), defaultState);
        }

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(result);

        data.setLabelVisiblity(holder.label, lnsField);


        // Only fields of the user's own profile get their id as the text view tag.
        if (BooleanUtils.orFalseIfNull(item.getLnsEntity().getIsmyprofile())) {
            holder.textView.setTag(item.getId());
        }

        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The text watcher is detached so the setText below does not reach it.
        holder.textView.removeTextChangedListener(holder.watcher);

        holder.position = pos;
        // A single space is shown when nothing is selected.
        String value = " ";
        if (!CollectionUtils.isEmptyArray(idsItems)) {
            StringBuilder builder = new StringBuilder();

            // Labels follow the order of the stored ids, one per line, each followed by a newline.
            List<ListElement> elementList = getListElements(listElements, idsItems);

            for (ListElement element : elementList) {
                builder.append(element.getS());
                builder.append('\n');
            }
            value = builder.toString();


        }

        holder.textView.setText(value);

        // Tap-to-edit is enabled only when both the description's editable flag and the editable
        // argument pass BooleanUtils.orFalseIfNull.
        if (BooleanUtils.orFalseIfNull(lnsFieldDescription.getEditable())
                && BooleanUtils.orFalseIfNull(editable)) {

            // Not focusable in either branch, so a tap opens the dialog instead of focusing the
            // text for typing.
            holder.textView.setFocusable(false);
            holder.textView.setClickable(true);
            setupClickListener(holder.textView, lnsField, mContext);

        } else {

            holder.textView.setFocusable(false);
            holder.textView.setOnClickListener(null);
            holder.textView.setInputType(InputType.TYPE_NULL);

        }
        holder.textView.setSingleLine(false);

        return result;
    }


    /**
     * Splits on U+001D; an empty or null input returns null, and callers treat null as "no
     * selection".
     */
    public static String[] getIdsItemsByLnsFieldStringArrayValue(String stringArrayValue) {

        try {

            if (!TextUtils.isEmpty(stringArrayValue)) {
                return stringArrayValue.split(String.valueOf('\u001d'));
            }

        } catch (Exception e) {
            Timber.d(e, "Cannot retrieve ids list by LnsField : ");
            return null;
        }
        return null;

    }

    public static HashMap<String, List<Boolean>> getCheckedList() {
        return mCheckedListHashMap;
    }

    private void setupClickListener(final View v, final LnsField lnsField, final Context c) {

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built when the view is tapped, so it always uses the current
                // ListItem contents.
                setOnClick(c, v, lnsField);
            }
        });
    }


    /**
     * Returns elements in the order of the ids, taking the first element whose key matches; ids
     * with no matching key are skipped, and a repeated id appears twice.
     */
    private List<ListElement> getListElements(List<ListElement> listElements, String[] idsItems) {
        List<ListElement> result = new ArrayList<>();
        for (String id : idsItems) {
            for (ListElement listElement : listElements) {
                if (id.equals(listElement.getKey())) {
                    result.add(listElement);
                    break;
                }
            }
        }

        return result;
    }


    private void setOnClick(final Context context, final View v, final LnsField lnsField) {

        ListItem listItem = Application.getInstance().getCurrentSession().getListItemDao().queryBuilder()
                .where(ListItemDao.Properties.Id.eq(lnsField.getLnsFieldDescription().getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();
        List<String> listStrings = new ArrayList<>();
        for (ListElement element : listElements) {
            String value = element.getS();
            listStrings.add(value);
        }

        @SuppressWarnings("rawtypes")
        ArrayAdapter adapter;
        // The dialog adapter gets the stored ids, the field description id and the target so it
        // can work with the matching checked-state entry.
        if (isMultichoice(lnsField)) {
            int min = lnsField.getLnsFieldDescription().getMin();
            int max = lnsField.getLnsFieldDescription().getMax();

            adapter = new MultiSelectLnsAdapter(context, lnsField.getStringArrayValue(),
                    lnsField.getIdFieldDescription(), lnsField.getLnsFieldDescription()
                    .getTarget(), min, max, listStrings,
                    android.R.layout.select_dialog_multichoice);
        } else {
            adapter = new SingleSelectLnsAdapter(context, lnsField.getStringArrayValue(),
                    lnsField.getIdFieldDescription(), lnsField.getLnsFieldDescription()
                    .getTarget(), listStrings,
                    android.R.layout.select_dialog_singlechoice);
        }

        AlertDialog.Builder listBuilder;
        // From Lollipop on, the dialog uses the framework's light Material dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
        } else {
            listBuilder = new AlertDialog.Builder(context);
        }

        // Tapping a row runs an empty handler; the result is applied only through the Validate
        // button.
        listBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Item debut a 0
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.validate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When no checked-state list is present, or it is empty, Validate changes
                        // nothing.
                        List<Boolean> list = mCheckedListHashMap.get(lnsField.getIdFieldDescription());

                        if (CollectionUtils.isEmptyCollection(list)) {
                            return;
                        }

                        handleValidateClick(v, lnsField);
                    }
                }).setTitle(lnsField.getLnsFieldDescription().getName());

        AlertDialog dialog = listBuilder.create();
        dialog.show();
    }

    /**
     * Single choice only when the maximum is 1 and the minimum is 0 or 1. Examples: min 0 and max
     * 1 gives false, min 1 and max 1 gives false, min 0 and max 0 gives true, min 1 and max 3
     * gives true, min 2 and max 2 gives true.
     */
    private static boolean isMultichoice(final LnsField lnsField) {
        LnsFieldDescription lnsFieldDescription = lnsField.getLnsFieldDescription();
        if (lnsFieldDescription.getMin() == 0) {
            return lnsFieldDescription.getMax() != 1;
        }
        return lnsFieldDescription.getMin() != 1 || lnsFieldDescription.getMax() != 1;
    }


    private void handleValidateClick(View v, final LnsField lnsField) {

        // States are read by index, matching the element order of the freshly queried ListItem.
        List<Boolean> checkedStates = mCheckedListHashMap.get(lnsField.getIdFieldDescription());
        ListItem listItem = Application.getInstance().getCurrentSession().getListItemDao().queryBuilder()
                .where(ListItemDao.Properties.Id.eq(lnsField.getLnsFieldDescription().getTarget())).unique();
        List<ListElement> listElements = listItem.getListElementList();


        List<String> values = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        for (int i = 0; i < listElements.size(); i++) {
            // A checked index adds both the element key, which is stored, and its label, which is
            // displayed.
            if (checkedStates.get(i)) {
                ids.add(listElements.get(i).getKey());
                values.add(listElements.get(i).getS());
            }
        }

        String[] selectedIds = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            selectedIds[i] = ids.get(i);
        }

        // Selected labels are joined with newlines; with no selection the text is cleared.
        if (!CollectionUtils.isEmptyCollection(values)) {
            ((EditText) v).setText(CollectionUtils.joinNonEmpty("\n", values));
        } else {
            ((EditText) v).setText(null);
        }

        // Other components learn the chosen keys from this event, which is keyed by field
        // description id.
        EventBus.getDefault().post(new FieldArrayEvent(lnsField.getIdFieldDescription(), selectedIds));


    }


}
