package com.alsadex.modules.maphdm.map;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MapStorage {
    public static String externalMapRoot = "";
    private static boolean useExternal = true;
    private static String mapDataDir = "mapcore_data";
    public static String mapFolder = "";

    private static volatile String externalBaseDir = "";

    /**
     * Rebuilds both the map root under mapcore_data and the per-event base dir; if no external
     * files dir is available, the previous values stay.
     */
    public static String resolveBaseDir(Context context) {
        if(useExternal){
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null) {
                // mapFolder must be set before this call, otherwise the root ends at mapcore_data.
                externalMapRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/"+ mapDataDir + "/" + mapFolder;
                externalBaseDir = externalDir.getAbsolutePath() + File.separator
                        + Application.getInstance().getCurrentEventId();
            }
            return externalBaseDir;
        } else {
            return MapFallbackStorage.resolveBaseDir(context);
        }
    }

    /**
     * Returns the base directory for map files (app external files dir + event id),
     * or the map version name if it could not be resolved.
     */
    public static String getMapDir(Context context) {
        if(useExternal){
            // The base dir is cached after the first resolve, so a later change of event id is not
            // picked up.
            if (TextUtils.isEmpty(externalBaseDir)) {
                resolveBaseDir(context);
            }
            if (!TextUtils.isEmpty(externalBaseDir)) {
                return externalBaseDir;
            }
            // When no base dir can be resolved, only the event id itself is returned as a relative
            // name.
            return getMapVersion(context);
        } else {
            return MapFallbackStorage.getMapDir(context);
        }
    }

    /**
     * Returns full file path for given file name inside the base directory,
     * or falls back to resolveFilePath() when the base directory doesn't exist.
     */

    public static String resolveMapFile(Context context, String fileName){
        if(useExternal){
            if (TextUtils.isEmpty(externalBaseDir)) {
                resolveBaseDir(context);
            }
            // The returned path may point to a missing file; only the base dir is checked.
            if(new File(externalBaseDir).exists()){
                String filePath = externalBaseDir + File.separator + fileName;
                Log.d("ExternalStorageMapUtil", "File1 " + filePath + " exist: " + new File(filePath).exists());
                return filePath;
            } else {
                // With no base dir on disk, falls back to the event folder or the shared hdmmap
                // folder.
                return resolveFilePath(context, fileName);
            }
        } else {
            return MapFallbackStorage.resolveMapFile(context,fileName);
        }
    }


    /**
     * @return map version base directory name
     */
    public static String getMapVersion(Context context) {
        if(useExternal){
            return String.valueOf(Application.getInstance().getCurrentEventId());
        } else {
            return MapFallbackStorage.getMapVersion(context);
        }
    }

    /**
     * Resolves relative-ish file path.
     * Returns either "<externalMapRoot>/<fileName>" or "<externalMapRoot>/hdmmap/<fileName>"
     * depending on where the file exists.
     */
    public static String resolveFilePath(Context context, String fileName){
        if (useExternal) {
            if (hasMapFile(context, fileName)) {
                // This branch returns the path of the file found directly under the map root.
                return externalMapRoot + File.separator + fileName;
            } else {
                return (externalMapRoot + "/hdmmap") + File.separator + fileName;
            }
        } else {
            return MapFallbackStorage.resolveFilePath(context, fileName);
        }
    }

    /**
     * Checks whether the map bundle contain file with given name
     *
     * @return true if configuration file was found, false otherwise
     */
    public static boolean hasMapFile(Context context, String fileName){
        if (useExternal){
            boolean fileExist = false;
            try {
                // Looks in the map root, which is also where the returned path points.
                fileExist = (new File(externalMapRoot, fileName)).exists();
            } catch (Exception e) {
                Log.e("ExternalStorageMapUtil", "Error - checkFileInAssert", e);
            }
            return fileExist;
        } else {
            return MapFallbackStorage.hasMapFileInAssets(context, fileName);
        }
    }

    /**
     * Returns configuration file full path.
     *
     * @return path of configuration file
     */
    public static String getMapConfigPath(Context context) {
        if (useExternal) {
            // Built directly from mapFolder without consulting the base dir.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/" + mapDataDir + "/" + mapFolder + "/hdmmap/map_resources.plist";
        } else {
            return MapFallbackStorage.getMapConfigPath(context);
        }
    }



    /**
     * Opens file input stream for map configuration file.
     *
     * @return InputStream - configuration file input stream
     * @throws IOException if configuration file wasn't found
     */
    public static InputStream openMapConfig(Context context) throws IOException {
        if (useExternal) {
            String mapConfigPath = getMapConfigPath(context);

            Log.d("ExternalStorageMapUtil", "PATH for config file:" + mapConfigPath);
            File configFile = new File(mapConfigPath);
            if (configFile.exists()) {
                return new FileInputStream(configFile);
            } else {
                // Falls back to the resolved path when the config is missing from hdmmap; opening
                // it can still fail with FileNotFoundException.
                return new FileInputStream(new File(resolveFilePath(context, "map_resources.plist")));
            }
        } else {
            return MapFallbackStorage.openMapConfig(context);
        }
    }

    public static String getVisibilityPath(Context context) {
        if (useExternal) {
            return resolveMapFile(context, "map_visibility.json");
        } else {
            return MapFallbackStorage.getVisibilityPath(context);
        }
    }

    public static InputStream openVisibilityConfig(Context context) throws IOException {
        if (useExternal) {
            String visConfigPath = getVisibilityPath(context);

            Log.d("ExternalStorageMapUtil", "PATH for visibility config file:" + visConfigPath);
            File configFile = new File(visConfigPath);
            if (configFile.exists()) {
                return new FileInputStream(configFile);
            } else {
                return new FileInputStream(new File(resolveFilePath(context, "map_visibility.json")));
            }
        } else {
            return MapFallbackStorage.openVisibilityConfig(context);
        }
    }
}
