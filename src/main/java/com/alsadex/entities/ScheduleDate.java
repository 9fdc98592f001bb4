/*
 * A date paired with an integer slot, parcelled through writeValue so that each value carries its
 * own type.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleDate extends AbstractPojo {
    private Date date;
    private int slot;

    public ScheduleDate() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.date);
        dest.writeValue(this.slot);
    }

    private ScheduleDate(Parcel in) {
        this.date = (Date) in.readValue(getClass().getClassLoader());
        // writeValue boxes slot as an Integer, so it comes back as an Integer and is unboxed here.
        // The date travels through writeValue's Serializable path.
        this.slot = (Integer) in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScheduleDate> CREATOR = new Parcelable.Creator<ScheduleDate>() {
        public ScheduleDate createFromParcel(Parcel source) {
            return new ScheduleDate(source);
        }

        public ScheduleDate[] newArray(int size) {
            return new ScheduleDate[size];
        }
    };
}
