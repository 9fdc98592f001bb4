/*
 * One leg of a path, held as a start and an end PathFindingPoint and parcelled in that order.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PathFindingStep extends AbstractPojo {

    protected PathFindingPoint start, end;

    public void setStart(PathFindingPoint start) {
        this.start = start;
    }

    public void setEnd(PathFindingPoint end) {
        this.end = end;
    }

    public PathFindingPoint getStart() {
        return start;
    }

    public PathFindingPoint getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each point's class name along with its data, and a null point is
        // written and read back as null.
        dest.writeParcelable(this.start, flags);
        dest.writeParcelable(this.end, flags);
    }

    public PathFindingStep() {
    }

    private PathFindingStep(Parcel in) {
        // Reads start before end to match the write order, using PathFindingPoint's class loader
        // so the recorded class can be resolved.
        this.start = in.readParcelable(PathFindingPoint.class.getClassLoader());
        this.end = in.readParcelable(PathFindingPoint.class.getClassLoader());
    }

    public static final Parcelable.Creator<PathFindingStep> CREATOR = new Parcelable.Creator<PathFindingStep>() {
        public PathFindingStep createFromParcel(Parcel source) {
            return new PathFindingStep(source);
        }

        public PathFindingStep[] newArray(int size) {
            return new PathFindingStep[size];
        }
    };
}
