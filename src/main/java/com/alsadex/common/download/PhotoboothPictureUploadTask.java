/*
 * A queued task whose fields are Jackson properties, so it can be stored and rebuilt through the
 * no-argument constructor. execute then sends the file as image/jpeg with the module id, layer and
 * picture timestamp. Its int result tells success, missing input, network trouble and other
 * failures apart.
 */
package com.alsadex.common.download;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.Application;

import java.io.File;
import java.net.SocketTimeoutException;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;
import timber.log.Timber;

/**
 * Uploads a photobooth picture (a local JPEG file) to /photomaton/photo; waits for Wi-Fi when asked.
 */
public class PhotoboothPictureUploadTask extends EventTask {

    @JsonProperty("moduleId")
    private String moduleId;

    @JsonProperty("path")
    private String path;

    @JsonProperty("layer")
    private String layer;

    @JsonProperty("pictureTimestamp")
    private long pictureTimestamp;

    @SuppressWarnings("UnusedDeclaration")
    public PhotoboothPictureUploadTask() {
        // Jackson deserialization
    }

    public PhotoboothPictureUploadTask(long eventId, boolean needWifi, String moduleId, String path, String layer, long pictureTimestamp) {
        super(eventId, needWifi);
        this.moduleId = moduleId;
        this.path = path;
        this.layer = layer;
        this.pictureTimestamp = pictureTimestamp;
    }

    @Override
    protected int execute(Context context) {
        // Returns 4 without making a request when there is no event id, no path or no file on
        // disk.
        File file = path != null ? new File(path) : null;
        if (getEventId() == 0L || file == null || !file.exists()) {
            return 4;
        }
        try {
            Application.getInstance().getRequester(getEventId()).uploadPhotoboothPicture(moduleId, new TypedFile("image/jpeg", file), layer, pictureTimestamp);
            // Reached only when the requester call returns without throwing.
            return 1;
        } catch (RetrofitError error) {
            // Network errors and socket timeouts give 3, kept apart from other failures, which are
            // logged and give 2.
            if (error.getKind() == RetrofitError.Kind.NETWORK || error.getCause() instanceof SocketTimeoutException) {
                return 3;
            }
            Timber.w(error, "Failed to upload the photobooth picture");
        } catch (Exception e) {
            Timber.w(e, "Failed to upload the photobooth picture");
        }
        return 2;
    }
}
