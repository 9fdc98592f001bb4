package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialog that displays the open source licenses of the libraries used in this application
 *
 */
public class LicensesDialog {
	
	
	public static LicensesDialog newInstance() {
		return new LicensesDialog();
	}

	/**
	 * The licence text is shown in a WebView that loads raw/licenses.html from the app's packaged
	 * resources.
	 */
	public Dialog createLicensesDialog(Context context) {
		return new AlertDialog.Builder(context).setTitle("Open-source licenses").setView(createLicensesView(context)).create();
	}
	
	
	private WebView createLicensesView(Context context) {
		WebView webView = new WebView(context);
		webView.loadUrl("file:///android_res/raw/licenses.html");
		return webView;
	}
}
