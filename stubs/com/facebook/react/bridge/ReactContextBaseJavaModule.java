/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (react-native
 * 0.63): a native module bound to its React context. onCatalystInstanceDestroy is BaseJavaModule's
 * hook, called when the React instance goes; no instance is torn down here.
 */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    /**
     * The context is dropped here; React Native keeps it for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }

    public void onCatalystInstanceDestroy() {
    }
}
