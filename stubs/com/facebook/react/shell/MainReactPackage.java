/*
 * Stand-in for React Native's com.facebook.react.shell.MainReactPackage (react-native 0.63),
 * whose modules (networking, storage, images, ...) serve React Native's own JavaScript, which
 * can't run here: it registers none.
 */
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class MainReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
