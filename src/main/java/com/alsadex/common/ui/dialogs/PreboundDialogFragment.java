/*
 * Passes a dialog supplied through setDialog to the fragment framework; it is held only in a field
 * and must be set before creation.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class PreboundDialogFragment extends DialogFragment {
	private Dialog dialog;
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return dialog;
	}
	
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
}
