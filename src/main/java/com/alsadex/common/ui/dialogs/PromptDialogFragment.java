/*
 * Prompts for a password under a message line, as a type 2 ConfigurableDialogFragment with no
 * title whose view comes from createCustomView.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.goomeo.R;

public class PromptDialogFragment extends
		ConfigurableDialogFragment {
	private EditText passwordField;
	
	public static PromptDialogFragment newInstance(String message,
			boolean cancelable) {
		PromptDialogFragment dialogFragment = new PromptDialogFragment();
		// No title is set, and cancelability is left to the caller; the message is stored under
		// its own key for the label.
		Bundle args = createArguments(2, null, -1, -1, null, cancelable);
		args.putString("key_message", message);
		dialogFragment.setArguments(args);
		return dialogFragment;

	}
	
	protected View createCustomView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
		TextView libelle = (TextView) view.findViewById(R.id.libelle);
		passwordField = (EditText) view.findViewById(R.id.passwd);
		libelle.setText(getArguments().getString("key_message"));
		return view;
	}

	/**
	 * Valid only after createCustomView has set passwordField; an empty field gives an empty
	 * string.
	 */
	public String getPassword() {
		String password = passwordField.getText().toString();
		return password;
	}
}
