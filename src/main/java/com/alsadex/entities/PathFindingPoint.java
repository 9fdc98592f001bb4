/*
 * A named point at a float position, with a label, description, reference, kind, role and an
 * arbitrary tag, which can be parcelled through CREATOR. The name backs both getName and getMapId,
 * and the position is returned by both getPosition and getPoint. getRole exposes the type
 * inherited from AbstractGeoloc. writeToParcel and the private Parcel constructor handle eight
 * values in one fixed order, so the two must change together.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import android.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc {

    protected PointF position;
    protected String label, description, name, reference;
    protected PointKind type;
    protected Object tag;

    public PathFindingPoint(float x, float y, String name) {
        this.position = new PointF(x, y);
        this.name = name;
    }

    public PointF getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public PointKind getPointKind() {
        return type;
    }

    public void setPointKind(PointKind type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getName() {
        return name;
    }

    public String getMapId() {
        return name;
    }

    public PointF getPoint() {
        return position;
    }

    public GeolocType getRole() {
        return geolocType;
    }

    /**
     * Boxes the float coordinate, and throws NullPointerException if position is null, which can
     * happen when a null PointF was read from a Parcel.
     */
    public Float getX() {
        return position.x;
    }

    public Float getY() {
        return position.y;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }


    public enum PointKind {
        POI,
        BOOTH
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The strings, the kind and the tag go through writeValue, which tags each value with its type
     * so that nulls survive the trip. The role goes through writeSerializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.position, flags);
        dest.writeValue(this.label);
        dest.writeValue(this.description);
        dest.writeSerializable(this.geolocType);
        dest.writeValue(this.name);
        dest.writeValue(this.reference);
        dest.writeValue(this.type);
        dest.writeValue(this.tag);
    }

    private PathFindingPoint(Parcel in) {
        ClassLoader classLoader = getClass().getClassLoader();
        this.position = in.readParcelable(PointF.class.getClassLoader());
        this.label = (String) in.readValue(classLoader);
        this.description = (String) in.readValue(classLoader);
        this.geolocType = (AbstractGeoloc.GeolocType) in.readSerializable();
        this.name = (String) in.readValue(classLoader);
        this.reference = (String) in.readValue(classLoader);
        this.type = (PointKind) in.readValue(classLoader);
        // The tag is cast to Long on reading, so only a Long or a null tag reads back without a
        // ClassCastException.
        this.tag = (Long) in.readValue(classLoader);
    }

    public static final Parcelable.Creator<PathFindingPoint> CREATOR = new Parcelable.Creator<PathFindingPoint>() {
        public PathFindingPoint createFromParcel(Parcel source) {
            return new PathFindingPoint(source);
        }

        public PathFindingPoint[] newArray(int size) {
            return new PathFindingPoint[size];
        }
    };
}
