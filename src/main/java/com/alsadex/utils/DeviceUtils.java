/*
 * Static helpers that report facts about the device and the app: build strings, a persisted device
 * identifier, screen size, density and orientation, hardware features, Play services status, GPS
 * state and last known location. Most of them use the Application singleton as their context, and
 * a few take a Context or Activity instead. The only shared state is the cached device id, which
 * is filled once under a class lock and stored in app preferences. Each display helper queries the
 * default display afresh, so its results follow the current rotation.
 */
package com.alsadex.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.alsadex.Application;
import com.alsadex.exceptions.OptionNotAvailableException;
import com.alsadex.goomeo.R;

import timber.log.Timber;

import java.util.UUID;

public class DeviceUtils {
    /**
     * Cached once per process by getDeviceId; it is volatile so that the unsynchronized first
     * check sees a fully written value set by another thread.
     */
    private static volatile String deviceId;

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Reads the stored id from preferences first, falls back to ANDROID_ID, then to a random UUID,
     * and saves the result only when preferences had none. On a first run with no stored id and an
     * empty ANDROID_ID, a new UUID is generated and persisted, so later runs return that same
     * UUID.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // computing and saving a different id.
            synchronized (DeviceUtils.class) {
                if (deviceId == null) {
                    final String preferencesDeviceId = Application.getInstance().getAppPreferences().getString("preferences_device_id", null);
                    // Both null and the empty string count as absent, so an empty stored value
                    // gets replaced and overwritten.
                    final boolean save = TextUtils.isEmpty(preferencesDeviceId);
                    String id = save ? Settings.Secure.getString(Application.getInstance().getContentResolver(),
                            Settings.Secure.ANDROID_ID) : preferencesDeviceId;
                    if (TextUtils.isEmpty(id)) {
                        id = UUID.randomUUID().toString();
                    }
                    // Once an id is stored it is never rewritten, even if ANDROID_ID later
                    // changes.
                    if (save) {
                        Application.getInstance().getAppPreferences().edit().putString("preferences_device_id", id).apply();
                    }
                    deviceId = id;
                }
            }
        }
        return deviceId;
    }

    /**
     * Returns the empty string rather than null when the package lookup fails, after logging the
     * error at debug level.
     */
    public static String getAppVersionName() {
        String version;
        try {
            Context context = Application.getInstance();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.d(e, "Error while getting app version");
            version = "";
        }
        return version;
    }

    public static String getScreenSize() {
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // A display reporting 1080 by 1920 pixels gives "1080x1920". The values follow the current
        // rotation, so the same device gives "1920x1080" in landscape.
        return Integer.toString(metrics.widthPixels) + "x" + Integer.toString(metrics.heightPixels);
    }

    public static String getScreenDensity() {
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return String.valueOf(metrics.densityDpi);
    }

    public static boolean hasCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * The lint suppression covers NfcAdapter.getDefaultAdapter(Context), which the code only calls
     * on ICS or later.
     */
    @SuppressLint("NewApi")
    public static boolean hasNfc(Context context) {
        // The result is false below ICS, when no adapter exists, or when the lookup throws; in
        // that last case the exception is only printed.
        boolean hasNfc = false;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
                hasNfc = nfc != null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return hasNfc;
    }

    public static boolean isTablet() {
        // The value comes from a boolean resource, so it follows whichever resource qualifiers the
        // app defines for it.
        return Application.getInstance().getResources().getBoolean(R.bool.istablet);
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static int getPlayServicesStatus(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }

    public static boolean isPlayServicesAvailable(Context context) {
        return checkPlayServices(context, false);
    }

    /**
     * Any status other than SUCCESS is passed, together with the showDialog flag, to
     * IntentUtils.showPlayServicesDialog and yields false. isPlayServicesAvailable passes false
     * for the flag.
     */
    public static boolean checkPlayServices(Context context, boolean showDialog) {
        final int playServicesStatus = getPlayServicesStatus(context);
        if (playServicesStatus != ConnectionResult.SUCCESS) {
            IntentUtils.showPlayServicesDialog(context, playServicesStatus, showDialog);
            return false;
        }
        return true;
    }

    /**
     * The version check short-circuits, so the feature lookup runs only on API 18 or later.
     */
    public static boolean hasBluetoothLe(Context context) {
        // Starting v18 of the platform - check for BLE support
        boolean hasBluetoothLe = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        return hasBluetoothLe;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public enum Orientation {Portrait, Landscape}

    public static Orientation getOrientation() {
		/*
		 * Get the screenOrientation by getting the dimensions of the screen
		 */

        final WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Equal width and height, as on a square display, counts as Portrait.
        if (metrics.widthPixels > metrics.heightPixels)
            return Orientation.Landscape;
        else {
            return Orientation.Portrait;
        }
    }

    public static boolean isLandscape() {
        return Orientation.Landscape == getOrientation();
    }

    public static boolean isPortrait() {
        return Orientation.Portrait == getOrientation();
    }

    /**
     * Allocates new metrics on each call, so changes to the returned object do not affect other
     * callers.
     */
    public static DisplayMetrics getDisplayMetrics() {
        final WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static Display getDefaultDisplay() {
        final WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * Width in pixels for the current rotation, so it swaps with getScreenHeight when the device
     * turns.
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Returns the manager's enabled flag for the GPS provider. Any exception during the lookup is
     * turned into OptionNotAvailableException rather than a false result.
     */
    public static boolean isGpsEnabled() throws OptionNotAvailableException{
        boolean result = false;

        try{
            LocationManager manager = (LocationManager) Application.getInstance().getSystemService(Context.LOCATION_SERVICE);
            LocationProvider provider = manager.getProvider(LocationManager.GPS_PROVIDER);
            result = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }catch (Exception ignored){
            throw new OptionNotAvailableException();
        }

        return result;
    }

    /**
     * Converts Surface rotation constants to degrees, so ROTATION_270 returns 270. ROTATION_0 and
     * any unexpected value give 0.
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Tries the GPS provider first and falls back to the network provider only when GPS yields
     * null or throws. Each exception is swallowed, so the result is null when both providers fail
     * or when no LocationManager is available.
     */
    public static Location getLastKnownLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Location bestLocation = null;
        // Requests the last known location
        // If GPS is enabled, it is used. Or else, the last known location by network provider is used.
        if (locationManager != null) {
            try{
                bestLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }catch (Exception ignored){}
            if(bestLocation == null){
                try{
                    bestLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }catch (Exception ignored){}
            }
        }
        return bestLocation;
    }
}
