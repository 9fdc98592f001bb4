/*
 * Stand-in for React Native's com.facebook.react.ReactInstanceManager (react-native 0.63). React
 * Native's JavaScript engine and bundle can't run here: creating the context registers the
 * packages' native modules, as React Native does before it loads the bundle, and nothing more
 * runs. With no JavaScript to take the back button, back goes to the default handler, as React
 * Native does when JavaScript leaves it unhandled.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final List<NativeModule> nativeModules = new ArrayList<>();
    private ReactApplicationContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    /**
     * Runs synchronously on the calling thread, unlike React Native, which builds the context on a
     * background thread.
     */
    public void createReactContextInBackground() {
        ReactApplicationContext reactContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            nativeModules.addAll(reactPackage.createNativeModules(reactContext));
        }
        currentReactContext = reactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.currentActivity = activity;
        this.defaultBackButtonImpl = defaultBackButtonImpl;
    }

    /**
     * Empty here; React Native also records the pause and notifies the modules' lifecycle
     * listeners.
     */
    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
        }
    }

    public void onBackPressed() {
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }
}
