/*
 * Info entity made Parcelable on top of InfoBase. writeToParcel writes all seven fields with
 * writeValue, which keeps nulls, and the private Parcel constructor reached through CREATOR reads
 * them back in the same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Info extends InfoBase {

	public Info() {
		super();
	}

	public Info(Long id) {
		super(id);
	}

	public Info(Long id, Long evt_id, String desc, String access, String descname, String accessname, String partnersname) {
		super(id, evt_id, desc, access, descname, accessname, partnersname);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in Info(Parcel). Swapping two lines would put values
		// into the wrong fields or make the casts there fail.
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(desc);
		dest.writeValue(access);
		dest.writeValue(descname);
		dest.writeValue(accessname);
		dest.writeValue(partnersname);
	}

	@SuppressWarnings({"UnusedDeclaration"})
	public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
		@Override
		public Info createFromParcel(Parcel source) {
			return new Info(source);
		}

		@Override
		public Info[] newArray(int size) {
			return new Info[size];
		}
	};

	private Info(Parcel in) {
		final ClassLoader classLoader = getClass().getClassLoader();
		// Each cast matches the type written at the same position, and a null written with
		// writeValue reads back as null.
		this.id = (Long) in.readValue(classLoader);
		this.evt_id = (Long) in.readValue(classLoader);
		this.desc = (String) in.readValue(classLoader);
		this.access = (String) in.readValue(classLoader);
		this.descname = (String) in.readValue(classLoader);
		this.accessname = (String) in.readValue(classLoader);
		this.partnersname = (String) in.readValue(classLoader);
	}
}
