/*
 * Exposes a "Dialogs" native module to JavaScript that shows a report confirmation, an attachment
 * chooser and a full-screen photo fragment. Each open call copies the labels it needs from the
 * options map into fields and stores the JavaScript callback in mCallback. It then builds and
 * shows the dialog from those fields, so the latest call's labels and callback are the ones used.
 * The report dialog answers true or false; the attachment chooser answers "cameraRoll", "camera"
 * or false. The module registers itself as an activity result listener but ignores results.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.alsadex.common.ui.gallery.PhotoFragment;
import com.alsadex.modules.reactnative.GETempReactActivity;

public class DialogsModule extends ReactContextBaseJavaModule implements NativeModuleListener {

    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_CANCEL = "cancel";
    private static final String KEY_REPORT = "report";
    private static final String KEY_FILE = "file";
    private static final String KEY_PHOTO = "photo";

    private static final String KEY_CALLBACK_CAMERA = "camera";
    private static final String KEY_CALLBACK_CAMERA_ROLL = "cameraRoll";

    private GETempReactActivity mMainActivity;

    /**
     * Shared by both menus and overwritten by each open call; a button on an earlier dialog
     * invokes whichever callback was stored last, since listeners read this field at click time.
     */
    private Callback mCallback;

    /**
     * Dialog labels. Each open call rewrites only the labels it uses, so mDescription and mReport
     * keep their values from the last report menu.
     */
    String mTitle;
    String mDescription;
    String mCancel;
    String mReport;
    String mFile;
    String mPhoto;

    public DialogsModule(ReactApplicationContext reactContext, GETempReactActivity activity) {
        super(reactContext);
        mMainActivity = activity;
        // Registration happens once here in the constructor; the empty onActivityResult below
        // means every delivered result is ignored.
        mMainActivity.addActivityResultListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * @return the name of this module. This will be used to access this module from JavaScript.
     */
    @Override
    public String getName() {
        return "Dialogs";
    }

    @ReactMethod
    public void openReportMenu (ReadableMap options, Callback callback) {

        // A null map returns without showing anything and without calling back; a missing key
        // gives an empty label.
        if (options == null) return;

        mTitle = options.hasKey(KEY_TITLE) ? options.getString(KEY_TITLE) : "";
        mDescription = options.hasKey(KEY_DESCRIPTION) ? options.getString(KEY_DESCRIPTION) : "";
        mCancel = options.hasKey(KEY_CANCEL) ? options.getString(KEY_CANCEL) : "";
        mReport = options.hasKey(KEY_REPORT) ? options.getString(KEY_REPORT) : "";

        mCallback = callback;

        popReportAlertDialog();
    }

    @ReactMethod
    public void openModal(String uri) {
        // Null or empty URIs are ignored silently; no callback is involved in this method.
        if (TextUtils.isEmpty(uri)) return;

        PhotoFragment photoFragment = PhotoFragment.newInstance(new PhotoFragment.ArgsBuilder().setImage(uri));
        mMainActivity.addFragment(photoFragment, "gallery");
    }

    @ReactMethod
    public void openAttachmentMenu (ReadableMap options, Callback callback) {

        // Same null rule as the report menu; a missing file or photo key gives an empty list item.
        if (options == null) return;

        mTitle = options.hasKey(KEY_TITLE) ? options.getString(KEY_TITLE) : "";
        mFile = options.hasKey(KEY_FILE) ? options.getString(KEY_FILE) : "";
        mPhoto = options.hasKey(KEY_PHOTO) ? options.getString(KEY_PHOTO) : "";
        mCancel = options.hasKey(KEY_CANCEL) ? options.getString(KEY_CANCEL) : "";

        mCallback = callback;

        popAttachmentAlertDialog();
    }

    private void popReportAlertDialog() {

        AlertDialog.Builder builder;

        // Lollipop and later get the platform Material light dialog theme; older versions use the
        // activity's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mMainActivity, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(mMainActivity);
        }
        builder.setTitle(mTitle);
        builder.setMessage(mDescription);
        builder.setCancelable(true);

        builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The cancel button reports false. Closing with back or an outside touch, allowed
                // by setCancelable(true), calls neither button listener, so no callback is invoked
                // then.
                mCallback.invoke(false);
            }
        });

        builder.setPositiveButton(mReport, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The report button answers true; AlertDialog closes itself after a button click,
                // so no explicit dismiss is needed here.
                mCallback.invoke(true);
            }
        });

        builder.show();
    }

    private void popAttachmentAlertDialog() {

        AlertDialog.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mMainActivity, android.R.style.Theme_Material_Light_Dialog);
        } else {
            builder = new AlertDialog.Builder(mMainActivity);
        }

        // Item order fixes the index seen in the listener: the file label is index 0 and the photo
        // label is index 1.
        String[] options = {mFile, mPhoto};

        builder.setTitle(mTitle);
        builder.setCancelable(true);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Index 0, the file item, answers "cameraRoll"; any other index, the photo item,
                // answers "camera".
                if (which == 0) {
                    // cameraRoll
                    mCallback.invoke(KEY_CALLBACK_CAMERA_ROLL);
                } else {
                    // camera
                    mCallback.invoke(KEY_CALLBACK_CAMERA);
                }
            }
        });
        builder.setNegativeButton(mCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // As in the report menu, cancel answers false.
                mCallback.invoke(false);
            }
        });
        builder.show();
    }
}
