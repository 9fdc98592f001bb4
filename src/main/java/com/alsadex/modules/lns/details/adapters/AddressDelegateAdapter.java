/*
 * Binds an address field row in an LNS detail list to a recycled edit-text view holder. Each bind
 * reads the field at the given position from the dispatcher, detaches the watcher left by the last
 * bind, and fills the text and hint. It then picks one of two modes: an editable input tied to the
 * dispatcher's focus handling, or a read-only multi-line row with a chevron that opens the address
 * through AddressAction on click. A new ItemTextWatcher for the current position is attached last.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.AddressAction;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "address", viewType = ViewType.EDIT_TEXT)
public class AddressDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Holder and dispatcher from the most recent bind; every getView call overwrites them, so they
     * describe only the last row bound.
     */
    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mData;
    private AddressAction mAction;

    @Override
    public View getView(final DelegateAdapterDispatcher pData, View convertView, ViewGroup parent, final LayoutInflater inflater, LnsField item, String module, final int position, boolean canEdit, Integer visibility) {
        mData = pData;
        final LnsField itemField = (LnsField) mData.getItem(position);
        final LnsFieldDescription itemDescription = itemField.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        if (BooleanUtils.orFalseIfNull(item.getLnsEntity().getIsmyprofile())) {
            holder.textView.setTag(item.getIdFieldDescription());
        }
        // A recycled view may still carry the watcher of another position; removing it first keeps
        // the setText calls below from reaching that old watcher.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        mData.setLabelVisiblity(holder.label, itemField);

        // Resets the row to the address icon alone; the read-only branch swaps in a version with a
        // trailing chevron.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, 0, 0);
        if (TextUtils.isEmpty(itemField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(itemField.getStringValue());
            holder.textView.setHint(itemField.getStringValue());
        }
        // Edit mode needs both the description's editable flag and the caller's canEdit; a missing
        // description means read-only.
        if (itemDescription != null && BooleanUtils.orFalseIfNull(itemDescription.getEditable()) && BooleanUtils.orFalseIfNull(canEdit)) {
            // Clears any address click handler that a recycled read-only row left behind.
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            ((LnsBaseAdapter) mData).setFocusChangeListener(holder.textView);

        } else {
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, R.drawable.ic_action_chevron_holo_light, 0);
            holder.textView.setSingleLine(false);
            // The address is captured at bind time, so a later change to the field's value does
            // not change what a click opens.
            setOnClick(inflater.getContext(), itemField.getStringValue(), holder.textView);
        }
        ItemTextWatcher itemTextWatcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(itemTextWatcher);
        holder.watcher = itemTextWatcher;
        return convertView;
    }

    private void setOnClick(final Context context, final String address, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Each click builds a new AddressAction and keeps it in mAction, replacing the
                // previous one.
                mAction = new AddressAction(context, address);
                mAction.execute();
            }
        });
    }
}
