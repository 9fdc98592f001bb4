/*
 * Static helpers for files: resolving a Uri to a File or MIME type, building and splitting file
 * names, choosing a document icon by extension, and copying, moving and deleting files by path.
 * For content Uris the resolver is queried for the MediaStore DATA path (and MIME type). That path
 * is then fed back through the public resolver methods, so each Uri helper and its content-query
 * partner call each other. Failures show up as null results or logged warnings, not exceptions.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alsadex.goomeo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
    /**
     * The file sits in the app's private files directory and is named by the URL's hashCode; a
     * hash of -12345 gives "-12345.image". This only builds the File object and does not create
     * the file.
     */
    public static File getImageCacheFile(Context context, String comparableUrl) {
        return new File(context.getFileStreamPath(comparableUrl.hashCode() + ".image")
                .getAbsolutePath());
    }

    public static File getFileFromUri(ContentResolver contentResolver, Uri uri) {
        File file = null;
        if (uri == null) {
            return null;
        }

        // Content Uris are resolved through the media DATA column. Any other scheme is treated as
        // a plain path, which must already exist.
        if ("content".equals(uri.getScheme())) {
            file = getFileFromContentUri(contentResolver, uri);
        } else {
            file = new File(uri.getPath());
            if (!file.exists()) {
                return null;
            }
        }

        return file;
    }

    private static File getFileFromContentUri(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        File file = null;
        try {
            cursor = contentResolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                // The stored path is parsed back into a Uri and re-enters getFileFromUri. A plain
                // path has no content scheme, so it takes the file branch and its existence check.
                file = getFileFromUri(contentResolver, Uri.parse(cursor.getString(0)));
            } else {
                return null;
            }

        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return file;
    }

    public static String getMimeType(ContentResolver contentResolver, Uri uri) {
        String mimeType = null;
        if (uri == null) {
            return null;
        }

        if ("content".equals(uri.getScheme())) {
            mimeType = getMimeTypeFromContentUri(contentResolver, uri);
        } else {
            File file = new File(uri.getPath());
            if (!file.exists()) {
                return null;
            }
            // The extension is taken from the absolute path, and an unknown extension leaves the
            // result null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
        }

        return mimeType;
    }

    private static String getMimeTypeFromContentUri(ContentResolver contentResolver, Uri uri) {
        String mimeType = null;
        Cursor cursor = null;
        try {
            String[] columns = new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE};
            cursor = contentResolver.query(uri, columns, null, null, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                // Column 1 is MIME_TYPE and column 0 is DATA, matching the order in columns. An
                // empty type falls back to resolving the stored path by its extension.
                mimeType = cursor.getString(1);
                if (TextUtils.isEmpty(mimeType)) {
                    mimeType = getMimeType(contentResolver, Uri.parse(cursor.getString(0)));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mimeType;
    }

    public static String createTimestampName(String extension) {
        StringBuilder builder = new StringBuilder();
        // The pattern uses the default time zone and locale. Appending the millisecond clock tells
        // apart names made within the same second, unless they fall in the same millisecond. For
        // extension "jpg" the result looks like "<yyyyMMdd_HHmmss>_<millis>.jpg"; an empty
        // extension adds no dot.
        builder.append(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        builder.append('_');
        builder.append(System.currentTimeMillis());
        if (!TextUtils.isEmpty(extension)) {
            builder.append('.');
            builder.append(extension);
        }
        return builder.toString();
    }

    /**
     * Returns a dot plus the text after the last dot, so "a.tar.gz" gives ".gz". A name with no
     * dot gets a dot in front of the whole name: "readme" gives ".readme".
     */
    public static String getExtension(String str) {
        String ext[] = str.split("\\.");
        return "." + ext[ext.length - 1];
    }

    /**
     * Drops the last dot-separated part and rejoins the rest, so "a.tar.gz" gives "a.tar".
     */
    public static String removeExtension(String str) {
        String[] parts = str.split("\\.");
        return join(".", removeAt(parts.length - 1, parts));
    }

    public static String join(String delimiter, String[] array) {
        StringBuffer buffer = new StringBuffer();

        for (int index = 0; index < array.length; ++index) {
            // This is true for every element after the first, so the delimiter only goes between
            // elements. An empty array yields "".
            if ((index + 1) > 1) {
                buffer.append(delimiter);
            }
            buffer.append(array[index]);
        }

        return buffer.toString();
    }

    /**
     * Returns a copy one element shorter, without array[index]. The array must not be empty:
     * length 0 would request a size of -1 and throw NegativeArraySizeException.
     */
    public static String[] removeAt(int index, String[] array) {
        String[] newArray = new String[array.length - 1];
        for (int i = 0, pos = 0; i < array.length; i++, pos++) {
            if (i == index) {
                // Cancels the loop's pos++ so that later elements shift left. Removing index 1
                // from [a, b, c] gives [a, c].
                pos--;
            } else {
                newArray[pos] = array[i];
            }
        }
        return newArray;
    }

    public static int getDocumentIconRes(String localPath) {
        String ext = FileUtils.getExtension(localPath);
        // The comparison is case-sensitive, so ".PDF" falls through to the generic document icon.
        if (ext.equals(".ppt") || ext.equals(".pptx")
                || ext.equals(".pps") || ext.equals(".ppsx")) {
            return R.drawable.ic_action_ppt_holo_dark;
        } else if (ext.equals(".doc") || ext.equals(".docx")) {
            return R.drawable.ic_action_doc_holo_dark;
        } else if (ext.equals(".xls") || ext.equals(".xlsx")) {
            return R.drawable.ic_action_xls_holo_dark;
        } else if (ext.equals(".pdf")) {
            return R.drawable.ic_action_pdf_holo_dark;
        } else if (ext.equals(".mp3")) {
            return R.drawable.ic_action_mp3_holo_dark;
        } else {
            return R.drawable.ic_action_document_holo_dark;
        }
    }

    public static void copyFile(String sourcePath, String destPath, boolean overwrite) {
        File destDir = null;
        File to = null;

        to = new File(destPath);
        // An existing directory is itself the target folder. Otherwise the parent of destPath is
        // created if it is missing.
        if (to.isDirectory()) {
            destDir = to;
        } else {
            destDir = to.getParentFile();
        }

        if (destDir != null && !destDir.exists()) {
            destDir.mkdirs();
        }

        // Without overwrite, an existing destination is left unchanged and nothing is copied.
        if (!overwrite && to.exists()) {
            return;
        }

        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(sourcePath);
            // Opened with append false, so an existing destination is truncated before the copy.
            // Data then moves in 1024-byte chunks until read reports no more bytes.
            fos = new FileOutputStream(destPath, false);
            buffer = new byte[1024];
            int read;
            while ((read = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
        } catch (FileNotFoundException exception) {
            timber.log.Timber.w(exception, "FileNotFoundException");
        } catch (IOException e) {
            timber.log.Timber.w(e, "IOException");
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * copyFile reports no error, so the source is deleted only when the destination is a file
     * whose length matches the source.
     */
    public static void moveFile(String sourcePath, String destPath) {
        File from = new File(sourcePath);
        File to = new File(destPath);
        copyFile(sourcePath, destPath, true);
        if (to.isFile() && to.length() == from.length()) {
            from.delete();
        }
    }

    public static void deleteFile(String path) {
        // Null or empty paths are ignored, as are files that do not exist; the result of delete is
        // not checked.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
