/*
 * Base for parcelable map points that each carry a GeolocType role in a route. getType and setType
 * read and write the same field as getGeolocType and setGeolocType, so a change through one pair
 * shows through the other.
 */
package com.alsadex.entities;

import android.os.Parcelable;

/**
 * A located point on a map, with the role it plays in a path-finding route.
 */
public abstract class AbstractGeoloc implements Parcelable {

    public enum GeolocType {
        start,
        end,
        prevStep,
        nextStep
    }

    protected GeolocType geolocType;

    public GeolocType getGeolocType() {
        return geolocType;
    }

    public void setGeolocType(GeolocType geolocType) {
        this.geolocType = geolocType;
    }

    public GeolocType getType() {
        return geolocType;
    }

    public void setType(GeolocType type) {
        this.geolocType = type;
    }
}
