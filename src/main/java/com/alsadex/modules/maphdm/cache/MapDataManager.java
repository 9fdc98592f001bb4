/*
 * Installs, downloads, unpacks and prunes per-map data folders under the app's external data path.
 * prepare must run first: it stores the event id, map id and zip URL in static fields and derives
 * the map folder, zip file name and preference key that installMapData, downloadZip, unzipMap and
 * deleteStaleMaps read later. A preference entry per map records the zip name last installed or
 * downloaded, so a matching entry skips reinstalling. The upToDate flag is overwritten by install
 * and download results and read through getUpToDate.
 */
package com.alsadex.modules.maphdm.cache;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alsadex.Application;
import com.alsadex.models.MapHDMobilModule;

import org.apache.http.util.ByteArrayBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MapDataManager {

    private static long eventId;
    private static String cacheRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName();
    private static String mapId;
    private static String mapDir = "";
    private static String dataFolder = "mapcore_data";
    private static String zipPrefKey;

    /**
     * Default name, replaced in prepare by the last path segment of zipUrl.
     */
    private static String zipName = "DeepMap.zip";

    private static String zipUrl;
    
    private static AssetManager assets;
    private static boolean upToDate;

    public static void prepare(long eventId, String mapId, String zipUrl, boolean upToDate){
        MapDataManager.eventId = eventId;
        MapDataManager.mapId = mapId;
        MapDataManager.zipUrl = zipUrl;
        MapDataManager.upToDate = upToDate;
        // Example: mapId "7" and zipUrl "x/y/map.zip" give key "maphdmobil_zip_file_7", mapDir
        // cacheRoot + "/mapcore_data/7" and zipName "map.zip".
        zipPrefKey = "maphdmobil_zip_file_" + mapId;
        mapDir = cacheRoot + "/" + dataFolder + "/" + mapId;
        zipName = lastSegment(zipUrl);
        assets = Application.getInstance().getAssets();
        // Runs last because it reads assets, mapDir, zipName and zipPrefKey set above.
        installMapData();
    }

    /**
     * Copies map data from assets dir to cache dir.
     */
    private static void installMapData() {
        // A "<zipName>.txt" marker in the assets root signals that the zip itself is bundled as an
        // asset.
        String fileToCheck = zipName + ".txt";
        String fileInCache = zipName;
        SharedPreferences prefs = Application.getInstance()
                .getAppPreferences();

        String files[];

        try {
            files = assets.list("");

            List<String> list = Arrays.asList(files);
            if (list.contains(fileToCheck)) {
                // the zip is bundled in the assets - install it if not done yet
                if (!fileInCache.equals(prefs.getString(zipPrefKey, ""))) {
                    // Copying happens only when the preference does not yet hold this zip name and
                    // the zip is not already in mapDir, so a changed URL file name triggers a
                    // fresh install.
                    if(!(new File(mapDir, fileInCache)).exists()){
                        String hdmPath = mapDir + "/hdmmap";
                        File folder = new File(hdmPath);
                        if (!folder.exists())
                            folder.mkdirs();
                        // copy assets folder hdmmap from assets to mapDir
                        copyAssetsDir("hdmmap", hdmPath);
                        // Creating hdmmap above also creates mapDir, so this file can be opened;
                        // if opening or copying throws, the catch skips the preference write and a
                        // later prepare tries again.
                        copyStream(assets.open(fileInCache), new FileOutputStream(new File(mapDir, fileInCache)));
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(zipPrefKey, fileInCache);
                    editor.apply();
                }
                // With a bundled zip the flag ends false whether or not anything was copied.
                setUpToDate(false);
            } else {
                // Without the marker only the hdmmap asset folder is copied, and the flag is true
                // just when this zip name was not yet recorded.
                if (!fileInCache.equals(prefs.getString(zipPrefKey, ""))) {
                    if(!(new File(mapDir, fileInCache)).exists()){
                        String hdmPath = mapDir + "/hdmmap";
                        File folder = new File(hdmPath);
                        if (!folder.exists())
                            folder.mkdirs();
                        // copy assets folder hdmmap from assets to mapDir
                        copyAssetsDir("hdmmap", hdmPath);
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(zipPrefKey, fileInCache);
                    editor.apply();
                    setUpToDate(true);
                } else {
                    setUpToDate(false);
                }
            }
        } catch (IOException e) {
            // If the asset root cannot be listed, nothing is installed and the flag is false.
            setUpToDate(false);
        }

    }

    /**
     * Removes every folder under mapcore_data whose name is not the id of a map row in the session
     * of the event set by prepare. Example: rows with ids "3" and "5" and folders 3, 4 and 5 keep
     * 3 and 5 and delete 4 with its contents.
     */
    public static void deleteStaleMaps() {
        // Check which maps should stay
        List<MapHDMobilModule> mapList = Application.getInstance().getSession(eventId)
                .getMapHDMobilModuleDao().queryBuilder().build().list();
        int listSize = mapList.size();
        String[] mapIds = new String[listSize];
        for(int i=0; i<mapList.size(); i++){
            // Rows with an empty id leave a null slot, which never equals a folder name, so such
            // rows protect no folder.
            if(!TextUtils.isEmpty(mapList.get(i).getId())){
                mapIds[i] = mapList.get(i).getId();
            }
        }

        String mapDataRoot = cacheRoot + "/" + dataFolder;
        File mapData = new File(mapDataRoot);
        boolean delete = true;
        if (mapData.exists() && mapData.isDirectory()) {
            String[] mapsList = mapData.list();
            String map;
            for (int i = 0; i < mapsList.length; i++) {
                map = mapsList[i];
                for(int j=0; j<listSize; j++){
                    // check if this map isn't in our list of available maps
                    if(map.equals(mapIds[j])){
                        delete = false;
                    }
                }
                if(delete){
                    deleteRecursively(new File(mapDataRoot, map));
                }
                delete = true;
            }
        }
    }

    /**
     * Depth-first: children go before their directory, since File.delete does not remove a
     * non-empty directory.
     */
    private static void deleteRecursively(File aFile) {
        if (aFile.isDirectory()) {
            File[] listOfFiles = aFile.listFiles();
            for (File tmpFile : listOfFiles) {
                deleteRecursively(tmpFile);
            }
        }
        aFile.delete();
    }

    private static String lastSegment(String url) {
        // Takes the text after the last "/", e.g. "x/y/map.zip" gives "map.zip"; split drops
        // trailing empty strings, so "x/y/" gives "y".
        String fileName = url.split("/")[url.split("/").length - 1];
        return fileName;
    }

    public static void setUpToDate(boolean up){
        upToDate = up;
    }

    public static boolean getUpToDate(){
        return upToDate;
    }

    /**
     * Copies InputStream to OutputStream (continuously)
     *
     * @param in
     * @param out
     * @throws IOException
     */
    private static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        // Copies in 1 KB chunks until read returns -1; only the input is closed here.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
    }

    /**
     * copy asset dir
     *
     * @param srcDir source asset dir
     * @param dstDir destination dir
     */
    private static void copyAssetsDir(String srcDir, String dstDir) {
        // check if destination dir exists, otherwise create it
        File dir = new File(dstDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // get list of all files
        String[] children = null;
        // A listing failure is logged and leaves children null, so nothing is copied beyond the
        // destination folder.
        try {
            children = assets.list(srcDir);
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }

        if (children != null)
            // handle each recursively
            for (String filename : children) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    // An asset path with children is treated as a folder and copied recursively;
                    // anything else is opened as a file.
                    if (assets.list(srcDir + "/" + filename).length > 0) {
                        // if folder - start new copyAssetsDir from this folder
                        copyAssetsDir(srcDir + "/" + filename, dstDir + "/"
                                + filename);
                        in = null;
                        out = null;

                        continue;
                    } else {
                        // copy file
                        in = assets.open(srcDir + "/" + filename);
                        out = new FileOutputStream(new File(dir, filename));
                        copyStream(in, out);
                    }
                } catch (IOException e) {
                    // A failed entry is logged and the loop goes on with the next one.
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                } finally {
                    // Closing here covers failures before or during the copy, when copyStream
                    // never reached its own close.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
    }

    /**
     * Downloads zipUrl into <mapcore_data>/<mapId>/<zipName> and records zipName in the map's
     * preference entry; the URL, file name and key come from the last prepare, while mapId only
     * picks the folder.
     */
    public static void downloadZip(String mapId){
        final String folderPath = cacheRoot + "/" + dataFolder + "/" + mapId;
        SharedPreferences prefs = Application.getInstance()
                .getAppPreferences();
        // This path is relative to the process working directory, not to the map folder.
        File wrongFolder = new File(zipName);
        if (wrongFolder.exists() && wrongFolder.isDirectory()) {
            wrongFolder.delete();
        }
        try {
            final URL url = new URL(zipUrl);
            // Writes into the map folder; the folder must already exist or the FileOutputStream
            // fails.
            final File file = new File(folderPath, zipName);
            URLConnection ucon;
            InputStream is;
            BufferedInputStream bis;
            int current = 0;
            /* Define InputStreams to read from the URLConnection. */
            ucon = url.openConnection();
            is = ucon.getInputStream();
            bis = new BufferedInputStream(is);
            /*
             * Read bytes to the Buffer until there is nothing more to read(-1).
			 */
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            // Reads the whole response one byte at a time into a growable buffer starting at 5000
            // bytes, so the full zip sits in memory before it is written.
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
			/* Write the bytes read to the zip file. */
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            // Reached only after the file was written, so a failed download leaves the preference
            // unchanged.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(zipPrefKey, zipName);
            editor.apply();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("tag", "Failed to download map zip: " + zipName, e);
        }
        // Runs after both success and failure, so a download always leaves the flag false.
        setUpToDate(false);
    }

    /**
     * Unpacks <mapcore_data>/<mapId>/<zipName> into its hdmmap subfolder, then deletes the zip;
     * extract logs and swallows its errors, so the zip is deleted even when extraction stopped
     * partway.
     */
    public static void unzipMap(String mapId){
        final String folderPath = cacheRoot + "/" + dataFolder + "/" + mapId;
        final String hdmPath = folderPath + "/hdmmap";
        ZipExtractor ext = new ZipExtractor(folderPath + "/" + zipName, hdmPath);
        ext.extract();

        File backupFile = new File(folderPath, zipName);
        if (backupFile.exists() && !backupFile.isDirectory()) {
            backupFile.delete();
        }
    }

    /**
     * Its fields are static, so each new extractor replaces the paths of any earlier one; the
     * constructor also creates the target folder.
     */
    private static class ZipExtractor {

        private static String zipPath;
        private static String targetDir;

        public ZipExtractor(String zipFilePath, String exportDir) {
            zipPath = zipFilePath;
            targetDir = exportDir;
            ensureDirectory("");
        }

        public void extract() {
            FileInputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream(zipPath);
                ZipInputStream zipInputStream = new ZipInputStream(
                        fileInputStream);
                ZipEntry ze = null;

                // Any exception ends the whole loop; entries already written stay on disk.
                while ((ze = zipInputStream.getNextEntry()) != null) {
                    File entryFile = resolveEntry(ze.getName());
                    // Entries that would land outside the target folder are skipped.
                    if (entryFile == null) {
                        zipInputStream.closeEntry();
                        continue;
                    }
                    if (ze.isDirectory()) {
                        if (!entryFile.isDirectory()) {
                            entryFile.mkdirs();
                        }
                    } else {
                        // The parent folder of a file entry is created here if no earlier
                        // directory entry made it.
                        File parentDir = entryFile.getParentFile();
                        if (parentDir != null && !parentDir.isDirectory()) {
                            parentDir.mkdirs();
                        }
                        FileOutputStream fileoutputstream = new FileOutputStream(
                                entryFile);
                        BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(
                                fileoutputstream);
                        int readBytes = 0;
                        byte buffer[] = new byte[1024];
                        while ((readBytes = zipInputStream.read(buffer)) != -1) {
                            bufferedoutputstream.write(buffer, 0, readBytes);
                        }
                        zipInputStream.closeEntry();
                        bufferedoutputstream.close();
                        fileoutputstream.close();

                    }

                }
                zipInputStream.close();

            } catch (Exception ex) {
                Log.e("tag", "Failed to extract map zip: " + zipPath, ex);
            }
        }

        /**
         * Compares canonical paths, so ".." segments and symbolic links are resolved first; "../x"
         * lands outside and returns null, and the added separator stops a sibling such as
         * "hdmmap2" passing the prefix test for "hdmmap".
         */
        private static File resolveEntry(String entryName) throws IOException {
            File base = new File(targetDir).getCanonicalFile();
            File file = new File(base, entryName).getCanonicalFile();
            if (!file.equals(base)
                    && !file.getPath().startsWith(base.getPath() + File.separator)) {
                return null;
            }
            return file;
        }

        /**
         * An empty sub-path makes the File refer to targetDir itself.
         */
        private static void ensureDirectory(String inSubPath) {
            File file = new File(targetDir, inSubPath);
            if (!file.isDirectory()) {
                file.mkdirs();
            }
        }
    }
}
