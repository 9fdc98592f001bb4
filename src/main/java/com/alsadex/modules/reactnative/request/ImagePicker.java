/*
 * Lets callers run a camera or gallery launch from a packed PickerRequest.
 */
package com.alsadex.modules.reactnative.request;

public interface ImagePicker {

    void launchCamera(PickerRequest request);
    void pickImage(PickerRequest request);

}
