/*
 * WebView that ignores a loadData call whose string equals the last one it loaded, so rebinding
 * identical content does not reload the page.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class OneLoadWebView extends WebView {
    private String lastLoadedData;

    public OneLoadWebView(Context context) {
        super(context);
    }

    public OneLoadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OneLoadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // Only the data string is compared, so a repeat with another MIME type or encoding is
        // skipped too.
        if (this.lastLoadedData == data || data.equals(this.lastLoadedData)) {
            return;
        }
        super.loadData(data, mimeType, encoding);
        this.lastLoadedData = data;
    }
}
