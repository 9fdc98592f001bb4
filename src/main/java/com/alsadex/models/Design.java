/*
 * Adds Android Parcel support to DesignBase. writeToParcel writes all 18 fields with writeValue in
 * a fixed order, and the private constructor reads them back in exactly that order. CREATOR is the
 * static hook Android uses to rebuild a Design from a Parcel or to allocate arrays. The public
 * constructors only pass their arguments on to DesignBase.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Design extends DesignBase {

    public Design() {
    }

    public Design(Long id) {
        super(id);
    }

    public Design(Long id, String hbgColor, String htxtColor, String ctxtColor, String cbgColor, String cbgImage, String coddColor, String cevenColor, String chColor, String cselColor, Long evt_id, Long mod_id, Integer type, String defaultFont,
                  String menuFont, String headerFont, String sectionFont, String stringifiedDesignObject) {
        super(id, hbgColor, htxtColor, ctxtColor, cbgColor, cbgImage, coddColor, cevenColor, chColor, cselColor, evt_id, mod_id, type, defaultFont, menuFont, headerFont, sectionFont, stringifiedDesignObject);
    }

    /**
     * createFromParcel hands the Parcel to the private constructor, and newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<Design> CREATOR = new Parcelable.Creator<Design>() {
        @Override
        public Design createFromParcel(Parcel source) {
            return new Design(source);
        }

        @Override
        public Design[] newArray(int size) {
            return new Design[size];
        }
    };

    // ----------------------------------------------------
    // Implémentation de Parcelable
    // ----------------------------------------------------

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so null fields survive the
        // round trip. The order here must match the reads in Design(Parcel); adding a field means
        // adding it at the same position on both sides.
        dest.writeValue(this.id);
        dest.writeValue(this.hbgColor);
        dest.writeValue(this.htxtColor);
        dest.writeValue(this.ctxtColor);
        dest.writeValue(this.cbgColor);
        dest.writeValue(this.cbgImage);
        dest.writeValue(this.coddColor);
        dest.writeValue(this.cevenColor);
        dest.writeValue(this.chColor);
        dest.writeValue(this.cselColor);
        dest.writeValue(this.evt_id);
        dest.writeValue(this.mod_id);
        dest.writeValue(this.type);
        dest.writeValue(this.defaultFont);
        dest.writeValue(this.menuFont);
        dest.writeValue(this.headerFont);
        dest.writeValue(this.sectionFont);
        dest.writeValue(this.stringifiedDesignObject);
    }

    private Design(Parcel in) {
        // This class loader is passed to every readValue call below.
        ClassLoader classLoader = getClass().getClassLoader();

        // Each cast must match the type written at the same position. Swapping two writes gives
        // ClassCastException, or for two Strings silently swapped values.
        this.id = (Long) in.readValue(classLoader);
        this.hbgColor = (String) in.readValue(classLoader);
        this.htxtColor = (String) in.readValue(classLoader);
        this.ctxtColor = (String) in.readValue(classLoader);
        this.cbgColor = (String) in.readValue(classLoader);
        this.cbgImage = (String) in.readValue(classLoader);
        this.coddColor = (String) in.readValue(classLoader);
        this.cevenColor = (String) in.readValue(classLoader);
        this.chColor = (String) in.readValue(classLoader);
        this.cselColor = (String) in.readValue(classLoader);
        this.evt_id = (Long) in.readValue(classLoader);
        this.mod_id = (Long) in.readValue(classLoader);
        this.type = (Integer) in.readValue(classLoader);
        this.defaultFont = (String) in.readValue(classLoader);
        this.menuFont = (String) in.readValue(classLoader);
        this.headerFont = (String) in.readValue(classLoader);
        this.sectionFont = (String) in.readValue(classLoader);
        this.stringifiedDesignObject = (String) in.readValue(classLoader);
    }
}
