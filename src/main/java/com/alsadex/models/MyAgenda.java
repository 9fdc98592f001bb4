/*
 * Agenda model that Jackson reads from JSON and Android can pass between components as a
 * Parcelable, flattening id, driver, help and raz into a Parcel and rebuilding them in the same
 * order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgenda extends MyAgendaBase {

    public MyAgenda() {
    }

    public MyAgenda(Long id) {
        super(id);
    }

    public MyAgenda(Long id, String driver, String help, Boolean raz) {
        super(id, driver, help, raz);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<MyAgenda> CREATOR = new Parcelable.Creator<MyAgenda>() {
        @Override
        public MyAgenda createFromParcel(Parcel source) {
            return new MyAgenda(source);
        }

        @Override
        public MyAgenda[] newArray(int size) {
            return new MyAgenda[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type, so null fields survive; the private Parcel
        // constructor must read them back in exactly this order.
        dest.writeValue(id);
        dest.writeValue(driver);
        dest.writeValue(help);
        dest.writeValue(raz);
    }

    @SuppressWarnings("unchecked")
    private MyAgenda(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.driver = (String) in.readValue(cl);
        this.help = (String) in.readValue(cl);
        this.raz = (Boolean) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
