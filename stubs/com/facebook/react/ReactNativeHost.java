/*
 * Stand-in for React Native's com.facebook.react.ReactNativeHost (react-native 0.63): the holder
 * of an application-wide instance manager. The app builds its managers itself and hands none out.
 */
package com.facebook.react;

public abstract class ReactNativeHost {
}
