/*
 * Renders a field's HTML string value inside a reused web view row. getView wraps the value
 * between a fixed header, whose viewport is device-width with scale fixed at 1, and closing tags.
 * It makes the background transparent and loads the result as UTF-8 text/html with no base URL.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.DelegateAdapterWebView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = {"webview","webviewi18n"}, viewType = ViewType.WEBVIEW)
public class WebViewDelegateAdapter implements DelegateAdapter<LnsField> {

    private static final String htmlHeader = "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' />" +
            "<header><body>";
    private static final String htmlBody = "</body></html>";


    @Override
    public View getView(DelegateAdapterDispatcher adapter, View view, ViewGroup parent, LayoutInflater inflater, LnsField field, String type, int position, boolean viewMode, Integer color) {

        // The recycled view must already be a DelegateAdapterWebView; it is returned as the row.
        com.alsadex.common.ui.views.DelegateAdapterWebView webView = (com.alsadex.common.ui.views.DelegateAdapterWebView) view;

        // Fully transparent ARGB, so the list background shows through.
        webView.setBackgroundColor(0x00000000);
        webView.loadDataWithBaseURL(null, htmlHeader + field.getStringValue() + htmlBody, "text/html", "utf-8", null);

        return webView;
    }
}
