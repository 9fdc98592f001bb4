/*
 * Agenda event that can be passed through an Android Parcel and that reports its length in hours.
 * writeToParcel and the private Parcel constructor must handle the same eleven values in the same
 * order, because values are read back by position. getNbHours computes the duration from the two
 * dates once and caches it in nbHour.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MyAgendaEvent extends MyAgendaEventBase {

    public MyAgendaEvent() {
        super();
    }

    public MyAgendaEvent(Long id) {
        super(id);
    }

    public MyAgendaEvent(Long id, String name, Date startDate, Date endDate, String location, String target, String targettype, String company, String desc, String user, Long nameId) {
        super(id, name, startDate, endDate, location, target, targettype, company, desc, user, nameId);
    }

    /**
     * -1 marks the duration as not yet computed. The field is not written to the parcel, so an
     * unparcelled copy computes it again.
     */
    float nbHour = -1;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. writeValue records each
        // value's type with it, so null fields round-trip as null.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(location);
        dest.writeValue(target);
        dest.writeValue(targettype);
        dest.writeValue(company);
        dest.writeValue(desc);
        dest.writeValue(user);
        dest.writeValue(nameId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyAgendaEvent> CREATOR = new Parcelable.Creator<MyAgendaEvent>() {
        public MyAgendaEvent createFromParcel(Parcel in) {
            return new MyAgendaEvent(in);
        }

        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

    private MyAgendaEvent(Parcel in) {
        // Class loader handed to readValue when it rebuilds each written value.
        ClassLoader loader = getClass().getClassLoader();

        this.id = (Long) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.startDate = (Date) in.readValue(loader);
        this.endDate = (Date) in.readValue(loader);
        this.location = (String) in.readValue(loader);
        this.target = (String) in.readValue(loader);
        this.targettype = (String) in.readValue(loader);
        this.company = (String) in.readValue(loader);
        this.desc = (String) in.readValue(loader);
        this.user = (String) in.readValue(loader);
        this.nameId = (Long) in.readValue(loader);
    }

    public float getNbHours() {
        // After the first call, the cached value is returned even if the dates change later. A
        // null startDate or endDate throws NullPointerException on the first call.
        if (nbHour < 0) {
            // Difference in whole seconds. Example: start 09:00:00 and end 10:30:00 give 5400 s,
            // and 5400 / 3600 = 1.5 hours. An end equal to or before the start yields 0.
            long diff = (this.endDate.getTime() / 1000) - (this.startDate.getTime() / 1000);
            if (diff <= 0) {
                nbHour = 0;
            } else {
                nbHour = diff / (float) 3600.0;
            }
        }
        return nbHour;
    }

}
