/*
 * Lets a component be handed a React Native bridge Callback to invoke later.
 */
package com.alsadex.modules.reactnative.callback;

import com.facebook.react.bridge.Callback;

public interface CallbackAware {

    public void setCallback(Callback callback);
}
