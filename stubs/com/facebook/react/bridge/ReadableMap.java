/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableMap (react-native 0.63): a
 * JavaScript object handed to a native module.
 */
package com.facebook.react.bridge;

public interface ReadableMap {

    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    ReadableType getType(String name);

    ReadableMapKeySetIterator keySetIterator();
}
