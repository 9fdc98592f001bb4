/*
 * Stand-in for React Native's com.facebook.react.modules.core.DefaultHardwareBackBtnHandler
 * (react-native 0.63): what back does when JavaScript does not handle it.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
