/*
 * Stand-in for lottie-react-native's com.airbnb.android.react.lottie.LottiePackage, a React Native
 * package whose native modules serve its JavaScript side, which can't run here (React Native's
 * engine and bundle don't run on this host; npm serves the package only as source to build against
 * React Native): it registers none.
 */
package com.airbnb.android.react.lottie;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class LottiePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
