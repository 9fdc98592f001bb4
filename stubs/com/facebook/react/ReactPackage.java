/*
 * Stand-in for React Native's com.facebook.react.ReactPackage (react-native 0.63): a set of
 * native modules that the instance manager registers when it creates its context.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

/**
 * Unlike React Native's ReactPackage, this interface has no createViewManagers, so packages here
 * supply no view managers.
 */
public interface ReactPackage {

    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
