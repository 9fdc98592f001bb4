/*
 * Stand-in for React Native's com.facebook.react.ReactApplication (react-native 0.63): the
 * application that owns a ReactNativeHost. React Native's engine can't run here (see README).
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
