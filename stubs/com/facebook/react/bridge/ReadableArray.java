/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableArray (react-native 0.63): a
 * JavaScript array handed to a native module.
 */
package com.facebook.react.bridge;

public interface ReadableArray {

    int size();

    boolean getBoolean(int index);

    double getDouble(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    ReadableType getType(int index);
}
