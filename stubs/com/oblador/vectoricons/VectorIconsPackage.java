/*
 * Stand-in for react-native-vector-icons's com.oblador.vectoricons.VectorIconsPackage, a React
 * Native package whose native modules serve its JavaScript side, which can't run here (React
 * Native's engine and bundle don't run on this host; npm serves the package only as source to
 * build against React Native): it registers none.
 */
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class VectorIconsPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The library returns VectorIconsModule here; this stub returns an empty list.
        return Collections.emptyList();
    }
}
