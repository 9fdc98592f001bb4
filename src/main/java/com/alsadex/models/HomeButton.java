/*
 * Home screen button entity that can also travel in an Android Parcel. writeToParcel and the
 * private Parcel constructor move the eleven stored fields in one fixed sequence, and CREATOR
 * rebuilds instances from a parcel. toJSONObject extends the base JSON with the colour filter in
 * its string form. An optional Bundle of extras can be attached in memory.
 */
package com.alsadex.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeButton extends HomeButtonBase {
    public static final String DISPLAY_LOCK = "lock";

    /**
     * writeToParcel does not write the extras, so a button rebuilt from a parcel has none until
     * setExtras is called.
     */
    private Bundle mExtras;

    public static final Parcelable.Creator<HomeButton> CREATOR = new Parcelable.Creator<HomeButton>() {
        @Override
        public HomeButton createFromParcel(Parcel source) {
            // Delegates to the private constructor, which reads the values back in write sequence.
            return new HomeButton(source);
        }

        @Override
        public HomeButton[] newArray(int size) {
            return new HomeButton[size];
        }
    };

    public HomeButton() {
        super();
    }

    public HomeButton(Long id) {
        super(id);
    }

    public HomeButton(Long id, Long evt_id, String title, String display, String icon, String module, String moduleId, Integer colorFilter, Integer prio, String subtitle, Boolean isVisible) {
        super(id, evt_id, title, display, icon, module, moduleId, colorFilter, prio, subtitle, isVisible);
    }

    public void setExtras(Bundle extras) {
        mExtras = extras;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    @Override
    public int describeContents() {
        // None of the written values are file descriptors, so no special content flags are
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All base fields are parcelled; the read order in the Parcel
        // constructor must match this write order.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(title);
        dest.writeValue(icon);
        dest.writeValue(module);
        dest.writeValue(display);
        dest.writeValue(moduleId);
        dest.writeValue(colorFilter);
        dest.writeValue(prio);
        dest.writeValue(subtitle);
        dest.writeValue(isVisible);
    }

    private HomeButton(Parcel in) {
        // readValue uses this class's loader. Each cast expects the value written at the same
        // position: for example, the eighth read is colorFilter as an Integer, matching the eighth
        // write.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (Long) in.readValue(cl);
        this.evt_id = (Long) in.readValue(cl);
        this.title = (String) in.readValue(cl);
        this.icon = (String) in.readValue(cl);
        this.module = (String) in.readValue(cl);
        this.display = (String) in.readValue(cl);
        this.moduleId = (String) in.readValue(cl);
        this.colorFilter = (Integer) in.readValue(cl);
        this.prio = (Integer) in.readValue(cl);
        this.subtitle = (String) in.readValue(cl);
        this.isVisible = (Boolean) in.readValue(cl);
    }


    @Override
    public JSONObject toJSONObject() {
        // Builds on the base fields; if the extra put fails, the whole result becomes an empty
        // object.
        JSONObject serialised = super.toJSONObject();
        try {
            // Writes the string parsed from JSON, not the Integer colorFilter; a null string
            // leaves the key out.
            serialised.put("colorFilter", getColorFilterString());
        } catch(Exception e) {
            return new JSONObject();
        }

        return serialised;
    }
}
