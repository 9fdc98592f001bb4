/*
 * Reports a view's size changes seen during global layout passes to a callback, passing the old
 * and new sizes. The starting size is read in the constructor, so a view not yet laid out starts
 * at 0 x 0 and its first real layout counts as a change. In one-shot mode it unregisters itself on
 * the first reported change.
 */
package com.alsadex.common.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public class SizeChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface SizeChangeCallback {
        public void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);
    }

    private View view;
    private SizeChangeCallback listener;
    private boolean oneShot;

    private int lastWidth = 0;
    private int lastHeight = 0;

    public SizeChangeListener(View view, SizeChangeCallback listener, boolean oneShot) {
        this.view = view;
        this.listener = listener;
        this.oneShot = oneShot;

        lastWidth = view.getWidth();
        lastHeight = view.getHeight();
    }

    @Override
    public void onGlobalLayout() {
        int newHeight = view.getHeight();
        int newWidth = view.getWidth();

        // A zero width or height is ignored and the stored size stays as it was, so a view
        // collapsing to zero is never reported.
        if (newHeight == 0 || newWidth == 0) return;

        if (newHeight != lastHeight || newWidth != lastWidth) {
            int oldWidth = lastWidth;
            int oldHeight = lastHeight;

            // The new size is stored before the callback, so a layout triggered by the callback
            // does not report the same change again.
            lastWidth = newWidth;
            lastHeight = newHeight;

            if (oneShot) {
                // Removed before the callback runs, so a one-shot listener fires at most once,
                // even if the callback throws.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }

            if (listener != null) {
                listener.onSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
            }
        }
    }
}
