/*
 * Runs the comment input row: an edit text with cancel and send buttons that are enabled only
 * while the text is non-empty. Send hides the keyboard, disables the whole row and passes the text
 * to the OnSendClickListener, and the row stays disabled until onSendResult or updateButtonStates
 * re-enables it. Child views are found in onFinishInflate, so the layout must contain the three
 * ids, and the public methods must not be called before inflation finishes.
 */
package com.alsadex.common.ui.socialbar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;

public class SocialBarHeader extends LinearLayout implements TextWatcher {
    private OnSendClickListener sendListener;
    private EditText editText;
    private ImageView cancelButton;
    private ImageView sendButton;
    /**
     * Clearing the text triggers afterTextChanged, which disables both buttons.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editText.setText(null);
            hideKeyboard();
        }
    };
    /**
     * Input is disabled before the callback, so a second tap cannot send the same text again;
     * disabling does not clear the text, so it is still read here.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard();
            disableInput();
            if (sendListener != null) {
                sendListener.onSend(editText.getText().toString());
            }
        }
    };

    public SocialBarHeader(Context context) {
        this(context, null);
    }

    public SocialBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SocialBarHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnSendClickListener(OnSendClickListener sendClickListener) {
        this.sendListener = sendClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelButton = (ImageView) findViewById(R.id.imageview_cancel);
        sendButton = (ImageView) findViewById(R.id.imageview_send);
        editText = (EditText) findViewById(R.id.edittext);
        editText.addTextChangedListener(this);
        // Both buttons start disabled to match the empty field; from then on the text watcher
        // keeps them in step.
        sendButton.setEnabled(false);
        cancelButton.setEnabled(false);
        cancelButton.setOnClickListener(cancelClickListener);
        sendButton.setOnClickListener(sendClickListener);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * Focus is requested first because showSoftInput targets the edit text, and the keyboard
     * request is posted to run 200 ms later.
     */
    public void focusInputWithKeyboard() {
        editText.requestFocus();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Re-enables the edit text whatever its content, while each button is enabled only when the
     * length is above zero.
     */
    public void updateButtonStates() {
        editText.setEnabled(true);
        cancelButton.setEnabled(editText.getText().length() > 0);
        sendButton.setEnabled(editText.getText().length() > 0);
    }

    public void refreshState() {
        updateButtonStates();
    }

    public void insertMention(String author) {
        editText.setText("@" + author.trim() + " ");
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        showKeyboard();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit, including setText(null), so the buttons follow the text even for
     * programmatic changes.
     */
    @Override
    public void afterTextChanged(Editable s) {
        cancelButton.setEnabled(s.length() > 0);
        sendButton.setEnabled(s.length() > 0);
    }

    /**
     * On failure the draft is kept so the user can retry; in both cases the input is re-enabled.
     */
    public void onSendResult(boolean success) {
        if (success) {
            editText.setText(null);
        }
        updateButtonStates();
    }

    public void disableInput() {
        editText.setEnabled(false);
        cancelButton.setEnabled(false);
        sendButton.setEnabled(false);
    }

    public interface OnSendClickListener {
        public void onSend(String message);
    }
}
