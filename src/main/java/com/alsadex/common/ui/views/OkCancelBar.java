/*
 * Compound bar that inflates a two-button layout into itself and labels the buttons from XML
 * attributes. When an attribute is absent it falls back to the accept and cancel string resources.
 * Callers attach behaviour through the two button getters.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsadex.AppAttrs;
import com.alsadex.goomeo.R;

public class OkCancelBar extends LinearLayout  {
		
	private Button okButton;
	private Button cancelButton;
	
	public OkCancelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.widget_ok_cancel_bar, this, true);
				
		// XML MAPPING
		final TypedArray a = context.obtainStyledAttributes(attrs,
				AppAttrs.StyleableIds.OkCancelBar, 0, 0);

		//OK
		String okLabel = a.getString(1);
		// Index 1 of the styleable array holds the OK label and index 0 the cancel label; null
		// means the attribute was not set.
		okLabel = okLabel == null ? context.getString(R.string.accept) : okLabel;
		okButton = (Button)findViewById(R.id.widget_okcancelbar_ok);
		okButton.setText(okLabel);

		//Cancel
		String cancelLabel = a.getString(0);
		cancelLabel = cancelLabel == null ? context.getString(R.string.cancel) : cancelLabel;
		cancelButton = (Button)findViewById(R.id.widget_okcancelbar_cancel);
		cancelButton.setText(cancelLabel);
	}

	public Button getOkButton() {
		return okButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}
	
}
