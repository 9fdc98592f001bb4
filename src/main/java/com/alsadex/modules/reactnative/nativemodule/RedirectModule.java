/*
 * React Native module "Redirect" that passes navigation requests from JavaScript to the host:
 * redirectTo forwards to the activity's navigate, and goBack posts a GoBackEvent on the default
 * EventBus for whichever subscriber handles it.
 */
package com.alsadex.modules.reactnative.nativemodule;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.alsadex.common.events.navigation.GoBackEvent;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.reactnative.GETempReactActivity;

public class RedirectModule extends ReactContextBaseJavaModule {

    private final GETempReactActivity mMainActivity;

    public RedirectModule(ReactApplicationContext reactContext, GETempReactActivity mMainActivity) {
        super(reactContext);
        this.mMainActivity = mMainActivity;
    }

    @Override
    public String getName() {
        return "Redirect";
    }

    @ReactMethod
    public void redirectTo(String route, boolean isRest, Callback callback) {
        mMainActivity.navigate(route, isRest);
    }

    /**
     * Does not touch the activity directly; the effect depends on what is subscribed to
     * GoBackEvent when it is posted.
     */
    @ReactMethod
    public void goBack() {
        EventBus.getDefault().post(new GoBackEvent());
    }
}
