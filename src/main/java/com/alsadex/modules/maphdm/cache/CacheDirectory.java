/*
 * Holds the app's cache folder path on external storage, built once when the class loads.
 */
package com.alsadex.modules.maphdm.cache;

import android.os.Environment;

import com.alsadex.Application;

public class CacheDirectory {

    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache/";
}
