/*
 * Concrete category entity that adds an in-memory target string, Android Parcelable support and
 * its own JSON form on top of LnsCategoryBase. Its four JSON helper overrides return null, so the
 * inherited toJSONObject skips the default sort, the field description and both relation lists,
 * and never reaches the DAO for them. The toJSONObject override then adds the parent id and a hex
 * colour. writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsCategory extends LnsCategoryBase implements Parcelable {

    /**
     * TYPE_DATE and DISPLAY_DATE hold the same string "date", so a value alone does not tell which
     * group it came from.
     */
    public static final String TYPE_NORMAL    = "custom";
    public static final String TYPE_FIELD_LEAF  = "fieldLeaf";
    public static final String TYPE_FIELDS     = "field";
    public static final String TYPE_WHATS_NOW = "now";
    public static final String TYPE_DATE     = "date";
    public static final String TYPE_DAY      = "day";
    public static final String TYPE_VISIT    = "visit";
    public static final String TYPE_HIGHLIGHT = "highlight";
    public static final String TYPE_ALL = "all";

    public static final String DISPLAY_LOCK = "lock";
    public static final String DISPLAY_DATE = "date";


    /**
     * Not a column: none of the constructors, the copy constructor, updateNotNull or toJSONObject
     * carries it; only parcels do.
     */
    private String target;

    public LnsCategory() {
    }

    public LnsCategory(String id) {
        super(id);
    }

    public LnsCategory(String id, String defaultSortId, String idModule, String idCategoryParent, String idFieldDescription, String name, String icon, java.lang.Integer color, Long prio, java.lang.Integer count, String type, String display, String filterOperator, String bgImg) {
        super(id, defaultSortId, idModule, idCategoryParent, idFieldDescription, name, icon, color, prio, count, type, display, filterOperator, bgImg);
    }

    /**
     * Copies the fourteen column fields only; target, cached relations and the DAO session are not
     * copied, so the copy starts detached.
     */
    public LnsCategory (LnsCategory lnsCategory){
        this(lnsCategory.id, lnsCategory.defaultSortId, lnsCategory.idModule, lnsCategory.idCategoryParent, lnsCategory.idFieldDescription, lnsCategory.name, lnsCategory.icon, lnsCategory.color, lnsCategory.prio, lnsCategory.count, lnsCategory.type, lnsCategory.display, lnsCategory.filterOperator, lnsCategory.bgImg);
    }

    
    /**
     * Returning null makes the inherited toJSONObject drop this key, since put with a null value
     * removes it.
     */
    @Override
    public JSONArray getALnsEntityCategoryListJSONArray() {
        return null;
    }

    @Override
    public JSONArray getCategoriesChildrenJSONArray() {
        return null;
    }

    @Override
    public JSONObject getDefaultSortJSONObject() {
        return null;
    }

    @Override
    public JSONObject getLnsFieldDescriptionJSONObject() {
        return null;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Reads in exactly the order writeToParcel writes; filterOperator and bgImg are never
     * parcelled, so they come back null.
     */
    protected LnsCategory(Parcel in) {
        id = in.readString();
        defaultSortId = in.readString();
        idModule = in.readString();
        idCategoryParent = in.readString();
        idFieldDescription = in.readString();
        name = in.readString();
        icon = in.readString();
        // Each boxed number is preceded by a presence byte: a null color was written as a single 0
        // byte and is read back as null without reading an int.
        if (in.readByte() == 0) {
            color = null;
        } else {
            color = in.readInt();
        }
        if (in.readByte() == 0) {
            prio = null;
        } else {
            prio = in.readLong();
        }
        if (in.readByte() == 0) {
            count = null;
        } else {
            count = in.readInt();
        }
        type = in.readString();
        target = in.readString();
        display = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(defaultSortId);
        dest.writeString(idModule);
        dest.writeString(idCategoryParent);
        dest.writeString(idFieldDescription);
        dest.writeString(name);
        dest.writeString(icon);
        if (color == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(color);
        }
        if (prio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(prio);
        }
        if (count == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(count);
        }
        dest.writeString(type);
        dest.writeString(target);
        dest.writeString(display);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<LnsCategory> CREATOR = new Creator<LnsCategory>() {
        @Override
        public LnsCategory createFromParcel(Parcel in) {
            return new LnsCategory(in);
        }

        @Override
        public LnsCategory[] newArray(int size) {
            return new LnsCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject res = super.toJSONObject();
        try {
            res.put("parent", this.getIdCategoryParent());
            if(this.color != null) {
                // Keeps the low 24 bits as six lowercase hex digits; for example, color 0xFF3366CC
                // becomes "3366cc", replacing the integer the base class wrote under "clr". A null
                // color leaves the key absent.
                String colorStr = String.format("%06X", 0xFFFFFF & this.color).toLowerCase();
                res.put("clr", colorStr);
            }
        } catch (Exception e) {
            res = new JSONObject();
        }
        return res;
    }
}
