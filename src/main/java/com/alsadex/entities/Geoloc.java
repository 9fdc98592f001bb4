/*
 * Adds two float offsets, a label and a text to the type kept by AbstractGeoloc, and carries all
 * of them across a Parcel. writeToParcel writes offsetX, offsetY, label, text and the type's enum
 * name, and the Parcel constructor reads them back in that same order. Any new field must go at
 * the same position in both methods.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Geoloc extends AbstractGeoloc implements Parcelable, Serializable {

    private float offsetX, offsetY;

    private String label;

    private String text;

    public Geoloc(Parcel in) {
        this.offsetX = in.readFloat();
        this.offsetY = in.readFloat();
        this.setLabel(in.readString());
        this.text = in.readString();
        // the type is written as null when unset
        String typeName = in.readString();
        // valueOf throws IllegalArgumentException if the stored name matches no GeolocType
        // constant.
        this.geolocType = typeName == null ? null : GeolocType.valueOf(typeName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(offsetX);
        dest.writeFloat(offsetY);
        dest.writeString(label);
        dest.writeString(text);
        // Writes the name rather than the enum itself, so the reader can rebuild the value with
        // valueOf. Null stands for no type.
        dest.writeString(geolocType==null ? null : geolocType.name());
    }

    public void setLabel(String label) {
        this.label = label;
    }


    @Override
    public void setType(GeolocType type) {
        this.geolocType = type;
    }

    @Override
    public GeolocType getType() {
        return geolocType;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Geoloc> CREATOR = new Creator<Geoloc>() {
        @Override
        public Geoloc createFromParcel(Parcel source) {
            return new Geoloc(source);
        }

        @Override
        public Geoloc[] newArray(int size) {
            return new Geoloc[size];
        }
    };
}
