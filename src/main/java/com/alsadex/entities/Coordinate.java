/*
 * Holds a latitude and longitude pair of doubles, built from string pairs or read from a Parcel.
 * parse turns one two-element string array into a Coordinate, and parseAll applies it to each row
 * in turn, so one bad row aborts the whole batch with an exception. fromParcelables casts an array
 * of Parcelables back to Coordinates. writeToParcel and the Parcel constructor handle the two
 * doubles in the same order, latitude then longitude, and CREATOR goes through that constructor.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.utils.CollectionUtils;

public class Coordinate implements Parcelable {

    private double latitude;
    private double longitude;

    public Coordinate(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /**
     * Expects exactly {lat, lng}: for example {"48.85", "2.35"} gives latitude 48.85 and longitude
     * 2.35. Any other length throws IllegalArgumentException, and non-numeric text throws
     * NumberFormatException from parseDouble.
     */
    public static Coordinate parse(String[] values) {
        if (values.length == 2) {
            return new Coordinate(Double.parseDouble(values[0]), Double.parseDouble(values[1]));
        }
        throw new IllegalArgumentException(String.format("Invalid coordinates %s", (Object[])values));
    }

    public static Coordinate[] parseAll(String[][] points) {
        Coordinate[] result = new Coordinate[points.length];
        int i = 0;
        for (String[] point : points) {
            result[i++] = parse(point);
        }
        return result;
    }

    /**
     * Returns null rather than an empty array when CollectionUtils reports the input as empty.
     * Every element must be a Coordinate, or the cast throws ClassCastException.
     */
    public static Coordinate[] fromParcelables(Parcelable[] coordinates) {
        if (CollectionUtils.isEmptyArray(coordinates)) return null;
        Coordinate[] result = new Coordinate[coordinates.length];
        int i = 0;
        for (Parcelable coordinate : coordinates) {
            result[i++] = (Coordinate) coordinate;
        }
        return result;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Must read the values in the same order that writeToParcel writes them.
     */
    protected Coordinate(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };
}
