/*
 * Opens the picker when first created, and handles the result with the same request code. A picked
 * URI is handed to UpdateProfilePictureService with the current event id and the URI's path. In
 * every handled case, including cancel or no URI, the fragment pops the back stack and returns to
 * the screen that opened it.
 */
package com.alsadex.modules.profile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.PhotoUtils;

/**
 * Takes or picks a new profile picture, hands it to {@link UpdateProfilePictureService} and goes
 * back to the screen that opened it.
 */
public class ProfilePhotoFragment extends Fragment {

    private final PhotoUtils photoUtils = new PhotoUtils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after recreation the earlier picker request is still pending,
        // and launching again would stack a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(photoUtils.createPickImageIntent(), getResources().getInteger(R.integer.requestcode_camera));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes pass through untouched, and the fragment stays on
        // screen.
        if (requestCode != getResources().getInteger(R.integer.requestcode_camera)) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri photoUri = photoUtils.getResultUri(data);
            if (photoUri != null) {
                UpdateProfilePictureService.start(getActivity(), Application.getInstance().getCurrentEventId(), photoUri, photoUri.getPath(), "false");
            }
        }
        // Runs whether the user picked, cancelled or returned no URI, so the fragment never
        // remains as an empty screen.
        getParentFragmentManager().popBackStack();
    }
}
