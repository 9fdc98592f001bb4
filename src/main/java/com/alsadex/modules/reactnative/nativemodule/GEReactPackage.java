/*
 * Creates the native modules the JavaScript side can call, one set per React context. Four of them
 * get the host activity so they can act on it; the token and send-events modules need only the
 * context.
 */
package com.alsadex.modules.reactnative.nativemodule;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.alsadex.modules.reactnative.GETempReactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the app's native modules (RNGoomeo, Tokens, Redirect, Dialogs, Pictures,
 * SendEventsModule) for the JavaScript side of the given React host activity.
 */
public class GEReactPackage implements ReactPackage {

    private final GETempReactActivity activity;

    public GEReactPackage(GETempReactActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new list is built on every call, so each React context gets its own module instances,
        // all bound to the one activity this package was made with.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ProfileModule(reactContext, activity));
        modules.add(new TokensModule(reactContext));
        modules.add(new RedirectModule(reactContext, activity));
        modules.add(new DialogsModule(reactContext, activity));
        modules.add(new PictureModule(reactContext, activity));
        modules.add(new SendEventsModule(reactContext));
        return modules;
    }
}
