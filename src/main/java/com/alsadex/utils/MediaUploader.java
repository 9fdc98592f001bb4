/*
 * Turns a content URI into a typed file and sends it through the current event's requester. It can
 * also send a thumbnail made from it. Only after every upload succeeds does it store the returned
 * file name on the note and save the note. urlExists later checks whether a stored blob name can
 * be fetched.
 */
package com.alsadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.entities.SyncableNote;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Uploads note media to /myvisit/uploadFile (and a "<id>_tb" JPEG thumbnail for photos and
 * videos); the file name of the URL the server answers becomes the note's blob.
 */
public class MediaUploader {

    private static final int THUMBNAIL_SIZE = 256;

    public static TypedFile createTypedFile(Context context, String uri) {
        Uri parsed = Uri.parse(uri);
        File file = FileUtils.getFileFromUri(context.getContentResolver(), parsed);
        String mimeType = FileUtils.getMimeType(context.getContentResolver(), parsed);
        // Null means the URI maps to no file or no mime type; saveMediaWithThumbnail treats that
        // as a failed upload.
        if (file == null || TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return new TypedFile(mimeType, file);
    }

    public static boolean saveMediaWithThumbnail(Context context, SyncableNote note, TypedFile file, boolean withThumbnail) throws IOException {
        if (file == null) {
            return false;
        }
        // The note's id names the main file, and the note's type is sent with it; the thumbnail
        // reuses the id with a suffix.
        String url = upload(note.getId(), note, file, note.getNoteType());
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (withThumbnail) {
            File thumbnail = createThumbnail(context, note, file);
            // A failed thumbnail fails the whole save even though the main file was already sent,
            // and the note is left unchanged.
            if (thumbnail == null || TextUtils.isEmpty(upload(note.getId() + "_tb", note, new TypedFile("image/jpeg", thumbnail), "thumbnail"))) {
                return false;
            }
        }
        // Only the last path segment is kept: an answer ending in "/abc.jpg" stores "abc.jpg".
        note.setAzureBlob(url.substring(url.lastIndexOf('/') + 1));
        // Clearing the flag before update saves the note as matching the server.
        note.setIsUpdated(false);
        note.update();
        return true;
    }

    /**
     * True when a HEAD request on the protected file of this blob name answers 200.
     */
    public static boolean urlExists(String blob) {
        HttpURLConnection connection = null;
        try {
            // The base address comes from a system property when it is set, otherwise from a fixed
            // default. The blob name is appended without encoding.
            connection = (HttpURLConnection) new URL(System.getProperty("goomeo.blob.url", "https://blobstorage.example/protected/") + blob).openConnection();
            connection.setRequestMethod("HEAD");
            // Any failure, from the network or from parsing, counts as missing instead of being
            // thrown.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String upload(String fileId, SyncableNote note, TypedFile file, String type) throws IOException {
        Response response = Application.getInstance().getRequester(Application.getInstance().getCurrentEventId())
                .uploadMyVisitFile(fileId, String.valueOf(note.getTimestamp()), file, type);
        // A missing response or body returns null, which callers treat as a failed upload.
        if (response == null || response.getBody() == null) {
            return null;
        }
        JsonNode json = JsonUtils.getObjectMapper().readTree(response.getBody().in());
        // Only the "url" field of the JSON body is used; a reply without it also counts as a
        // failure.
        return json != null && json.hasNonNull("url") ? json.get("url").asText() : null;
    }

    private static File createThumbnail(Context context, SyncableNote note, TypedFile file) throws IOException {
        Bitmap bitmap;
        if (file.mimeType().startsWith("video")) {
            // Videos get a frame from the platform's video thumbnailer. Other types are decoded as
            // bitmaps and centre-cropped to 256 by 256.
            bitmap = ThumbnailUtils.createVideoThumbnail(file.file().getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.file().getAbsolutePath()), THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        }
        if (bitmap == null) {
            return null;
        }
        // The cache file name is the same on every call for one note, so a later thumbnail
        // replaces the earlier one.
        File thumbnail = new File(context.getCacheDir(), note.getId() + "_tb.jpg");
        OutputStream out = new FileOutputStream(thumbnail);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return thumbnail;
    }
}
