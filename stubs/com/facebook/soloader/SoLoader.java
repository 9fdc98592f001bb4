/*
 * Stand-in for com.facebook.soloader.SoLoader (soloader 0.9.0), which indexes the native
 * libraries of the installed APK for React Native's engine. The served library fails on this host,
 * whose application has no native library folder, and React Native's engine can't run here, so
 * there is nothing to index.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
