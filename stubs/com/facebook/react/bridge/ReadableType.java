/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableType (react-native 0.63): the
 * JavaScript type of a value handed over the bridge.
 */
package com.facebook.react.bridge;

public enum ReadableType {
    Null,
    Boolean,
    Number,
    String,
    Map,
    Array,
}
