/*
 * Stand-in for React Native's com.facebook.react.modules.core.DeviceEventManagerModule
 * (react-native 0.63): only its JavaScript event emitter interface, through which native code
 * sends device events to JavaScript.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
