/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContextBaseJavaModule (react-native
 * 0.63): a native module bound to its React context.
 */
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
