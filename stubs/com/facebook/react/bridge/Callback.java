/*
 * Stand-in for React Native's com.facebook.react.bridge.Callback (react-native 0.63): a
 * JavaScript function that a native module answers once.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
