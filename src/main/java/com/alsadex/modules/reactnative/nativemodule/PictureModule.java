/*
 * Exposes a "Pictures" native module that takes a photo with the camera or picks one from the
 * device, compresses it and hands JavaScript a map with its file path and size. Each launch first
 * asks the activity for permission, passing a PickerRequest; when that returns false the launch
 * stops. The ImagePicker overloads let the same options and callback re-enter the launch. A launch
 * that proceeds stores the options, the callback and, for the camera, the output URI and photo
 * path, then starts an activity for result. onActivityResult reads that shared state to resolve
 * the path, compress to width by height and answer the stored callback, which gets no arguments on
 * failure or cancel.
 */
package com.alsadex.modules.reactnative.nativemodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.modules.reactnative.request.ImagePicker;
import com.alsadex.modules.reactnative.request.PickerRequest;
import com.alsadex.modules.reactnative.request.Request2;
import com.alsadex.utils.ImageCompressor;
import com.alsadex.utils.PathResolver;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Custom module for interacting with drawable resources or other "visual" resources
 */
public class PictureModule extends ReactContextBaseJavaModule
        implements ImagePicker, NativeModuleListener {

    /**
     * Request codes that mark this module's results: 1 for the camera and 2 for the gallery.
     * onActivityResult ignores any other code.
     */
    static final int REQUEST_LAUNCH_CAMERA = 1;
    static final int REQUEST_LAUNCH_IMAGE_LIBRARY = 2;

    private final GETempReactActivity mMainActivity;

    /**
     * Callback of the latest launch; a second launch before the first result replaces it, so only
     * the newer caller is answered.
     */
    private Callback mCallback;

    private ImageCompressor mCompressor = new ImageCompressor();
    private ReadableMap mOptions;

    /**
     * Set by createImageFile to "file:" plus the absolute path; resolveRealPath turns it back into
     * a plain path for camera results.
     */
    private String mCurrentPhotoPath;
    /**
     * URI handed to the camera as EXTRA_OUTPUT and read back on RESULT_OK for camera results.
     */
    private Uri mCameraCaptureURI;

    public PictureModule(ReactApplicationContext reactContext, GETempReactActivity activity) {
        super(reactContext);
        mMainActivity = activity;
        mMainActivity.addActivityResultListener(this);
        mMainActivity.setMediaHandler(this);
    }

    /**
     * @return the name of this module. This will be used to access this module from JavaScript.
     */
    @Override
    public String getName() {
        return "Pictures";
    }

    private final String DEFAULT_TINT = "#424242";

    private String mediaType = "any";
    private boolean multiple = false;
    private boolean includeBase64 = false;
    private boolean cropping = false;
    private String cropperTintColor = DEFAULT_TINT;
    private boolean cropperCircleOverlay = false;
    private boolean showCropGuidelines = true;
    private boolean hideBottomControls = false;
    private boolean enableRotationGesture = false;
    /**
     * Target size passed to the compressor, 512 by 512 until a call supplies width or height.
     */
    private int width = 512;
    private int height = 512;

    /**
     * Keys absent from options keep the value left by the previous call, except multiple and
     * includeBase64, which fall back to false. For example, a call with width 300 followed by one
     * with no width still compresses to width 300. By contrast, includeBase64 true is forgotten on
     * the next call that omits it. The whole map is also kept in mOptions for the compressor.
     */
    private void setConfiguration(final ReadableMap options) {
        mediaType = options.hasKey("mediaType") ? options.getString("mediaType") : mediaType;
        multiple = options.hasKey("multiple") && options.getBoolean("multiple");
        includeBase64 = options.hasKey("includeBase64") && options.getBoolean("includeBase64");
        width = options.hasKey("width") ? options.getInt("width") : width;
        height = options.hasKey("height") ? options.getInt("height") : height;
        cropping = options.hasKey("cropping") ? options.getBoolean("cropping") : cropping;
        cropperTintColor = options.hasKey("cropperTintColor") ? options.getString("cropperTintColor") : cropperTintColor;
        cropperCircleOverlay = options.hasKey("cropperCircleOverlay") ? options.getBoolean("cropperCircleOverlay") : cropperCircleOverlay;
        showCropGuidelines = options.hasKey("showCropGuidelines") ? options.getBoolean("showCropGuidelines") : showCropGuidelines;
        hideBottomControls = options.hasKey("hideBottomControls") ? options.getBoolean("hideBottomControls") : hideBottomControls;
        enableRotationGesture = options.hasKey("enableRotationGesture") ? options.getBoolean("enableRotationGesture") : enableRotationGesture;

        mOptions = options;
    }

    @Override
    public void launchCamera(PickerRequest request) {
        launchCamera(request.getOptions(), request.getCallback());
    }

    @ReactMethod
    public void launchCamera(final ReadableMap options, final Callback callback) {

        // A false return stops the launch without calling back. The request carries the options
        // and callback so the ImagePicker overload can run this method again.
        if (!mMainActivity.requestCameraPermission(
                new PickerRequest(Request2.RequestType.PICTURE, options, callback))) return;

        try {

            // Callback and configuration are stored first so the later result handling can use
            // them.
            mCallback = callback;
            setConfiguration(options);
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            // Also sets mCurrentPhotoPath, which resolveRealPath needs for the camera result.
            File imageFile = createImageFile();

            // Before Lollipop a plain file URI is passed. From Lollipop on, the file goes through
            // a FileProvider whose authority is the package name plus ".provider". FileProvider
            // throws IllegalArgumentException when its configured paths do not cover the file,
            // which lands in the catch below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                mCameraCaptureURI = Uri.fromFile(imageFile);
            } else {
                mCameraCaptureURI = FileProvider.getUriForFile(mMainActivity,
                        mMainActivity.getApplicationContext().getPackageName() + ".provider", imageFile);
            }

            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraCaptureURI);

            // When no app can take the picture, the callback is invoked with no arguments and no
            // activity is started.
            if (cameraIntent.resolveActivity(mMainActivity.getPackageManager()) == null) {
                callback.invoke();
            } else {
                mMainActivity.startActivityForResult(cameraIntent, REQUEST_LAUNCH_CAMERA);
            }

        } catch (Exception e) {
            // Any failure, including creating the image file, answers with no arguments.
            callback.invoke();
        }
    }

    @Override
    public void pickImage(PickerRequest request) {
        pickImage(request.getOptions(), request.getCallback());
    }

    @ReactMethod
    public void pickImage(final ReadableMap options, final Callback callback) {

        if (!mMainActivity.requestPickerPermissions(
                new PickerRequest(Request2.RequestType.PICTURE, options, callback))) return;

        setConfiguration(options);
        Intent libraryIntent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        libraryIntent.setType("image/*");
        libraryIntent.setAction(Intent.ACTION_GET_CONTENT);
        mCallback = callback;
        mMainActivity.startActivityForResult(libraryIntent, REQUEST_LAUNCH_IMAGE_LIBRARY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, and nothing happens if no launch has
        // stored a callback.
        if (requestCode == REQUEST_LAUNCH_CAMERA || requestCode == REQUEST_LAUNCH_IMAGE_LIBRARY) {
            Callback callback = mCallback;
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK) {

                    // Camera results use the stored output URI, because the camera writes to
                    // EXTRA_OUTPUT; gallery results take the URI from the returned intent.
                    Uri uri = requestCode == REQUEST_LAUNCH_CAMERA ? mCameraCaptureURI : data.getData();

                    if (uri == null) {
                        mCallback.invoke();
                        return;
                    }

                    // A null or empty resolved path answers with no arguments.
                    String path = this.resolveRealPath(mMainActivity, uri, requestCode == REQUEST_LAUNCH_CAMERA);
                    if (TextUtils.isEmpty(path)) {
                        mCallback.invoke();
                        return;
                    }

                    try {
                        // On failure, such as a remote path, the error is logged and the
                        // callback is invoked with no arguments.
                        mCallback.invoke(getImage(mMainActivity, path));
                    } catch (Exception e) {
                        Timber.d(e, "ERROR");
                        callback.invoke();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    // Cancelled and any other result code both answer with no arguments, so
                    // JavaScript sees the same empty call as for a failure.
                    callback.invoke();
                } else {
                    callback.invoke();
                }
            }
        }
    }

    /**
     * Camera results on Lollipop and later ignore the URI and parse mCurrentPhotoPath instead:
     * "file:/dir/image-x.jpg" gives the path "/dir/image-x.jpg". Every other case, including
     * camera results before Lollipop, asks PathResolver to map the URI.
     */
    private String resolveRealPath(final Activity activity, final Uri uri, final boolean isCamera) {
        String path;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            path = PathResolver.getRealPath(activity, uri);
        } else {
            if (isCamera) {
                Uri photoUri = Uri.parse(mCurrentPhotoPath);
                path = photoUri.getPath();
            } else {
                path = PathResolver.getRealPath(activity, uri);
            }
        }

        return path;
    }


    private WritableMap getImage(final Activity activity, String path) throws Exception {
        WritableMap image = new WritableNativeMap();
        if (path.startsWith("http://") || path.startsWith("https://")) {
            throw new Exception("Cannot select remote files");
        }

        final String compressedImagePath = mCompressor.compress(activity, mOptions, path, width, height)
                .getPath();

        image.putString("path", "file://" + compressedImagePath);
        image.putInt("size", (int) new File(compressedImagePath).length());

        return image;
    }

    /**
     * Creates an empty .jpg in the shared public Pictures directory, creating the directory first
     * if it is missing. createTempFile makes the name unique by inserting characters between the
     * "image-" plus UUID prefix and the .jpg suffix.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName =  "image-" + UUID.randomUUID().toString();
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists() && !storageDir.isDirectory()) {
            storageDir.mkdirs();
        }

        File file = File.createTempFile(imageFileName, ".jpg", storageDir);

        // The "file:" prefix lets resolveRealPath parse this string as a URI and take its path.
        mCurrentPhotoPath = "file:" + file.getAbsolutePath();
        return file;
    }
}
