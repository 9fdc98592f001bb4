/*
 * Dialog with an editable text field preset from the arguments, built as a type 2
 * ConfigurableDialogFragment so that onCreateDialog takes its view from createCustomView. The
 * entered text is read back with getComment.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.goomeo.R;

/**
 * Dialog to write a comment on a visit
 * 
 *
 */
public class CommentDialogFragment extends ConfigurableDialogFragment {
	private EditText commentField;
	
	public static CommentDialogFragment newInstance(String title, String initialText) {
		CommentDialogFragment dialogFragment = new CommentDialogFragment();
		// Type 2, with no icon, layout or message, and cancelable; the initial text is stored
		// under its own key, which createCustomView reads back.
		Bundle args = createArguments(2, title, -1, -1, null, true);
		args.putString("key_notem", initialText);
		dialogFragment.setArguments(args);
		return dialogFragment;

	}
	
	protected View createCustomView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_commentaires, null);
		String initialText = getArguments().getString("key_notem");
		commentField = (EditText) view.findViewById(R.id.visit_writing);
		// On focus the cursor moves to the end of any preset text, and the keyboard is forced
		// visible.
		commentField.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					EditText et = (EditText)v;
					et.setSelection(et.getText().length());
					getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
				
			}
			
		});
		
		if (initialText != null) {
			commentField.setText(initialText);
		}
		

		
		return view;
	}

	/**
	 * Returns the field's live text, or null before createCustomView has run.
	 */
	public CharSequence getComment() {
		if (commentField != null) {
			return commentField.getText();
		}
		
		return null;
		
	}
}
