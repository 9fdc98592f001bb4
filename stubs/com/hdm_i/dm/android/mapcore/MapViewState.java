/*
 * Stand-in for the HD map SDK's saved view state (com.hdm_i.dm.android.mapcore.MapViewState): the
 * level, eye position and scale of the stand-in MapView, as a Parcelable.
 */
package com.hdm_i.dm.android.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

public class MapViewState implements Parcelable {

    private final int level;
    private final MapView.Vec3 eye;
    private final float scale;

    MapViewState(int level, MapView.Vec3 eye, float scale) {
        this.level = level;
        this.eye = eye;
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public MapView.Vec3 getEye() {
        return eye;
    }

    public float getScale() {
        return scale;
    }

    public void dispose() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(level);
        out.writeFloat(eye.getX());
        out.writeFloat(eye.getY());
        out.writeFloat(eye.getZ());
        out.writeFloat(scale);
    }

    public static final Creator<MapViewState> CREATOR = new Creator<MapViewState>() {
        @Override
        public MapViewState createFromParcel(Parcel in) {
            int level = in.readInt();
            MapView.Vec3 eye = new MapView.Vec3(in.readFloat(), in.readFloat(), in.readFloat());
            return new MapViewState(level, eye, in.readFloat());
        }

        @Override
        public MapViewState[] newArray(int size) {
            return new MapViewState[size];
        }
    };

    @Override
    public String toString() {
        return "MapViewState{level=" + level + ", eye=" + eye + ", scale=" + scale + "}";
    }
}
