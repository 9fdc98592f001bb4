/*
 * Relays local broadcasts with the action "react-native-send-events" to JavaScript as device
 * events. Each intent's "extraName" extra becomes the event name and its "params" bundle becomes
 * the payload. The receiver is registered when the module is constructed and unregistered when the
 * catalyst instance is destroyed, so events flow only between those two points.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class SendEventsModule extends ReactContextBaseJavaModule {

    private ReactContext mReactContext;

    private LocalBroadcastReceiver mLocalBroadcastReceiver;

    public SendEventsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;
        mLocalBroadcastReceiver = new LocalBroadcastReceiver();
        // Registering in the constructor means broadcasts sent before this module exists are not
        // delivered to JavaScript.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(reactContext).registerReceiver(mLocalBroadcastReceiver, new IntentFilter("react-native-send-events"));
    }

    @Override
    public String getName() {
        return "SendEventsModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Unregistering before the superclass teardown stops further broadcasts from reaching a
        // React context that is being destroyed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(mReactContext).unregisterReceiver(mLocalBroadcastReceiver);
        super.onCatalystInstanceDestroy();
    }

    /**
     * Non-static so it can reach the outer mReactContext when emitting.
     */
    private class LocalBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String extraName = intent.getStringExtra("extraName");
            Bundle params = intent.getBundleExtra("params");
            try {
                WritableMap writableParams = Arguments.fromBundle(params);
                mReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(extraName, writableParams);
            } catch (Exception e) {
                timber.log.Timber.w("Cannot convert bundle ", e);
            }
        }

    }

}
