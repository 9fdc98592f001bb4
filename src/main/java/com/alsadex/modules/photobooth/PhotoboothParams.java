/*
 * Carries one processing request from the photobooth fragment to PhotoboothProcessingService as a
 * Parcelable; PhotoboothImageTask reads its fields.
 */
package com.alsadex.modules.photobooth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo to frame and upload: the photo taken, the frame laid over it and the photobooth it
 * belongs to.
 */
public class PhotoboothParams implements Parcelable {

    public final long eventId;
    public final String moduleId;
    public final Uri photoUri;
    /** Image of the frame, null for none. */
    public final String frameUrl;
    /** Id of the frame, sent with the upload as its layer. */
    public final String layer;

    public PhotoboothParams(long eventId, String moduleId, Uri photoUri, String frameUrl, String layer) {
        this.eventId = eventId;
        this.moduleId = moduleId;
        this.photoUri = photoUri;
        this.frameUrl = frameUrl;
        this.layer = layer;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Changing one side alone
     * shifts and corrupts every later field.
     */
    protected PhotoboothParams(Parcel in) {
        eventId = in.readLong();
        moduleId = in.readString();
        photoUri = in.readParcelable(Uri.class.getClassLoader());
        frameUrl = in.readString();
        layer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(eventId);
        dest.writeString(moduleId);
        // The uri is written as a parcelable with the same flags and read back with Uri's class
        // loader.
        dest.writeParcelable(photoUri, flags);
        dest.writeString(frameUrl);
        dest.writeString(layer);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<PhotoboothParams> CREATOR = new Creator<PhotoboothParams>() {
        @Override
        public PhotoboothParams createFromParcel(Parcel in) {
            return new PhotoboothParams(in);
        }

        @Override
        public PhotoboothParams[] newArray(int size) {
            return new PhotoboothParams[size];
        }
    };
}
