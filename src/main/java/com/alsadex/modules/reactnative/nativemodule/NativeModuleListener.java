/*
 * One callback with Activity.onActivityResult's signature, so the host can forward each result
 * unchanged.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.Intent;

/**
 * Receives the activity results that the React host activity relays to its native modules.
 */
public interface NativeModuleListener {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
