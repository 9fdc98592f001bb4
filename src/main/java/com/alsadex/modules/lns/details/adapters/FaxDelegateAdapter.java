/*
 * Binds a fax number field to a recycled edit-text holder with a fax icon. It detaches the
 * previous watcher and click handler, and fills the text and hint. From the editable flag and
 * canEdit it picks phone input or a read-only row with a chevron, then attaches a new
 * ItemTextWatcher for the position.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

/**
 * Defines an adapter for a fax
 */
@DelegateAdapterType(type = "fax", viewType = ViewType.EDIT_TEXT)
public class FaxDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Replaced on each bind; they refer only to the latest row bound.
     */
    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mData;

    @Override
    public View getView(final DelegateAdapterDispatcher pData, View convertView, ViewGroup parent, final LayoutInflater inflater, LnsField item, String module, final int position, boolean canEdit, Integer visibility) {
        mData = pData;
        final LnsField itemField = (LnsField) mData.getItem(position);
        final LnsFieldDescription itemDescription = itemField.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        if (BooleanUtils.orFalseIfNull(item.getLnsEntity().getIsmyprofile())) {
            holder.textView.setTag(item.getIdFieldDescription());
        }
        // Detaching the old watcher before setText keeps these text changes from reaching the
        // watcher of another position.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.textView.setOnClickListener(null);

        holder.position = position;
        mData.setLabelVisiblity(holder.label, itemField);


        // Icon-only default; the read-only branch below replaces it with the dispatcher's icon and
        // chevron.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fax, 0, 0, 0);
        if (TextUtils.isEmpty(itemField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);

        } else {
            holder.textView.setText(itemField.getStringValue());
            holder.textView.setHint(itemField.getStringValue());
        }
        // Editable rows set a phone input type, replacing whatever a recycled view had
        // before.
        if ((itemDescription != null) && BooleanUtils.orFalseIfNull(itemDescription.getEditable()) && BooleanUtils.orFalseIfNull(canEdit)) {
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            // setCompoundDrawables uses each drawable's own bounds rather than its intrinsic size,
            // so the dispatcher's drawables set the icon sizes.
            holder.textView.setCompoundDrawables(mData.getLeftIcon(R.drawable.ic_fax), null, mData.getChevron(), null);
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            // TYPE_NULL turns off text entry, so nothing can be typed into the read-only value.
            holder.textView.setInputType(InputType.TYPE_NULL);
        }
        ItemTextWatcher itemTextWatcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(itemTextWatcher);
        holder.watcher = itemTextWatcher;
        return convertView;
    }

}
