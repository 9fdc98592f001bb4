/*
 * Stand-in for React Native's com.facebook.react.bridge.ReactContext (react-native 0.63): the
 * context of one React instance. JavaScript modules are reached through its CatalystInstance;
 * before one is set, asking for them fails as in React Native.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {

    private CatalystInstance catalystInstance;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(CatalystInstance catalystInstance) {
        this.catalystInstance = catalystInstance;
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (catalystInstance == null) {
            throw new IllegalStateException("Tried to access a JS module before the React instance was fully set up.");
        }
        return catalystInstance.getJSModule(jsInterface);
    }
}
