/*
 * Shows a title and a message with one OK button. By default OK dismisses the dialog and, when the
 * fragment was built with an activity, also finishes the host activity. A listener set with
 * setClickListener replaces that default action.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class MessageDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
	private GEBasicFragmentActivity activity;
	private View.OnClickListener clickListener;

	public static MessageDialogFragment newMessageInstance(String title, String message) {
		return newInstanceWithActivity(null, title, message);
	}
	
	/**
	 * Only whether an activity was given is stored; OK then finishes the hosting
	 * activity. A null activity means OK only dismisses.
	 */
	public static MessageDialogFragment newInstanceWithActivity(GEBasicFragmentActivity activity, String title, String message) {
		MessageDialogFragment frag = new MessageDialogFragment();
		Bundle args = new Bundle();
		args.putBoolean("key_finish_activity", activity != null);
		args.putString("key_title", title);
		args.putString("key_msg", message);

		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString("key_title");
		String message = getArguments().getString("key_msg");
		// The host is looked up again at creation. The finish flag takes effect only if the
		// current host is a GEBasicFragmentActivity; otherwise OK only dismisses.
		activity = getArguments().getBoolean("key_finish_activity") && getActivity() instanceof GEBasicFragmentActivity
				? (GEBasicFragmentActivity) getActivity() : null;
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		// Null or empty titles are skipped, so the dialog has no title.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}

		builder.setMessage(message);
		builder.setPositiveButton("OK",this);
		return builder.create();
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener=clickListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The listener receives null as its view and takes the place of both the finish and the
		// dismiss calls below.
		if (clickListener!=null) {
			clickListener.onClick(null);
		}
		else {
			if (activity != null) {
				activity.finish();
			}
			getDialog().dismiss();
		}
	}

}
