/*
 * Extends Robolectric's WebView shadow so that restoreState with a null bundle returns null
 * without reading it, while a real bundle still goes through the shadow's own restore.
 */
package com.alsadex.robolectric;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Test host fix: a WebView on a device restores nothing from a null state (a fragment's first
 * onViewStateRestored), where Robolectric's shadow reads the null bundle.
 */
@Implements(WebView.class)
public class ShadowRestorableWebView extends ShadowWebView {

    @Implementation
    @Override
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
