/*
 * Collects the screen size, language, maker and model, Android release and app version name once,
 * at construction. toString renders them as a query-string fragment to append to a hit. Every
 * value except the resolution goes through URLEncoder.
 */
package com.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * Device description appended to every hit: screen, language, model, OS and application version.
 */
public class DeviceInfo {

  private final String resolution;
  private final String language;
  private final String model;
  private final String os;
  private final String appVersion;

  public DeviceInfo(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    resolution = metrics.widthPixels + "x" + metrics.heightPixels;
    language = Locale.getDefault().getLanguage();
    model = Build.MANUFACTURER + " " + Build.MODEL;
    os = "android " + Build.VERSION.RELEASE;
    // Stays empty when the package lookup fails or the version name is null, so toString always
    // has a value to encode. The failure is only reported through Tracker.logError.
    String version = "";
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = info.versionName == null ? "" : info.versionName;
    } catch (Exception e) {
      Tracker.logError("DeviceInfo version", e);
    }
    appVersion = version;
  }

  @Override
  public String toString() {
    // Example: a 1080x1920 screen with language "en" gives a string starting
    // "&r=1080x1920&lng=en". Spaces in the model or OS become "+".
    return "&r=" + resolution + "&lng=" + URLEncoder.encode(language) + "&mfmd=" + URLEncoder.encode(model)
        + "&os=" + URLEncoder.encode(os) + "&apvr=" + URLEncoder.encode(appVersion);
  }
}
