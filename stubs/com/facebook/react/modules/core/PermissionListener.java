/*
 * Stand-in for React Native's com.facebook.react.modules.core.PermissionListener (react-native 0.63).
 */
package com.facebook.react.modules.core;

public interface PermissionListener {

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
