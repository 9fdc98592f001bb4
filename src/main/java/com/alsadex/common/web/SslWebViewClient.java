/*
 * WebView client that never lets a page with a certificate error load, and blanks the view when a
 * page load fails.
 */
package com.alsadex.common.web;

import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.alsadex.goomeo.R;

/**
 * Shows a dialog on certificate errors, and the page load is cancelled; needs an Activity-capable
 * context to build the dialog.
 */
public class SslWebViewClient extends WebViewClient {
	/**
	 * Must be able to host an AlertDialog.
	 */
	private Context context;

	public SslWebViewClient(Context context) {
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
	 */
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler,
			SslError error) {

		// Both buttons cancel the request, so the dialog only tells the user; it offers no way to
		// proceed.
		try { 		 
	        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
	        builder.setMessage("This page uses an invalid SSL Certificate and cannot be loaded.");
	        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	handler.cancel();
	            }
	        });
	        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	handler.cancel();
	            }
	        });
	 
	        AlertDialog dialog = builder.create();
	        dialog.show();
	    } 
		catch (Exception e) {
	        // If the dialog cannot be built or shown, the exception is only printed, and neither
	        // button handler is ever reached.
	        e.printStackTrace();
	    }
		
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Loading empty HTML replaces the WebView's own error page with a blank one. This is the
		// older error callback, taking a code and the failing URL.
		view.loadData("", "text/html", "UTF-8");
	}
	
	

}
