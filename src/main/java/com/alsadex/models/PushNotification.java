/*
 * Adds Android Parcelable support to the notification entity, so it can be written to a Parcel and
 * rebuilt from one, plus a readable toString. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, with a flag byte before each nullable Integer. Changing one
 * side without the other shifts every later field.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification extends PushNotificationBase implements Parcelable {

    public PushNotification() {
        super();
    }

    public PushNotification(String id) {
        super(id);
    }

    public PushNotification(String id, String title, String message, Date date, Integer status, String target, String module, String moduleId, String submodule, Integer pushCode) {
        super(id, title, message, date, status, target, module, moduleId, submodule, pushCode);
    }

    @Override
    public String toString() {
        // pushCode is not part of this text.
        return "Notification{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", date=" + date +
                ", status=" + status +
                ", target='" + target + '\'' +
                ", module='" + module + '\'' +
                ", moduleId='" + moduleId + '\'' +
                ", submodule='" + submodule + '\'' +
                '}';
    }

    protected PushNotification(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        // readValue restores whatever writeValue wrote for date, including null.
        this.date = (Date) in.readValue(Date.class.getClassLoader());
        // A status of 0 differs from null: 0 is written as flag 1 followed by int 0 and is read
        // back as 0, while null is written as flag 0 alone.
        int statusTmp = in.readByte();
        this.status = (statusTmp == 0 ? null : in.readInt());
        this.target = in.readString();
        this.module = in.readString();
        this.moduleId = in.readString();
        this.submodule = in.readString();
        // A flag byte comes first for pushCode: 0 means null, and otherwise an int follows.
        int pushCodeTmp = in.readByte();
        this.pushCode = (pushCodeTmp == 0 ? null : in.readInt());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeValue(this.date);
        if (status == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.status);
        }
        dest.writeString(this.target);
        dest.writeString(this.module);
        dest.writeString(this.moduleId);
        dest.writeString(this.submodule);
        // A flag byte is written before pushCode as for status; 1 means an int follows.
        if (pushCode == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(this.pushCode);
        }
    }

    /**
     * Android reads this public static CREATOR field to rebuild instances; newArray serves reads
     * of typed arrays.
     */
    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    /**
     * Plain int constants 0 to 3; because status is an Integer, a null status matches none of
     * them.
     */
    public static final int STATUS_UNSEEN = 0;
    public static final int STATUS_UNREAD = 1;
    public static final int STATUS_READ = 2;
    public static final int STATUS_DELETED = 3;
}
