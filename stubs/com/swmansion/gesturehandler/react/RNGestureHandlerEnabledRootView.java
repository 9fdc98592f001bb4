/*
 * Stand-in for react-native-gesture-handler's
 * com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView: a React root view that
 * hands touches to JavaScript gesture handlers, which can't run here; it is a plain root view.
 */
package com.swmansion.gesturehandler.react;

import android.content.Context;

import com.facebook.react.ReactRootView;

public class RNGestureHandlerEnabledRootView extends ReactRootView {

    /**
     * The library's view also has a constructor that takes an AttributeSet.
     */
    public RNGestureHandlerEnabledRootView(Context context) {
        super(context);
    }
}
