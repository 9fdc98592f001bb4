/*
 * Stand-in for react-native-code-push's com.microsoft.codepush.react.CodePush, a React Native
 * package that downloads JavaScript bundle updates from Microsoft's CodePush service. The service
 * is not rebuilt and no update is ever installed, so the bundle is the one shipped in the app's
 * assets, as CodePush answers before any update.
 */
package com.microsoft.codepush.react;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class CodePush implements ReactPackage {

    private static final String ASSETS_BUNDLE_PREFIX = "assets://";
    private static final String DEFAULT_JS_BUNDLE_NAME = "index.android.bundle";

    public CodePush(String deploymentKey, Context context) {
    }

    public static String getJSBundleFile() {
        return ASSETS_BUNDLE_PREFIX + DEFAULT_JS_BUNDLE_NAME;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // CodePush returns its native module and its dialog module here, for the JavaScript side
        // to call; this stub returns none.
        return Collections.emptyList();
    }
}
