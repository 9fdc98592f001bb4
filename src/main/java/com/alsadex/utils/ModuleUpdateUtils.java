/*
 * Two preferences per module record the entity and the bundle address last installed. needsUpdate
 * compares them, and checks for index.html, against the current entity and address. update deletes
 * the folder, downloads and unpacks the zip, then writes the bundle key and the entity key only
 * once index.html is present. removeModuleCache deletes the folder and forgets the bundle address
 * but keeps the entity, so the next check asks for a download again.
 */
package com.alsadex.utils;

import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

/**
 * Keeps the web-app bundle (a zip with index.html) of a web module unpacked in
 * external storage .../cache/<moduleId>/, for the profile entity it was installed for.
 */
public class ModuleUpdateUtils {

    /**
     * A format pattern filled with the module id, giving each module its own key.
     */
    private static final String ENTITY_KEY = "webapp_entity_%s";
    private static final String BUNDLE_KEY = "webapp_bundle_%s";

    public static File getModuleDir(String moduleId) {
        // The folder sits under the app's directory on shared external storage, not in
        // getCacheDir.
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                + Application.getInstance().getPackageName() + "/cache/" + moduleId);
    }

    public static boolean needsUpdate(LnsEntity entity, MyAgendaV4Module module) {
        return module != null && needsUpdate(entity, module.getId(), module.getWebapp());
    }

    private static boolean needsUpdate(LnsEntity entity, String moduleId, String webapp) {
        if (entity == null || TextUtils.isEmpty(webapp)) {
            return false;
        }
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        // Any single mismatch triggers a reinstall: another entity, another bundle address, or a
        // missing index.html.
        return !entity.getId().equals(prefs.getString(String.format(ENTITY_KEY, moduleId), null))
                || !webapp.equals(prefs.getString(String.format(BUNDLE_KEY, moduleId), null))
                || !new File(getModuleDir(moduleId), "index.html").exists();
    }

    /**
     * Downloads and unpacks the module's bundle when needsUpdate; true when the bundle is in place.
     */
    public static boolean update(LnsEntity entity, MyAgendaV4Module module) {
        return module != null && update(entity, module.getId(), module.getWebapp());
    }

    /**
     * The same for any web module's bundle, given its id and address.
     */
    public static boolean update(LnsEntity entity, String moduleId, String webapp) {
        if (!needsUpdate(entity, moduleId, webapp)) {
            // Nothing needs downloading, but success still requires an entity and an unpacked
            // index.html.
            return entity != null && new File(getModuleDir(moduleId), "index.html").exists();
        }
        File dir = getModuleDir(moduleId);
        // The old folder goes first, so files from an earlier bundle never mix with the new one.
        deleteRecursively(dir);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(webapp).openConnection();
            unzip(connection.getInputStream(), dir);
        } catch (Exception e) {
            Timber.w(e, "Cannot install the web app of module %s", moduleId);
            // A partial unpack is removed, so no half-installed bundle can pass the index.html
            // test later.
            deleteRecursively(dir);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // A zip without a top-level index.html leaves the preferences untouched, so the next call
        // tries again.
        if (!new File(dir, "index.html").exists()) {
            return false;
        }
        Application.getInstance().getAppPreferences().edit()
                .putString(String.format(BUNDLE_KEY, moduleId), webapp).apply();
        // The entity key is written last; until it is, needsUpdate still sees a mismatch.
        updateModuleId(entity.getId(), moduleId);
        return true;
    }

    public static void updateModuleId(String entityId, String moduleId) {
        Application.getInstance().getAppPreferences().edit()
                .putString(String.format(ENTITY_KEY, moduleId), entityId).apply();
    }

    public static void removeModuleCache(String entityId, String moduleId) {
        deleteRecursively(getModuleDir(moduleId));
        // Removing the bundle key while keeping the entity makes needsUpdate true on the next
        // call, even for the same entity.
        Application.getInstance().getAppPreferences().edit()
                .remove(String.format(BUNDLE_KEY, moduleId))
                .putString(String.format(ENTITY_KEY, moduleId), entityId).apply();
    }

    private static void unzip(InputStream in, File dir) throws java.io.IOException {
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            // Entries are resolved against the canonical target folder. Any entry that resolves
            // outside it, such as "../x", aborts the whole unpack with an IOException.
            String root = dir.getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                String path = file.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new java.io.IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created for files whose directory entries are missing from
                // the zip or come later.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // A ZipInputStream reports end of data at the end of each entry, so the copy
                    // reads only the current entry.
                    StreamUtils.copy(zip, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void deleteRecursively(File file) {
        // listFiles returns null for a plain or missing file, which ends the recursion. The
        // results of delete are ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
