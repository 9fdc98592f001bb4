/*
 * Badge model that also crosses Android Parcels: writeToParcel writes its nine fields in a fixed
 * order, and CREATOR rebuilds it through the private Parcel constructor, which must read them back
 * in exactly that order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge extends BadgeBase {

    public Badge() {
    }

    public Badge(Long id) {
        super(id);
    }

    public Badge(Long id, Long evt_id, String url, String type, String params, String name, String input, String method, String codetype) {
        super(id, evt_id, url, type, params, name, input, method, codetype);
    }

    /**
     * newArray backs typed array creation for Parcel readers; createFromParcel defers to the
     * private constructor.
     */
    public static final Parcelable.Creator<Badge> CREATOR = new Parcelable.Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel source) {
            return new Badge(source);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag, so nulls and the Long evt_id round-trip.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(url);
        dest.writeValue(type);
        dest.writeValue(params);
        dest.writeValue(name);
        dest.writeValue(input);
        dest.writeValue(method);
        dest.writeValue(codetype);
    }

    @SuppressWarnings("unchecked")
    private Badge(Parcel in) {
        // A new field must be added at the same position here and in writeToParcel; any drift
        // throws ClassCastException or shifts values.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.evt_id = (Long) in.readValue(cl);
        this.url = (String) in.readValue(cl);
        this.type = (String) in.readValue(cl);
        this.params = (String) in.readValue(cl);
        this.name = (String) in.readValue(cl);
        this.input = (String) in.readValue(cl);
        this.method = (String) in.readValue(cl);
        this.codetype = (String) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
