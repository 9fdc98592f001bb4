/*
 * Reports user edits of one adapter row as events on the default EventBus. Each bind attaches a
 * fresh watcher holding that row's position. After every change the watcher looks up the row's
 * LnsField through the dispatcher. It posts a TextChangedEvent with the field description id and
 * the new text, unless the text is a bare social prefix or equals the stored value.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

public class ItemTextWatcher implements TextWatcher {

    private DelegateAdapterDispatcher dispatcher;
    private int position;

    public ItemTextWatcher(int position, DelegateAdapterDispatcher adapter) {
        this.position = position;
        this.dispatcher = adapter;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The item is fetched at edit time, so the comparison below uses whatever value the
        // dispatcher holds now.
        LnsField item = (LnsField) dispatcher.getItem(position);
        // Text that is exactly one of these six prefixes is never posted, so a prefilled field, or
        // one erased back to its prefix, does not overwrite the stored value.
        if ( !s.toString().equals("https://www.facebook.com/")
                && !s.toString().equals("https://plus.google.com/")
                && !s.toString().equals("https://www.instagram.com/")
                && !s.toString().equals("https://www.linkedin.com/in/")
                && !s.toString().equals("https://www.twitter.com/")
                && !s.toString().equals("https://vimeo.com/")
                ) {
            // Only real differences reach subscribers; a null stored value never equals the text,
            // so any text that is not a prefix is posted.
            if( !s.toString().equals(item.getStringValue())) {
                EventBus.getDefault().post(new ItemTextWatcher.TextChangedEvent(item.getIdFieldDescription(), s.toString()));
            }
        }
    }


    public class TextChangedEvent {

        public String fieldDescriptionId;

        public String text;

        public TextChangedEvent(String fieldDescriptionId, String text) {
            this.fieldDescriptionId = fieldDescriptionId;
            this.text = text;
        }
    }
}
