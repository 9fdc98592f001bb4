package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Variant that keeps map files under the external files dir and otherwise reads them from assets.
 */
public class MapFallbackStorage {

    /**
     * Cached once resolved; stays empty while no external files dir is available.
     */
    private static volatile String baseDir = "";

    public static String resolveBaseDir(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            baseDir = externalDir.getAbsolutePath() + File.separator
                    + Application.getInstance().getCurrentEventId();
        }
        return baseDir;
    }

    /**
     * Returns the base directory for map files (app external files dir + event id),
     * or the map version name if it could not be resolved.
     */
    public static String getMapDir(Context context) {
        // Resolution is attempted lazily on first use and retried while still empty.
        if (TextUtils.isEmpty(baseDir)) {
            resolveBaseDir(context);
        }
        if (!TextUtils.isEmpty(baseDir)) {
            return baseDir;
        }
        // Without a base dir the event id is returned as an asset-relative folder name.
        return getMapVersion(context);
    }

    /**
     * Returns full file path for given file name inside the base directory,
     * or falls back to resolveFilePath() when the base directory doesn't exist.
     */

    public static String resolveMapFile(Context context, String fileName) {
        if (TextUtils.isEmpty(baseDir)) {
            resolveBaseDir(context);
        }
        // An empty base dir gives a relative File that normally does not exist, leading to the
        // asset fallback.
        if (new File(baseDir).exists()) {
            String filePath = baseDir + File.separator + fileName;
            Log.d("MapDemo", "File1 " + filePath + " exist: " + new File(filePath).exists());
            return filePath;
        } else {
            return resolveFilePath(context, fileName);
        }
    }


    /**
     * @return map version base directory name
     */
    public static String getMapVersion(Context context) {
        return String.valueOf(Application.getInstance().getCurrentEventId());
    }

    /**
     * Resolves an asset-relative file path.
     * Returns either "<versionDir>/<fileName>" or "hdmmap/<fileName>"
     * depending on where the file exists.
     */
    public static String resolveFilePath(Context context, String fileName) {
        // Looks in the asset folder named after the event id, e.g. event 42 checks assets/42.
        if (hasMapFileInAssets(context, fileName)) {
            return getMapVersion(context) + File.separator + fileName;
        } else {
            // Otherwise the shared hdmmap asset folder is used.
            return "hdmmap" + File.separator + fileName;
        }
    }

    /**
     * Checks whether the map bundle contain file with given name
     *
     * @return true if configuration file was found, false otherwise
     */
    public static boolean hasMapFileInAssets(Context context, String fileName) {
        try {
            return Arrays.asList(context.getResources().getAssets()
                    .list(getMapVersion(context)))
                    .contains(fileName);
        } catch (Exception e) {
            // Any listing error counts as the file being absent.
            Log.e("MapDemo", "Error - checkFileInAssert", e);
            return false;
        }
    }

    /**
     * Returns configuration file full path.
     *
     * @return path of configuration file
     */
    public static String getMapConfigPath(Context context) {
        return resolveMapFile(context, "map_resources.plist");
    }


    /**
     * Opens file input stream for map configuration file.
     *
     * @return InputStream - configuration file input stream
     * @throws IOException if configuration file wasn't found
     */
    public static InputStream openMapConfig(Context context) throws IOException {
        String mapConfigPath = getMapConfigPath(context);

        Log.d("MapDemo", "PATH for config file:" + mapConfigPath);
        File configFile = new File(mapConfigPath);
        // A file on disk takes priority over the bundled asset.
        if (configFile.exists()) {
            return new FileInputStream(configFile);
        } else {
            // Opens from assets, so the path must be asset-relative, which resolveFilePath
            // provides.
            return context.getAssets()
                    .open(resolveFilePath(context, "map_resources.plist"));
        }
    }

    public static String getVisibilityPath(Context context) {
        return resolveMapFile(context, "map_visibility.json");
    }

    public static InputStream openVisibilityConfig(Context context) throws IOException {
        String visConfigPath = getVisibilityPath(context);

        Log.d("MapDemo", "PATH for visibility config file:" + visConfigPath);
        File configFile = new File(visConfigPath);
        if (configFile.exists()) {
            return new FileInputStream(configFile);
        } else {
            return context.getAssets()
                    .open(resolveFilePath(context, "map_visibility.json"));
        }
    }

}
