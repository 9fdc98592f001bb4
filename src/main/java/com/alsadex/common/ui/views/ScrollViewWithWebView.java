/*
 * Scroll view with scroll-listener support that keeps its position when a WebView inside it takes
 * focus. Other focused children are still scrolled into view by ScrollView's usual handling.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class ScrollViewWithWebView extends ListenableScrollView {

    public ScrollViewWithWebView(Context context, AttributeSet attrs, int definedStyle) {
        super(context, attrs, definedStyle);
    }

    public ScrollViewWithWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithWebView(Context context) {
        super(context);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // a focused WebView must not make the scroll view jump to it
        if (focused instanceof WebView)
            return;
        else
            super.requestChildFocus(child, focused);
    }

}
