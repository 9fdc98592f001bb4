/*
 * Parses the outline string in shapeValues into an array of points, one point for each separated
 * segment.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wall extends WallBase {
    public Wall() {
        // This Empty constructor is important for Jackson mapper !
    }

    public Wall(Long id) {
        super(id);
    }

    public Wall(Long id, String mapId, Integer shapeType, String shapeValues) {
        super(id, mapId, shapeType, shapeValues);
    }

    public PointF[] getPoints() {
        final String wallPointsStr = getShapeValues();
        if (TextUtils.isEmpty(wallPointsStr)) {
            return new PointF[0];
        }
        // Segments are split on one control character and the two coordinates of each segment on
        // another. Example: x 1.5 and y 2, then x 3 and y 4 give (1.5, 2) and (3, 4). A segment
        // without two parsable numbers throws. A null or empty string has already returned an
        // empty array.
        final String[] wallPointsSplit = wallPointsStr.split(String.valueOf((char)29));
        final PointF[] wallPointsFloat = new PointF[wallPointsSplit.length];
        int i = 0;
        for (String m : wallPointsSplit) {
            final int index = i;
            String[] coords = m.split(String.valueOf((char)30));
            wallPointsFloat[index] = new PointF(Float.parseFloat(coords[0]), Float.parseFloat(coords[1]));
            i++;
        }
        return wallPointsFloat;
    }
}
