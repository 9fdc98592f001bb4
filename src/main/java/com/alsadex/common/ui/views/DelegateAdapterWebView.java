/*
 * A WebView that never navigates by itself: every link it would load goes either to the app's
 * UriRouter, when the router built from the current event id and the URL matches, or to another
 * app through an ACTION_VIEW intent.
 */
package com.alsadex.common.ui.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alsadex.Application;
import com.alsadex.guri.UriRouter;

public class DelegateAdapterWebView extends WebView
{
    public DelegateAdapterWebView(Context context)
    {
        super(context);
        // Each constructor installs the same client, so links are routed the same way however the
        // view is created.
        setWebViewClient(new UrlLoadingWebViewClient());
    }

    public DelegateAdapterWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWebViewClient(new UrlLoadingWebViewClient());
    }

    public DelegateAdapterWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setWebViewClient(new UrlLoadingWebViewClient());
    }

    private class UrlLoadingWebViewClient extends WebViewClient
    {
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend)
        {
            // Always resend the form data
            resend.sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            UriRouter uriRouter = UriRouter.fromString(Application.getInstance().getCurrentEventId(), url);
            // Matched URLs open inside the app through the router.
            if (uriRouter.isMatched())
            {
                uriRouter.launch(DelegateAdapterWebView.this.getContext());
            } else
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Mailto links too go on still encoded: the mail app decodes each field once,
                    // so a plus sign or an encoded '&' in a field stays as written.
                    intent.setData(Uri.parse(url));
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e)
                {
                    // When no app can handle the URL, the failure is only logged and the tap does
                    // nothing.
                    e.printStackTrace();
                }
            }
            // Returning true for every URL keeps the WebView itself from loading any link.
            return true;
        }
    }
}
