/*
 * Agenda form field model that Jackson reads from JSON and Android can parcel, writing id, type,
 * name, fieldId, secure and myagendaId and reading them back in the same sequence.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaForm extends MyAgendaFormBase {

    public MyAgendaForm() {
    }

    public MyAgendaForm(Long id) {
        super(id);
    }

    public MyAgendaForm(Long id, String type, String name, String fieldId, Boolean secure, Long myagendaId) {
        super(id, type, name, fieldId, secure, myagendaId);
    }

    /**
     * Static CREATOR that Android's Parcelable machinery finds by name to rebuild forms and to
     * size arrays of them.
     */
    public static final Parcelable.Creator<MyAgendaForm> CREATOR = new Parcelable.Creator<MyAgendaForm>() {
        @Override
        public MyAgendaForm createFromParcel(Parcel source) {
            return new MyAgendaForm(source);
        }

        @Override
        public MyAgendaForm[] newArray(int size) {
            return new MyAgendaForm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so null fields survive; a new field must be
        // added at the same position here and in the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(type);
        dest.writeValue(name);
        dest.writeValue(fieldId);
        dest.writeValue(secure);
        dest.writeValue(myagendaId);
    }

    @SuppressWarnings("unchecked")
    private MyAgendaForm(Parcel in) {
        // A read order that differs from writeToParcel would put values in the wrong fields or
        // fail on the cast.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.type = (String) in.readValue(cl);
        this.name = (String) in.readValue(cl);
        this.fieldId = (String) in.readValue(cl);
        this.secure = (Boolean) in.readValue(cl);
        this.myagendaId = (Long) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
