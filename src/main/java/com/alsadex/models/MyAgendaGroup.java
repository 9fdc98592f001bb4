/*
 * Agenda group model with an id and a name that Jackson reads from JSON and Android can send
 * through a Parcel.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaGroup extends MyAgendaGroupBase {

    public MyAgendaGroup() {
    }

    public MyAgendaGroup(Long id) {
        super(id);
    }

    public MyAgendaGroup(Long id, String name) {
        super(id, name);
    }

    /**
     * CREATOR is the static field Android uses to turn a Parcel back into a MyAgendaGroup.
     */
    public static final Parcelable.Creator<MyAgendaGroup> CREATOR = new Parcelable.Creator<MyAgendaGroup>() {
        @Override
        public MyAgendaGroup createFromParcel(Parcel source) {
            return new MyAgendaGroup(source);
        }

        @Override
        public MyAgendaGroup[] newArray(int size) {
            return new MyAgendaGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two values in fixed order, id then name; the private Parcel constructor reads them back
        // in that same order.
        dest.writeValue(id);
        dest.writeValue(name);
    }

    @SuppressWarnings("unchecked")
    private MyAgendaGroup(Parcel in) {
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.name = (String) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
