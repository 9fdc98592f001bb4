/*
 * Works in two modes kept by editedId: adding, with the button labelled add, and renaming after
 * editQualifier, with the button labelled edit. The button sends the trimmed text to the
 * callbacks, which save it and report whether they did. Only a save resets the bar to add mode and
 * ends the action mode.
 */
package com.alsadex.modules.leads.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;

/**
 * Bar under the qualifiers: a field and a button that add a qualifier, or rename the one given to
 * editQualifier.
 */
public class LeadsQualifierBottomBar extends LinearLayout {

    public interface BottomBarCallbacks {
        /**
         * @return true if the qualifier was saved
         */
        boolean onQualifierAdded(String qualifier);

        /**
         * @return true if the qualifier was saved
         */
        boolean onQualifierUpdated(String id, String value);

        boolean finishActionMode();
    }

    private final EditText editText;
    private final Button button;
    private BottomBarCallbacks callbacks;
    /**
     * Id of the qualifier being renamed, null when adding.
     */
    private String editedId;

    public LeadsQualifierBottomBar(Context context) {
        this(context, null);
    }

    public LeadsQualifierBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(R.string.leads_qualifier_hint);
        // Zero width with weight 1 lets the field fill whatever space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        button = new Button(context);
        button.setText(R.string.add);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setCallbacks(BottomBarCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void editQualifier(String id, String value) {
        editedId = id;
        editText.setText(value);
        // Puts the cursor after the current text.
        editText.setSelection(editText.getText().length());
        button.setText(R.string.edit);
        editText.requestFocus();
    }

    void submit() {
        // Clicks made before setCallbacks do nothing.
        if (callbacks == null) {
            return;
        }
        // An empty value is still passed on; the callback decides whether to save it.
        String value = editText.getText().toString().trim();
        // A null or empty id means add; any other id means rename.
        boolean saved = TextUtils.isEmpty(editedId)
                ? callbacks.onQualifierAdded(value)
                : callbacks.onQualifierUpdated(editedId, value);
        // When nothing was saved, the text and mode stay, so the user can correct the value and
        // retry.
        if (saved) {
            editedId = null;
            editText.setText("");
            button.setText(R.string.add);
            // Its result is ignored.
            callbacks.finishActionMode();
        }
    }
}
