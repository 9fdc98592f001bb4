/*
 * Callback with one no-argument method, onFinished, for signalling completion.
 */
package com.alsadex.common.callback;

public interface ActionCallback {
    public void onFinished();
}
