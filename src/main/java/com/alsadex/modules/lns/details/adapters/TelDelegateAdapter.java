/*
 * Binds a phone field to an edit-text row that is either editable or a read-only number that
 * starts a call on tap. getView takes the row's item from the dispatcher, detaches the previous
 * TextWatcher, and fills text and hint. It then chooses a mode from the field description and
 * viewMode. A new ItemTextWatcher is attached only after the text is set, so binding itself posts
 * no edit events. The dispatcher and holder are stored in fields on each bind.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.PhoneAction;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = {"phone"}, viewType = ViewType.EDIT_TEXT)
public class TelDelegateAdapter implements DelegateAdapter <LnsField> {

    private PhoneAction mAction;
    // Overwritten by every getView; the watcher and the read-only icons use this last-bound
    // dispatcher.
    DelegateAdapterDispatcher mData;
    AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position, boolean viewMode, Integer color) {

        mData = adapter;
        LnsField item = (LnsField) adapter.getItem(position);
        LnsFieldDescription attribute = item.getLnsFieldDescription();

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(view);
        // A null Ismyprofile counts as false; only own-profile rows tag their view with the field
        // description id.
        if(BooleanUtils.orFalseIfNull(field.getLnsEntity().getIsmyprofile())){
            holder.textView.setTag(field.getIdFieldDescription());
        }
        // Must come before setText below; otherwise the previous row's watcher would see the new
        // text and post it against that row's position.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        adapter.setLabelVisiblity(holder.label, item);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_phone_start_holo_light, 0, 0, 0);

        if (TextUtils.isEmpty(item.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(item.getStringValue());
            holder.textView.setHint(item.getStringValue());
        }

        // With no description the row is read-only, shows the phone icon plus a chevron, and a tap
        // dials the stored number.
        if (attribute == null) {
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setCompoundDrawables(adapter.getLeftIcon(R.drawable.ic_action_phone_start_holo_light), null, adapter.getChevron(), null);
            setOnClick(inflater.getContext(), item.getStringValue(), holder.textView);
        } else if (BooleanUtils.orFalseIfNull(attribute.getEditable()) && BooleanUtils.orFalseIfNull(viewMode)) {
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((LnsBaseAdapter)adapter).setFocusChangeListener(holder.textView);
            holder.textView.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setCompoundDrawables(mData.getLeftIcon(R.drawable.ic_action_phone_start_holo_light), null, mData.getChevron(), null);
            setOnClick(inflater.getContext(), item.getStringValue(), holder.textView);
        }

        ItemTextWatcher watcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;


        return view;
    }



    private void setOnClick(final Context context, final String phone, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PhoneAction is made on each tap, using the number captured at bind time.
                mAction = new PhoneAction(context, phone);
                mAction.execute();
            }
        });
    }

}
