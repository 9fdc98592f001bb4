/*
 * Model of id, mediaId and cateId that also travels through Android Parcels: writeToParcel writes
 * the three fields, and CREATOR rebuilds the object through the private Parcel constructor, which
 * reads them in that same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AMediaCate extends AMediaCateBase {

    public AMediaCate() {
    }

    public AMediaCate(Long id) {
        super(id);
    }

    public AMediaCate(Long id, String mediaId, String cateId) {
        super(id, mediaId, cateId);
    }

    public static final Parcelable.Creator<AMediaCate> CREATOR = new Parcelable.Creator<AMediaCate>() {
        @Override
        public AMediaCate createFromParcel(Parcel source) {
            return new AMediaCate(source);
        }

        @Override
        public AMediaCate[] newArray(int size) {
            return new AMediaCate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null id or string survives the round
        // trip.
        dest.writeValue(id);
        dest.writeValue(mediaId);
        dest.writeValue(cateId);
    }

    @SuppressWarnings("unchecked")
    private AMediaCate(Parcel in) {
        // Reads must follow the write order exactly; a swap gives a ClassCastException or
        // exchanged fields.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.mediaId = (String) in.readValue(cl);
        this.cateId = (String) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
