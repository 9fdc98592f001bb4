/*
 * Stand-in for React Native's com.facebook.react.modules.core.PermissionAwareActivity
 * (react-native 0.63): an activity that asks for permissions on behalf of native modules.
 */
package com.facebook.react.modules.core;

/**
 * React Native's interface also declares checkPermission, checkSelfPermission and
 * shouldShowRequestPermissionRationale; this one only requests.
 */
public interface PermissionAwareActivity {

    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
