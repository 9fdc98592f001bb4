/*
 * Home-screen top button entity that adds Parcelable support and colour-filter JSON output on top
 * of the fields, DAO binding and base JSON of HomeTopButtonBase. toJSONObject extends the base
 * output with the colour filter text. The Parcel constructor reads back exactly what writeToParcel
 * writes, in the same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONObject;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTopButton extends HomeTopButtonBase {
	
	public HomeTopButton() {
	}
	
    public HomeTopButton(Long id) {
        super(id);
    }
    
	public HomeTopButton(Long id, Long evt_id, String icon, String module, String title, String moduleId, Integer colorFilter, Integer prio) {
		super(id, evt_id, icon, module, title, moduleId, colorFilter, prio);
	}
	
	@Override
	public JSONObject toJSONObject() {
		final JSONObject json = super.toJSONObject();
		try {
			// Writes the raw colorFilterString rather than the Integer colorFilter. A null string
			// leaves the key out, since org.json's put removes a mapping for a null value.
			json.put("colorFilter", getColorFilterString());
		} catch (final Exception exception) {
			// Any failure returns an empty object and drops the base fields already put.
			return new JSONObject();
		}
		return json;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(id);
		dest.writeValue(evt_id);
		dest.writeValue(icon);
		dest.writeValue(module);
	}
	
	@SuppressWarnings({"UnusedDeclaration"})
	public static final Parcelable.Creator<HomeTopButton> CREATOR = new Parcelable.Creator<HomeTopButton>() {
		@Override
		public HomeTopButton createFromParcel(Parcel source) {
			return new HomeTopButton(source);
		}
		
		@Override
		public HomeTopButton[] newArray(int size) {
			return new HomeTopButton[size];
		}
	};
	
	private HomeTopButton(Parcel in) {
		final ClassLoader classLoader = getClass().getClassLoader();
		this.id = (Long) in.readValue(classLoader);
		this.evt_id = (Long) in.readValue(classLoader);
		this.icon = (String) in.readValue(classLoader);
		this.module = (String) in.readValue(classLoader);
	}
}
