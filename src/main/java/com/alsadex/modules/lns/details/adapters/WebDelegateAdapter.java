/*
 * Binds URL-like fields, plain or social-network, to an edit-text row that is either editable or
 * opens the link on tap. getView fills the text from the plain string value, or else from a JSON
 * Link in the object value, and sets a type-specific icon. It then picks a mode from the
 * description's editable flag and viewMode. In edit mode an empty social field is prefilled with
 * its site prefix. In read mode a tap first tries IntentUtils.openSocialLink and falls back to
 * WebLinkAction; a new ItemTextWatcher is attached only after the text is set.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alsadex.Application;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.modules.lns.links.Link;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;

@DelegateAdapterType(type = {"url", "i18nurl", "facebook", "twitter", "googleplus", "instagram", "linkedin", "youtube","vimeo"}, viewType = ViewType.EDIT_TEXT)
public class WebDelegateAdapter implements DelegateAdapter <LnsField> {

    // Prefixes that prefillEditText writes into empty editable social fields.
    static final String FACEBOOK_PREFIX = "https://www.facebook.com/";
    static final String TWITTER_PREFIX = "https://www.twitter.com/";
    static final String GOOGLE_PREFIX = "https://plus.google.com/";
    static final String INSTAGRAM_PREFIX = "https://www.instagram.com/";
    static final String LINKEDIN_PREFIX = "https://www.linkedin.com/in/";
    static final String YOUTUBE_PREFIX = "https://www.youtube.com/";
    static final String VIMEO_PREFIX = "https://vimeo.com/";

    // Set on each bind and read by prefillEditText, so prefilling is only valid within the same
    // getView call.
    AbstractViewHolder.EditTextViewHolder holder;

    DelegateAdapterDispatcher mData;

    private WebLinkAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position, boolean viewMode, Integer color) {

        mData = adapter;
        LnsField item = (LnsField) adapter.getItem(position);
        LnsFieldDescription attribute = item.getLnsFieldDescription();

        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(view);
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        adapter.setLabelVisiblity(holder.label, item);
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(getWebDelegateIcon(type), 0, 0, 0);
        // Stored so that prefillEditText can choose the prefix from the holder.
        holder.itemType = type;
        holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        // A plain string value wins and is shown on one line; otherwise the object value is parsed
        // as a Link, and its text is shown on as many lines as needed.
        if(!TextUtils.isEmpty(item.getStringValue())){
            holder.textView.setMaxLines(1);
            holder.textView.setSingleLine(true);
            holder.textView.setText(item.getStringValue());
            holder.textView.setHint(item.getStringValue());
        }else if(!TextUtils.isEmpty(item.getObjectValue())){
            holder.textView.setMaxLines(Integer.MAX_VALUE);
            holder.textView.setSingleLine(false);
            // getUrlI18n parses the JSON again on each call; JSON that cannot be parsed gives an
            // empty Link.
            holder.textView.setText(getUrlI18n(item).getText());
            holder.textView.setHint(getUrlI18n(item).getText());
        }else{
            holder.textView.setSingleLine(true);
            holder.textView.setMaxLines(1);
            holder.textView.setText(null);
            holder.textView.setHint(null);
        }

        // Editable only when there is a description and its editable flag and viewMode are both
        // true; null flags count as false.
        if (attribute != null && BooleanUtils.orFalseIfNull(attribute.getEditable()) && BooleanUtils.orFalseIfNull(viewMode)) {
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setFocusableInTouchMode(true);
            holder.textView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            //special case for social network links: prefill the URL prefix
            if( TextUtils.isEmpty(holder.textView.getText().toString()) ){
                prefillEditText();
            }

            ((LnsBaseAdapter)adapter).setFocusChangeListener(holder.textView);
        } else {
            // In read mode the plain value is the link target, or the Link's url when only the
            // object value exists; with neither, a recycled listener is removed.
            if(!TextUtils.isEmpty(item.getStringValue())){
                // The link opens in-app, labelled with the owning entity's title, for the current
                // event.
                setOnclick(holder.textView, inflater.getContext(), item.getStringValue(), true, field.getLnsEntity().getTitle(),  Application.getInstance().getCurrentEventId());
                holder.textView.setInputType(InputType.TYPE_NULL);
            }else if(!TextUtils.isEmpty(item.getObjectValue())){
                setOnclick(holder.textView, inflater.getContext(), getUrlI18n(item).getUrl(), true, field.getLnsEntity().getTitle(),  Application.getInstance().getCurrentEventId());
            }else{
                holder.textView.setOnClickListener(null);
            }
            holder.textView.setCompoundDrawables(mData.getLeftIcon(getWebDelegateIcon(type)), null, mData.getChevron(), null);
            holder.textView.setFocusable(false);
        }

        ItemTextWatcher watcher = new ItemTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;


        return view;
    }

    private void prefillEditText() {
        switch (holder.itemType){
            case "facebook":
                holder.textView.setText(FACEBOOK_PREFIX);
                break;
            case "twitter":
                holder. textView.setText(TWITTER_PREFIX);
                break;
            case "googleplus":
                holder.textView.setText(GOOGLE_PREFIX);
                break;
            case "instagram":
                holder.textView.setText(INSTAGRAM_PREFIX);
                break;
            case "linkedin":
                holder.textView.setText(LINKEDIN_PREFIX);
                break;
            case "youtube":
                holder.textView.setText(YOUTUBE_PREFIX);
                break;
            case "vimeo":
                holder.textView.setText(VIMEO_PREFIX);
                break;
        }
    }

    private void setOnclick(TextView view, final Context context, final String url, final boolean inAppLink, final String moduleName, final long eventId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openSocialLink is tried first; a WebLinkAction is created and run only when it
                // returns false.
                if(!IntentUtils.openSocialLink(context,url)){
                    mAction =  new WebLinkAction(context, url, inAppLink, moduleName, eventId);
                    mAction.execute();
                }
            }
        });
    }

    // Types outside the social list, such as url and i18nurl, get the globe icon.
    private int getWebDelegateIcon(String type) {
        switch (type){
            case "facebook":
                return R.drawable.ic_action_facebook_holo_light;
            case "twitter":
                return R.drawable.ic_action_twitter_holo_light;
            case "googleplus":
                return R.drawable.ic_action_googleplus_holo_light;
            case "instagram":
                return R.drawable.ic_action_instagram_holo_light;
            case "linkedin":
                return R.drawable.ic_action_linkedin_holo_light;
            case "youtube":
                return R.drawable.ic_action_youtube_holo_light;
            case "vimeo":
                return R.drawable.ic_action_vimeo_holo_light;
            default:
                return R.drawable.ic_action_globe_holo_light;
        }
    }

    private Link getUrlI18n(LnsField item) {
        try{
            return new Gson().fromJson(item.getObjectValue(), Link.class);
        }catch(Exception e){
            return new Link();
        }

    }

}
