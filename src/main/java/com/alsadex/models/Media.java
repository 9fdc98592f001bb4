/*
 * Media entity that keeps every base behaviour except the category array written by toJSONObject,
 * which it reduces to category ids.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.CollectionUtils;

import org.json.JSONArray;

/**
 * DAO entity
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class Media extends MediaBase {

    public Media() {
        super();
    }

    public Media(String id) {
        super(id);
    }

    public Media(String id, String type, String path, String thumb, String name, Integer prio, String moduleId) {
        super(id, type, path, thumb, name, prio, moduleId);
    }

    /**
     * Example: two category links give an array of their two getCateId values in list order; no
     * categories give null, so toJSONObject leaves the key out.
     */
    @Override
    public JSONArray getCategoriesJSONArray() {
        if (!CollectionUtils.isEmptyCollection(getCategories())) {
            JSONArray jsonArray = new JSONArray();
            for (AMediaCate category : getCategories()) {
                jsonArray.put(category.getCateId());
            }
            return jsonArray;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
