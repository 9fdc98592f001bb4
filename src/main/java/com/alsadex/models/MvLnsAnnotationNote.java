/*
 * Makes an annotation note Parcelable so it can be passed between Android components.
 * writeToParcel writes the fields, and the Parcel constructor, reached through CREATOR, reads them
 * back in the same order. toString and getSectionAbbreviation give a short textual view and the
 * linked field's abbreviation.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAnnotationNote extends MvLnsAnnotationNoteBase implements Parcelable {

    public MvLnsAnnotationNote() {
    }

    public MvLnsAnnotationNote(String id) {
        super(id);
    }

    public MvLnsAnnotationNote(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        super(id, visitId, fieldId, note, text, offsetStart, length, stabilo, timestamp, isDeleted);
    }

    /**
     * Reads must follow exactly the order writeToParcel writes: id, note, text, then the six
     * nullable values; any reordering would load values into the wrong fields. isDeleted is not
     * among the written values, so it is not carried across.
     */
    protected MvLnsAnnotationNote(Parcel in) {
        id = in.readString();
        note = in.readString();
        text = in.readString();
        // Reading values: offsetStart, length, stabilo, visitId, fieldId and timestamp travel
        // as nullable values, so unset fields stay null.
        offsetStart = (Integer) in.readValue(Integer.class.getClassLoader());
        length = (Integer) in.readValue(Integer.class.getClassLoader());
        // The boolean travels as a nullable value.
        stabilo = (Boolean) in.readValue(Boolean.class.getClassLoader());
        visitId = (Long) in.readValue(Long.class.getClassLoader());
        fieldId = (Long) in.readValue(Long.class.getClassLoader());
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(note);
        dest.writeString(text);
        dest.writeValue(offsetStart);
        dest.writeValue(length);
        dest.writeValue(stabilo);
        dest.writeValue(visitId);
        dest.writeValue(fieldId);
        dest.writeValue(timestamp);
    }

    @Override
    public int describeContents() {
        // Zero, as the written values hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable types must expose a static CREATOR; Android uses it to rebuild single instances
     * and arrays from a parcel.
     */
    public static final Creator<MvLnsAnnotationNote> CREATOR = new Creator<MvLnsAnnotationNote>() {
        @Override
        public MvLnsAnnotationNote createFromParcel(Parcel in) {
            return new MvLnsAnnotationNote(in);
        }

        @Override
        public MvLnsAnnotationNote[] newArray(int size) {
            return new MvLnsAnnotationNote[size];
        }
    };

    @Override
    public String toString() {
        // Shows only note, text and stabilo; ids, offsets and timestamps are left out.
        return "MvLnsAnnotationNote{" +
                "note='" + note + '\'' +
                ", text='" + text + '\'' +
                ", stabilo=" + stabilo +
                '}';
    }

    public String getSectionAbbreviation() {
        LnsField lnsField = getField();
        // When getField returns null, so does this method.
        if (lnsField == null) return null;
        return lnsField.getSectionAbbreviation();
    }
}
