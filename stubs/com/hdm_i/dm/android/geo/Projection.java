/*
 * Stand-in for the HD map SDK's map projection (com.hdm_i.dm.android.geo.Projection). The
 * coordinate work is handed to proj4j: a proj4 definition (e.g. UTM) to and from WGS84 longitude
 * and latitude, in place on an {x, y} array.
 */
package com.hdm_i.dm.android.geo;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;

public class Projection {

    private CoordinateTransform toWgs84;
    private CoordinateTransform fromWgs84;

    public Projection(String definition) {
        CRSFactory crs = new CRSFactory();
        CoordinateReferenceSystem map = crs.createFromParameters("map", definition);
        CoordinateReferenceSystem wgs84 = crs.createFromParameters("wgs84", "+proj=longlat +datum=WGS84 +no_defs");
        CoordinateTransformFactory factory = new CoordinateTransformFactory();
        toWgs84 = factory.createTransform(map, wgs84);
        fromWgs84 = factory.createTransform(wgs84, map);
    }

    /** The map database may name its own projection; this stand-in keeps the given definition. */
    public Projection(String definition, String databasePath) {
        this(definition);
    }

    public void transformToWGS84(double[] xy) {
        transform(toWgs84, xy);
    }

    public void transformFromWGS84(double[] xy) {
        transform(fromWgs84, xy);
    }

    public void dispose() {
    }

    private static void transform(CoordinateTransform transform, double[] xy) {
        ProjCoordinate out = new ProjCoordinate();
        transform.transform(new ProjCoordinate(xy[0], xy[1]), out);
        xy[0] = out.x;
        xy[1] = out.y;
    }
}
