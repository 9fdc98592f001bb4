/*
 * Partner record that can be passed through an Android Parcel. writeToParcel and the private
 * Parcel constructor must handle the same eight values in the same order, because values are read
 * back by position.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Partner extends PartnerBase {

    public Partner() {
        super();
    }

    public Partner(Long id) {
        super(id);
    }

    public Partner(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        super(id, evt_id, name, icon, desc, tel, mail, web);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. writeValue stores each
        // value's type, so null fields come back as null.
        dest.writeValue(id);
        dest.writeValue(evt_id);
        dest.writeValue(name);
        dest.writeValue(icon);
        dest.writeValue(desc);
        dest.writeValue(tel);
        dest.writeValue(mail);
        dest.writeValue(web);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Partner> CREATOR = new Parcelable.Creator<Partner>() {
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        public Partner[] newArray(int size) {
            return new Partner[size];
        }
    };

    private Partner(Parcel in) {
        // Class loader handed to readValue when it rebuilds each written value.
        ClassLoader loader = getClass().getClassLoader();

        this.id = (Long) in.readValue(loader);
        this.evt_id = (Long) in.readValue(loader);
        this.name = (String) in.readValue(loader);
        this.icon = (String) in.readValue(loader);
        this.desc = (String) in.readValue(loader);
        this.tel = (String) in.readValue(loader);
        this.mail = (String) in.readValue(loader);
        this.web = (String) in.readValue(loader);

    }

}
