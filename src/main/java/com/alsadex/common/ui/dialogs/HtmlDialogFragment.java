/*
 * Shows an HTML string in a WebView inside a cancelable AlertDialog. The title and markup are kept
 * in the arguments and read in onCreateDialog, so a recreated fragment rebuilds the same content.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class HtmlDialogFragment extends DialogFragment {
	private CharSequence title;
	
	private String html;
	
	public static HtmlDialogFragment newInstance(String html, String title) {
		HtmlDialogFragment frag = new HtmlDialogFragment();
		Bundle args = new Bundle();
		
		args.putString("arg_html", html);
		args.putString("arg_title", title);
		
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		title = getArguments().getString("arg_title");
		html = getArguments().getString("arg_html");
		return new AlertDialog.Builder(getActivity()).
				setTitle(title).
				setView(createWebView()).
				setCancelable(true).
				create();
	}
	
	private WebView createWebView() {
		WebView webView = new WebView(getActivity());
		// With a null base URL, the markup loads as inline data in UTF-8, with no page address for
		// relative links to resolve against.
		webView.loadDataWithBaseURL(null, html,
				"text/html", "UTF-8", null);	
		return webView;
	}

}
