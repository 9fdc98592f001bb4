/*
 * Bundles the options map and JavaScript callback of an image launch with its request type, so the
 * launch can be replayed later through ImagePicker.
 */
package com.alsadex.modules.reactnative.request;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public class PickerRequest extends Request2 {

    private Callback callback;
    private ReadableMap options;

    public PickerRequest(RequestType type, ReadableMap options, Callback callback) {
        super(type);
        this.options = options;
        this.callback = callback;
    }

    public ReadableMap getOptions() {
        return options;
    }

    public Callback getCallback() {
        return callback;
    }
}
