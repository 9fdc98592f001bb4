/*
 * Stand-in for React Native's com.facebook.react.bridge.JavaScriptModule (react-native 0.63): an
 * interface whose calls go to JavaScript.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
