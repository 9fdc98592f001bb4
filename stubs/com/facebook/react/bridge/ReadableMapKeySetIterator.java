/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableMapKeySetIterator (react-native 0.63).
 */
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {

    boolean hasNextKey();

    String nextKey();
}
