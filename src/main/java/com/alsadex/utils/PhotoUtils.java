package com.alsadex.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends GEMainActivity so getEventID() is available; the stored photo path is kept per event ID,
 * so the pick and result calls must run with the same event ID.
 */
public class PhotoUtils extends GEMainActivity {

    /**
     * Create a chooser intent to select the source to get image from.<br/>
     * The source can be camera's (if any) or gallery.<br/>
     * All possible sources are added to the intent chooser.
     */
    public Intent createPickImageIntent() {
        // A new file path is created and stored on every call, so a later createPhotoUri(false)
        // returns only the path from the most recent pick.
        Uri outputFileUri = createPhotoUri(true);
        List<Intent> intentList = new ArrayList<Intent>();

        PackageManager pm = Application.getInstance().getApplicationContext().getPackageManager();

        Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> listCam = pm.queryIntentActivities(pickIntent, 0);
        for (ResolveInfo res : listCam) {
            final Intent intent = new Intent(pickIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            // Each camera activity gets its own copy of the capture intent, so this extra and
            // EXTRA_OUTPUT apply per target; the output URI is left out when there is no external
            // cache dir.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            }
            intentList.add(intent);
        }

        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        List<ResolveInfo> listGallery = pm.queryIntentActivities(galleryIntent, 0);
        for (ResolveInfo res : listGallery) {
            final Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);

            intentList.add(intent);
        }

        // Use the documents activity (or else the last source) as the chooser's main intent

        Intent documentsIntent = intentList.get(intentList.size() - 1);

        for (Intent intent : intentList) {
            if (intent.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                documentsIntent = intent;
                break;
            }
        }

        // The main intent is removed from the initial intents so the chooser does not list it
        // twice.
        intentList.remove(documentsIntent);

        Intent chooserIntent = Intent.createChooser(documentsIntent, "Select source");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

        return chooserIntent;
    }

    /**
     * Get an uri to a photo.<br/>
     * When createNew is true, this method creates an uri to a new file for a camera using the current time
     * and stores its path; otherwise it returns the uri of the stored path.<br/>
     * The path in form of <b>getExternalCacheDir/pickImageResult_XXX.jpeg</b> where XXX is the current time in milliseconds
     */
    private Uri createPhotoUri(boolean createNew) {
        File cacheDir = Application.getInstance().getApplicationContext().getExternalCacheDir();
        Uri outputFileUri = null;

        if (cacheDir != null) {

            if (createNew) {
                String path = cacheDir.getPath() + "/pickImageResult_" + System.currentTimeMillis() + ".jpeg";
                outputFileUri = Uri.fromFile(new File(path));
                Application.getInstance().setProfileImagePath(getEventID(), path);
            } else {
                String profileImagePath = Application.getInstance().getProfileImagePath(getEventID());
                outputFileUri = Uri.fromFile(new File(profileImagePath));
            }

        }

        return outputFileUri;
    }

    /**
     * Get the uri for the result image.<br/>
     * When the result carries no data or comes from the camera, the stored photo path from
     * {@link #createPhotoUri(boolean)} is used.
     *
     * @param data Intent returned from gallery
     * @return Uri to image either choose from gallery or captured with camera
     */
    public Uri getResultUri(Intent data) {
        // A missing result or missing data is treated as a camera result, because the capture
        // writes to EXTRA_OUTPUT and may return no data.
        boolean isCamera = true;
        if (data != null && data.getData() != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // Returns null when the external cache dir is unavailable, even for a camera result.
        return isCamera ? createPhotoUri(false) : data.getData();
    }

}
