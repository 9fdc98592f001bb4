/*
 * Stand-in for React Native's com.facebook.react.bridge.WritableMap (react-native 0.63): a map a
 * native module fills for JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);

    void putInt(String key, int value);
}
