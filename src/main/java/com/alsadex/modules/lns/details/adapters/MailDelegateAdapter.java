/*
 * Binds an email field row to the dispatcher's edit-text holder. When the field's description is
 * editable and input is allowed, the text view becomes a focusable input without suggestions.
 * Otherwise it is read-only and shows the email icon and a chevron, and a click runs an
 * EmailAction for the stored address. Each bind detaches the previous text watcher before setting
 * the text and attaches a new ItemTextWatcher for this position afterwards.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.EmailAction;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "email", viewType = ViewType.EDIT_TEXT)
public class MailDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Dispatcher and holder from the latest getView call; both are overwritten on every bind.
     */
    DelegateAdapterDispatcher mData;
    private AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher data, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String type, int position, boolean allowInput, Integer template) {
        mData = data;
        // The row's field is read back from the dispatcher by position, while the read-only click
        // below uses the item argument's value.
        LnsField field = (LnsField) mData.getItem(position);
        LnsFieldDescription lnsFieldDescription = field.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        // When the entity's getIsmyprofile flag is true, the text view is tagged with the field
        // description id.
        if (BooleanUtils.orFalseIfNull(item.getLnsEntity().getIsmyprofile())) {
            holder.textView.setTag(item.getIdFieldDescription());
        }

        // Removed before setText, so rebinding a recycled view does not report the new text to the
        // watcher of the row it showed before.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        mData.setLabelVisiblity(holder.label, field);

        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);

        // Text and hint both take the stored address; an empty value clears both, so a recycled
        // view never keeps the previous row's address.
        if (TextUtils.isEmpty(field.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(field.getStringValue());
            holder.textView.setHint(field.getStringValue());
        }

        // Editable only when the description exists, is marked editable and input is allowed; a
        // missing description falls to the read-only branch.
        if (lnsFieldDescription != null
                && BooleanUtils.orFalseIfNull(lnsFieldDescription
                .getEditable())
                && BooleanUtils.orFalseIfNull(allowInput)) {
            // Clears any click listener left from an earlier read-only binding of this view.
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((LnsBaseAdapter) mData).setFocusChangeListener(holder.textView);
        } else {
            holder.textView.setClickable(true);
            setOnClick(inflater.getContext(), item.getStringValue(), holder.textView);
            holder.textView.setInputType(InputType.TYPE_NULL);
            // Replaces the icons set above with the dispatcher's left email icon and a right
            // chevron.
            holder.textView.setCompoundDrawables(mData.getLeftIcon(R.drawable.ic_action_email_holo_light), null, mData.getChevron(), null);
        }

        // Attached last, after the text is set, so the setText calls above never reach this
        // watcher.
        ItemTextWatcher watcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;

        return convertView;
    }

    /**
     * Holds the most recently started email action.
     */
    private EmailAction mAction;

    private void setOnClick(final Context ctx, final String mail, TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction = new EmailAction(ctx, mail);
                mAction.execute();
            }
        });
    }
}
