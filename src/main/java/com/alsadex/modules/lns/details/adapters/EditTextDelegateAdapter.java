/*
 * Binds many text-like field types (names, company, biography, stand and more) to a recycled
 * edit-text holder in one of three modes. A non-empty locations value is parsed as stand JSON for
 * display. Stand fields are always read-only. Editable fields with edit rights become focusable
 * inputs without the more control, and other read-only fields may get a layout listener for the
 * more option. The moreLayout tag carries state between binds: 0 gives a half-screen height,
 * View.GONE turns the more control off for later binds, and a null tag still allows it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.modules.profile.BoothLocation;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DisplayUtils;

/**
 * Allows editing of a text on custom field
 */
@DelegateAdapterType(type = {"firstname", "lastname", "position", "company", "country", "biography", "text", "texti18n", "textarea", "textareai18n", "stand", "standLabel"}, viewType = ViewType.EDIT_TEXT)
public class EditTextDelegateAdapter implements DelegateAdapter<LnsField> {

    // Tag value on moreLayout that sets the text view to half the screen height and still allows
    // the more option.
    private static final int INDEX_OF_DESCRIPTION = 0;
    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mData;

    @Override
    public View getView(final DelegateAdapterDispatcher pData, View convertView, ViewGroup parent, final LayoutInflater inflater, final LnsField item, String module, final int position, boolean canEdit, Integer visibility) {
        mData = pData;
        final LnsField itemField = (LnsField) mData.getItem(position);
        final LnsFieldDescription itemDescription = itemField.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        final boolean canEditLocal = BooleanUtils.orFalseIfNull(canEdit);
        if (!canEditLocal) {
            // Without edit rights the minimum height is set to 0; the layout params set below then
            // decide the final size.
            holder.textView.setMinHeight(0);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.textView.getLayoutParams();

        // The boxed Integer tag is compared with equals against 0. Example: on a screen 1920
        // pixels high, a row with tag 0 gets height 960; otherwise it wraps its content.
        final boolean isClicked = holder.moreLayout.getTag() != null && holder.moreLayout.getTag().equals(INDEX_OF_DESCRIPTION);
        if (isClicked) {
            params.height = DisplayUtils.getScreenSize().y / 2;
        } else {
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        holder.textView.setLayoutParams(params);

        if (BooleanUtils.orFalseIfNull(item.getLnsEntity().getIsmyprofile())) {
            holder.textView.setTag(item.getIdFieldDescription());
        }

        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        holder.textView.removeTextChangedListener(holder.watcher);
        // Clears click handlers a recycled row may carry, before text is set while no watcher is
        // attached.
        holder.textView.setOnClickListener(null);
        holder.position = position;
        mData.setLabelVisiblity(holder.label, itemField);

        // Stand text takes priority over the plain string value; if parsing fails, both text and
        // hint are set to null.
        if (!TextUtils.isEmpty(itemField.getLocsArrayValue())) {
            holder.textView.setText(getStandField(itemField));
            holder.textView.setHint(getStandField(itemField));
        } else if (TextUtils.isEmpty(itemField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(itemField.getStringValue());
            holder.textView.setHint(itemField.getStringValue());
        }

        // Stand fields stay read-only whatever canEdit and the editable flag say.
        if (itemDescription != null && itemDescription.getType().equals("stand")) {
            holder.textView.setClickable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setSingleLine(false);
        } else if ((itemDescription != null) && BooleanUtils.orFalseIfNull(itemDescription.getEditable()) && BooleanUtils.orFalseIfNull(canEdit)) {
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            ((LnsBaseAdapter) mData).setFocusChangeListener(holder.textView);
            holder.moreLayout.setVisibility(View.GONE);
        } else {
            holder.textView.setClickable(false);
            holder.textView.setInputType(InputType.TYPE_NULL);
            holder.textView.setSingleLine(false);
            holder.textView.getMeasuredHeight();

            // The more option needs the dispatcher to report more for this entity and a tag that
            // is null or 0; once the tag is View.GONE, it stays off for this holder.
            final boolean hasMoreOption = (mData.hasMore(item.getLnsEntity())) && (holder.moreLayout.getTag() == null || holder.moreLayout.getTag().equals(INDEX_OF_DESCRIPTION));
            if (hasMoreOption) {
                holder.textView.getViewTreeObserver().addOnGlobalLayoutListener(new TextExpandLayoutListener(position, holder));
            } else {
                holder.moreLayout.setVisibility(View.GONE);
                // Storing View.GONE as the tag makes hasMoreOption false on later binds of this
                // view.
                holder.moreLayout.setTag(View.GONE);
            }
        }
        ItemTextWatcher itemTextWatcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(itemTextWatcher);
        holder.watcher = itemTextWatcher;

        return convertView;
    }

    /**
     * Parses the stand location JSON of the field and returns its display text, or null if it cannot be read.
     */
    private String getStandField(LnsField itemField) {
        final BoothLocation standLoc;
        try {
            Gson gson = new Gson();
            standLoc = gson.fromJson(itemField.getLocsArrayValue(), BoothLocation.class);
            // A parse error or a null parse result both end in the catch and yield null.
            return standLoc.getDisplayLocation();
        } catch (Exception e) {
            return null;
        }

    }
}
