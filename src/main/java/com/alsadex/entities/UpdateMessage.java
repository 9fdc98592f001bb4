/*
 * Update status mapped from JSON by Jackson, with a file, error, up-to-date flag, size and
 * message, that can also be parcelled. writeToParcel and the private Parcel constructor carry
 * size, message, file and error in that order.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties
public class UpdateMessage extends AbstractPojo {
	private String file;
	private String error;
	/**
	 * The JSON key "isuptodate" maps onto this field. file and error use Jackson's default names,
	 * derived from their getters and setters.
	 */
	@JsonProperty("isuptodate")
	private boolean isUpToDate;
	@JsonProperty("size")
	private String size;
	@JsonProperty("message")
	private String message;

	public boolean isUpToDate() {
		return isUpToDate;
	}

	public void setUpToDate(boolean isUpToDate) {
		this.isUpToDate = isUpToDate;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(size);
		dest.writeString(message);
		dest.writeString(file);
		dest.writeString(error);
	}

	/**
	 * Must read the strings in exactly the order writeToParcel writes them (size, message, file,
	 * error), or the values land in the wrong fields.
	 */
	private UpdateMessage(Parcel in) {
		size = in.readString();
		message = in.readString();
		file = in.readString();
		error = in.readString();
	}

	/**
	 * No-argument constructor, so Jackson can create the object before filling in its fields
	 * through the setters.
	 */
	public UpdateMessage() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<UpdateMessage> CREATOR = new Parcelable.Creator<UpdateMessage>() {
		public UpdateMessage createFromParcel(Parcel source) {
			return new UpdateMessage(source);
		}

		public UpdateMessage[] newArray(int size) {
			return new UpdateMessage[size];
		}
	};
}
