/*
 * Holds one typed value (date, string, joined string list, integer, double, boolean and others)
 * that belongs to an entity through idEntity and is described by idFieldDescription. It covers
 * parceling, section and entity name lookups through the related records, and JSON export. The
 * Parcel constructor and writeToParcel share one field order covering a subset; dupValue,
 * dupCatValue, objectValue, locsArrayValue and isEmpty are not parceled. LnsEntity calls
 * toJSONObject on each exported field.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsField extends LnsFieldBase implements Parcelable {

    public static final Parcelable.Creator<LnsField> CREATOR =
            new Parcelable.Creator<LnsField>() {
                @Override
                public LnsField createFromParcel(Parcel source) {
                    return new LnsField(source);
                }

                @Override
                public LnsField[] newArray(int size) {
                    return new LnsField[size];
                }
            };

    /**
     * Reads in the same order writeToParcel writes. readValue pairs with writeValue so that null
     * boxed values survive, and -1 marks a missing date.
     */
    protected LnsField(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        long tmpDateValue = in.readLong();
        this.dateValue = tmpDateValue != -1 ? new Date(tmpDateValue) : null;
        this.stringValue = in.readString();
        this.stringArrayValue = in.readString();
        this.intValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.doubleValue = (Double) in.readValue(Double.class.getClassLoader());
        this.booleanValue = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.idEntity = in.readString();
        this.idFieldDescription = in.readString();
    }

    //constructors
    public LnsField() {
    }

    public LnsField(final Long id) {
        super(id);
    }

    public LnsField(final Long id, final String idEntity, final String idFieldDescription, final Date dateValue,
                    final String stringValue, final String stringArrayValue, final Integer intValue, final Double doubleValue,
                    final Boolean booleanValue, final String dupValue, final String dupCatValue, final String objectValue,
                    final String locsArrayValue, final Boolean isEmpty) {
        super(id, idEntity, idFieldDescription, dateValue, stringValue, stringArrayValue, intValue, doubleValue, booleanValue,
              dupValue, dupCatValue, objectValue, locsArrayValue, isEmpty);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id, intValue, doubleValue and booleanValue are written as boxed values, so a null one
        // comes back as null.
        dest.writeValue(this.id);
        dest.writeLong(this.dateValue != null ? this.dateValue.getTime() : -1);
        dest.writeString(this.stringValue);
        dest.writeString(this.stringArrayValue);
        dest.writeValue(this.intValue);
        dest.writeValue(this.doubleValue);
        dest.writeValue(this.booleanValue);
        dest.writeString(this.idEntity);
        dest.writeString(this.idFieldDescription);
    }

    /**
     * Uses the description's section name when one exists and is non-empty. Otherwise it falls
     * back to the entity title, which is null when there is no entity either.
     */
    public String getSectionName() {
        LnsFieldDescription desc = getLnsFieldDescription();
        if (desc == null)
            return getEntityName();

        String sectionName = desc.getSectionName();
        return TextUtils.isEmpty(sectionName) ? getEntityName() : sectionName;
    }

    /**
     * Goes through the related entity's getTitle, so the name follows that entity's cached title.
     */
    public String getEntityName() {
        LnsEntity entity = getLnsEntity();

        if (entity == null)
            return null;

        return entity.getTitle();
    }

    /**
     * Returns null when the field has no description.
     */
    public String getSectionAbbreviation() {
        LnsFieldDescription desc = getLnsFieldDescription();

        if (desc == null)
            return null;

        return desc.getSectionAbbreviation();
    }

    /**
     * Copies all 14 persisted columns, including id, so the copy carries the same primary key as
     * the source.
     */
    public LnsField(LnsField field) {
        this(field.getId(), field.getIdEntity(), field.getIdFieldDescription(), field.getDateValue(), field.getStringValue(),
             field.getStringArrayValue(), field.getIntValue(), field.getDoubleValue(), field.getBooleanValue(), field.getDupValue(),
             field.getDupCatValue(), field.getObjectValue(), field.getLocsArrayValue(), field.getIsEmpty());
    }

    //jsonObjectDeclaration
    @Override
    public JSONObject toJSONObject() {

        // Null values leave their keys out, since org.json's put removes a key given null.
        JSONObject json = new JSONObject();
        try {
            json.put("fdid", this.idFieldDescription);
            json.put("d", (this.dateValue != null) ? this.dateValue.getTime() : null);
            json.put("s", this.stringValue);
            json.put("i", this.intValue);
            json.put("f", this.doubleValue);
            json.put("b", this.booleanValue);
            json.put("dup", this.dupValue);

            json.put("o", this.objectValue);
            json.put("json", this.locsArrayValue);

            // "sa" is added only for a non-empty stringArrayValue, with one array element per
            // separated piece, e.g. "red", separator, "blue" gives ["red","blue"]. String.split
            // drops trailing empty pieces.
            if (!TextUtils.isEmpty(this.stringArrayValue)) {

                // Array values are stored joined by the group separator character
                String[] arrayValues = this.stringArrayValue.split(String.valueOf((char) 29));
                JSONArray jsonArray = new JSONArray();
                for (String arrayValue : arrayValues) {
                    jsonArray.put(arrayValue);
                }
                json.put("sa", jsonArray);
            }
            json.put("foa", getFileObjectListJSONArray());
        }
        catch (Exception e) {
            // Any exception, including one from getFileObjectListJSONArray, replaces the partial
            // object with an empty one.
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Always returns null, so this method provides nothing from the field description.
     */
    @Override
    public JSONObject getLnsFieldDescriptionJSONObject() {
        return null;
    }
}
