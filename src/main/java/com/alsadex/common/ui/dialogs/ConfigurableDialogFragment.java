/*
 * Builds AlertDialogs inside a DialogFragment from a type code and settings stored in the argument
 * Bundle: 0 shows a text message, 1 inflates a layout resource, 2 uses the view returned by
 * createCustomView (subclasses override it), and 3 shows the list given to setAdapter. Factory
 * methods fill the Bundle through createArguments, and button, adapter and listener setters must
 * be called before the dialog is created. onCreateDialog installs placeholder button handlers, and
 * onResume replaces them with handlers that call the ButtonListeners, so a button click does not
 * dismiss the dialog by itself. Lifecycle overrides forward dismiss, cancel, show and resume
 * events to optional listeners.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class ConfigurableDialogFragment extends DialogFragment {
	private String title;
	private String message;
	private int iconResId;
	/**
	 * Copied from the arguments in onCreateDialog and checked again in onResume to skip button
	 * wiring for adapter dialogs.
	 */
	private int type;
	
	private String positiveText;
	private ButtonListener positiveListener;
	private String negativeText;
	private ButtonListener negativeListener;
	private String neutralText;
	private ButtonListener neutralListener;
	
	private View customView;
	private BaseAdapter adapter;
	private DialogInterface.OnClickListener itemClickListener;
	
	
	public interface DismissListener {
		void onDismissed(Dialog dialog);
	}
	
	public interface ShowListener {
		void onShown(Dialog dialog);
	}
	
	public interface ResumeListener {
		void onResumed(Dialog dialog);
	}
	
	public interface ButtonListener {
		void onButtonClick(Dialog dialog);
	}
	
	public interface CancelListener {
		void onCancelled(DialogInterface dialogInterface);
	}
	
	private boolean adjustPadding = false;
	/**
	 * Set through setAdjustSoftInput; when true, onResume forces the soft keyboard visible.
	 */
	private boolean adjustSoftInput = false;
	
	private CancelListener cancelListener;
	private DismissListener dismissListener;
	private ShowListener showListener;
	private ResumeListener resumeListener;
	
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
	public void setAdjustSoftInput(boolean adjust){
		adjustSoftInput = adjust;
	}
	
	/**
	 * Packs every setting under the keys that onCreateDialog reads back. A value of -1 for
	 * iconTitle or layout and null for text mean unused. Subclasses call this and add their own
	 * keys to the returned Bundle.
	 */
	protected static Bundle createArguments(int type, String title, int iconTitle, int layout, String text, boolean cancelable){
		Bundle args = new Bundle();
		args.putInt("key_type", type);
		args.putString("key_title", title);
		args.putInt("key_icontitle", iconTitle);
		args.putInt("key_layout", layout);
		args.putString("key_content", text);
		args.putBoolean("key_cancelable", cancelable);
		return args;
	}
	
	/**
	 * Type 1 dialog that inflates customLayout; like newInstance, it is not cancelable.
	 */
	public static ConfigurableDialogFragment newLayoutInstance(String title, int customLayout) {
		return newInstance(1, title, -1, customLayout, null);
		
	}
	
	/**
	 * Cancelable defaults to false here.
	 */
	public static ConfigurableDialogFragment newInstance(int type, String title, int iconResId, int customLayout, String message){
		return newInstanceWithArgs(type, title, iconResId, customLayout, message, false);
	}
	
	public static ConfigurableDialogFragment newInstanceWithArgs(int type, String title, int iconResId, int customLayout, String message, boolean cancelable){
		ConfigurableDialogFragment frag = new ConfigurableDialogFragment();
		frag.setArguments(createArguments(type, title, iconResId, customLayout, message, cancelable));
		return frag;
	}
	
	/**
	 * Type 0 message dialog that is not cancelable; the three-argument overload lets the caller
	 * choose.
	 */
	public static ConfigurableDialogFragment newMessageInstance(String title, String message){
		return newInstance(0, title, -1, -1, message);
	}
	
	public static ConfigurableDialogFragment newMessageInstance(String title, String message, boolean cancelable){
		return newInstanceWithArgs(0, title, -1, -1, message, cancelable);
	}

	public void setPositiveText(String text) {
		this.positiveText = text;
	}
	
	public void setNegativeText(String text) {
		this.negativeText = text;
	}
	
	public void setPositiveListener(ButtonListener l) {
		this.positiveListener = l;
	}
	
	public void setNegativeListener(ButtonListener l) {
		this.negativeListener = l;
	}
	
	public void setPositiveButton(String text, ButtonListener l) {
		this.positiveText = text;
		this.positiveListener = l;
	}
	
	public void setNegativeButton(String text, ButtonListener l) {
		this.negativeText = text;
		this.negativeListener = l;
	}
	
	public void setNeutralButton(String text, ButtonListener l) {
		this.neutralListener = l;
		this.neutralText = text;
	}
	
	/**
	 * Kept in fields only and used when type is 3.
	 */
	public void setAdapter(BaseAdapter adapter, DialogInterface.OnClickListener listener) {
		this.adapter=adapter;
		this.itemClickListener=listener;
	}
	
	/**
	 * Returns null here, so a type 2 dialog of this class falls back to setMessage, and because
	 * only type 0 fills message, that message is null.
	 */
	protected View createCustomView() {
		return null;
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = null;
		Bundle args = this.getArguments();
		// With no arguments, the dialog stays cancelable and type keeps its field value, 0 on a
		// new instance, so a message dialog with a null message is built.
		boolean cancelable = true;
		if(args != null) {
			type = args.getInt("key_type");
			title = args.getString("key_title");
			// The value is -1 when the key is absent; only positive ids are applied further down.
			iconResId = args.getInt("key_icontitle", -1);
			cancelable = args.getBoolean("key_cancelable");
		}
		else {
			args = new Bundle();
		}
		
		switch (type) {
			case 0:
				// message
				builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
				message = args.getString("key_content");
				break;
			case 1:
				// custom view layout
				builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// key_layout must hold a valid layout resource. The view is inflated without a
				// parent and is attached by setView below.
				customView = inflater.inflate(args.getInt("key_layout"),null);
				break;
			case 2:
				// custom view
				builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
				customView = createCustomView();
				break;
			case 3:
				// adapter
				builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
				// Adapter dialogs get no buttons below, and onResume leaves them unwired.
				builder.setAdapter(adapter,itemClickListener );

		}
		
		// A listener set without text gets the submit string as its label. Text set without a
		// listener keeps that text, and clicks go to the empty onPositiveClicked. For example,
		// setPositiveListener(l) alone shows the submit label and calls l on click.
		if (positiveText == null && positiveListener != null) {
			// Set some default value
			positiveText = getActivity().getString(R.string.submit);
		}
		
		if (negativeText == null && negativeListener != null) {
			// Set some default value
			negativeText = getActivity().getString(R.string.cancel);
		}
		
		builder.setTitle(title);
		// The placeholder handlers make the builder create the buttons; onResume swaps in the real
		// ones.
		if (type != 3) {
			// Real click handling is attached in onResume
			builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
				
			});
			
			builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}

			});
			// The neutral button is created only when a neutral listener is set, even if neutral
			// text was given.
			if(neutralListener != null){
				builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}
		
		// A custom view takes the place of the message, so the dialog never shows both.
		if (customView != null) {
			builder.setView(customView);
		}
		else {
			builder.setMessage(message);
		}
		
		if (iconResId > 0) {
			builder.setIcon(iconResId);
		}
		
		// The flag is applied to the builder and to the created dialog, and touches outside follow
		// it, so a non-cancelable dialog ignores both back presses and outside taps.
		builder.setCancelable(cancelable);
		
		AlertDialog dialog = builder.create();
		//Prevent cancelling if not cancelable
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (adjustSoftInput) {
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		
		if (adjustPadding && customView!=null) {
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.setPadding(0, 0, 0, 0);
			parent.invalidate();
			
		}
		
		// This runs on every resume, after the dialog is shown, so getButton returns the real
		// buttons. Setting a View.OnClickListener directly replaces AlertDialog's own button
		// handler, which would dismiss the dialog, so a ButtonListener must dismiss the dialog
		// itself if it should close.
		if (type != 3) {
			final AlertDialog dialog = (AlertDialog) getDialog();
			Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (btn != null) {
				// The text is reapplied on each resume, so a setPositiveText call made after
				// creation shows on the next resume.
				btn.setText(positiveText);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (positiveListener != null) {
							positiveListener.onButtonClick(dialog);
						}
						else {
							onPositiveClicked();
						}
					}
					
				});
			}
			
			
			btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (btn != null) {
				btn.setText(negativeText);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (negativeListener != null) {
							negativeListener.onButtonClick(dialog);
						}
						else {
							onNegativeClicked();
						}
					}
					
				});
			}
			Button neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if(neutral != null) {
				neutral.setText(neutralText);
				neutral.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (neutralListener != null) {
							neutralListener.onButtonClick(dialog);
						}
						else {
							onNegativeClicked();
						}
					}
				});
			}
			
		}
		
		// Called last, after all buttons are wired.
		if (resumeListener != null) {
			resumeListener.onResumed(getDialog());
		}
	}
	
	public void setDismissListener(DismissListener l){
		this.dismissListener = l;
	}
	
	@Override
	public void dismiss() {
		// The listener runs before super.dismiss, while getDialog still returns the dialog.
		if (dismissListener != null) {
			dismissListener.onDismissed(getDialog());
		}
		super.dismiss();
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		if (showListener != null) {
			showListener.onShown(getDialog());
		}
		super.show(manager, tag);
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		if (showListener != null) {
			showListener.onShown(getDialog());
		}
		return super.show(transaction, tag);
	}
	
	public void onPause() {
		// The keyboard is closed only when the host is a GEBasicFragmentActivity; other hosts are
		// left as they are.
		if(getActivity() instanceof GEBasicFragmentActivity) {
			GEBasicFragmentActivity geActivity = (GEBasicFragmentActivity) getActivity();
			geActivity.closeKeyboard();
		}
		super.onPause();
	}

	/**
	 * A cancel from a back press or an outside tap reaches both listeners, the cancel listener
	 * first, because the dismiss override runs only when code calls dismiss().
	 */
	public void onCancel(DialogInterface dialog) {
		if (cancelListener != null) {
			cancelListener.onCancelled(dialog);
		}
		if(dismissListener != null){
			dismissListener.onDismissed(getDialog());
		}
		super.onCancel(dialog);
	}
	
	public void lockActivityOrientation() {
		((GEBasicFragmentActivity)getActivity()).lockOrientation();

	}
	
	private void onPositiveClicked() {
	}
	
	private void onNegativeClicked() {

	}
}
