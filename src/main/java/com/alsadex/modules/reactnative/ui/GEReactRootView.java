/*
 * Wraps the gesture-handler root view so that one registered listener hears about each child view
 * added, after the parent class has handled the addition.
 */
package com.alsadex.modules.reactnative.ui;

import android.content.Context;
import android.view.View;

import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class GEReactRootView extends RNGestureHandlerEnabledRootView {

    /**
     * The single optional listener: setting a new one replaces the old one, and null stops
     * notifications.
     */
    private ReactRootViewAddedListener listener;

    public GEReactRootView(final Context context) {
        super(context);
    }

    public void setReactRootViewAddedListener(ReactRootViewAddedListener listener) {
        this.listener = listener;
    }

    @Override public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (this.listener != null)
            this.listener.onReactRootViewAdded();
    }

    public interface ReactRootViewAddedListener {
        void onReactRootViewAdded();
    }
}
