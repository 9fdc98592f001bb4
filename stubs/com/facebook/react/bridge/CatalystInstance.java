/*
 * Stand-in for React Native's com.facebook.react.bridge.CatalystInstance (react-native 0.63): the
 * running JavaScript side of a context. React Native's engine can't run here, so no instance is
 * made by the host; whatever plays the JavaScript side hands one to ReactContext.
 */
package com.facebook.react.bridge;

public interface CatalystInstance {

    <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface);
}
