/*
 * Stand-in for React Native's com.facebook.react.bridge.NativeModule (react-native 0.63): a Java
 * module that JavaScript reaches under its name.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
