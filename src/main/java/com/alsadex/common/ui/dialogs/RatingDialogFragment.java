/*
 * Shows a rating bar preset from the arguments, built as a type 2 ConfigurableDialogFragment whose
 * view comes from createCustomView.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.alsadex.goomeo.R;

/**
 * Dialog to rate a visit
 * 
 *
 */
public class RatingDialogFragment extends ConfigurableDialogFragment {
	
	public static RatingDialogFragment newInstance(String title, int initialRating) {
		RatingDialogFragment dialogFragment = new RatingDialogFragment();
		Bundle args = createArguments(2, title, -1, -1, null, true);
		args.putInt("key_rate", initialRating);
		dialogFragment.setArguments(args);
		return dialogFragment;

	}
	
	protected View createCustomView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_rating, null);
		// The value is -1 when the key is missing, and only ratings of 0 or more are applied. For
		// example, newInstance(title, 3) sets the bar to 3, while -1 leaves the bar as the layout
		// defines it.
		int initialRating = getArguments().getInt("key_rate", -1);
		if (initialRating >= 0) {
			RatingBar rating = (RatingBar) view.findViewById(R.id.visit_rating);
			rating.setRating(initialRating);
		}
		
		return view;
	}
}
