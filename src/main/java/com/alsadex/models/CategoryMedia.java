/*
 * Category model keyed by a String id that also crosses Android Parcels; writeToParcel and the
 * private Parcel constructor handle id, name, count, prio, parentId and moduleId in one shared
 * order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryMedia extends CategoryMediaBase {

    public CategoryMedia() {
    }

    public CategoryMedia(String id) {
        super(id);
    }

    public CategoryMedia(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        super(id, name, count, prio, parentId, moduleId);
    }

    /**
     * CREATOR is the static entry Android uses to rebuild instances; it delegates to the private
     * constructor.
     */
    public static final Parcelable.Creator<CategoryMedia> CREATOR = new Parcelable.Creator<CategoryMedia>() {
        @Override
        public CategoryMedia createFromParcel(Parcel source) {
            return new CategoryMedia(source);
        }

        @Override
        public CategoryMedia[] newArray(int size) {
            return new CategoryMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(name);
        // count and prio are Integer, so writeValue keeps a null apart from zero.
        dest.writeValue(count);
        dest.writeValue(prio);
        dest.writeValue(parentId);
        dest.writeValue(moduleId);
    }

    @SuppressWarnings("unchecked")
    private CategoryMedia(Parcel in) {
        // Order matters: count is read before prio, both as Integer, so swapping them here would
        // not fail but would exchange their values.
        ClassLoader cl = getClass().getClassLoader();
        this.id = (String) in.readValue(cl);
        this.name = (String) in.readValue(cl);
        this.count = (Integer) in.readValue(cl);
        this.prio = (Integer) in.readValue(cl);
        this.parentId = (String) in.readValue(cl);
        this.moduleId = (String) in.readValue(cl);
    }

    // KEEP CODE: Methods START

    // KEEP CODE: Methods END

}
