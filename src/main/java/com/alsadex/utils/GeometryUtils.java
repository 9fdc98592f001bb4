/*
 * Handles the map's geometry in three groups: matrix helpers that run points and directions
 * through OpenGL's Matrix, plain distance and range checks, and ear-clipping triangulation.
 * triangulate learns the winding once from signedArea and passes it to isEar. isEar uses cross to
 * test that a corner is convex and that no other remaining vertex lies in its triangle.
 */
package com.alsadex.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Geometry of the map: 4x4 matrices of OpenGL (column-major), distances, ranges and the
 * triangulation of the shapes.
 */
public class GeometryUtils {

    /**
     * Multiplies the point (x, y, z, 1) by the matrix and divides by w.
     */
    public static float[] transform(float[] matrix, float[] point) {
        // A two-element point gets z = 0, and w = 1 lets the matrix's translation apply.
        float[] in = new float[]{point[0], point[1], point.length > 2 ? point[2] : 0, 1};
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
        // Dividing only when w is neither 0 nor 1 avoids division by zero. With w = 0 the
        // undivided x, y and z come back.
        if (out[3] != 0 && out[3] != 1) {
            out[0] /= out[3];
            out[1] /= out[3];
            out[2] /= out[3];
        }
        return new float[]{out[0], out[1], out[2]};
    }

    /**
     * Multiplies the direction (x, y, z, 0) by the matrix: the translation is left out.
     */
    public static float[] transformVector(float[] matrix, float[] vector) {
        // w = 0 makes the translation column drop out, so only rotation and scale act on the
        // direction.
        float[] in = new float[]{vector[0], vector[1], vector[2], 0};
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, matrix, 0, in, 0);
        return new float[]{out[0], out[1], out[2]};
    }

    /**
     * A copy of the matrix moved by (x, y, z) in its own frame.
     */
    public static float[] translateMatrix(float[] matrix, float[] translation) {
        // Matrix.translateM works in place, so the clone leaves the caller's matrix unchanged.
        float[] result = matrix.clone();
        Matrix.translateM(result, 0, translation[0], translation[1], translation[2]);
        return result;
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float pointDistance(Point a, Point b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    public static float max(float[] values) {
        // values must hold at least one element; an empty array throws here.
        float max = values[0];
        for (float value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    public static boolean isInRange(int value, int min, int max, boolean minIncluded, boolean maxIncluded) {
        boolean aboveMin = minIncluded ? value >= min : value > min;
        boolean belowMax = maxIncluded ? value <= max : value < max;
        return aboveMin && belowMax;
    }

    /**
     * The smallest power of two that is at least the value (1 for 0 and below).
     */
    public static int nextPowerOfTwo(int value) {
        // Example: 5 doubles through 1, 2 and 4, and stops at 8; 8 itself stays 8.
        int power = 1;
        while (power < value) {
            power <<= 1;
        }
        return power;
    }

    /**
     * Metres for one degree of the map's geographic box, measured along its diagonal.
     */
    public static double computeScale(double north, double east, double south, double west) {
        float[] metres = new float[1];
        // The distance runs from the north-west corner to the south-east corner, and degrees
        // measures the same diagonal in plain degree units. Equal corners give 0 degrees and a
        // scale of 1.
        Location.distanceBetween(north, west, south, east, metres);
        double degrees = Math.hypot(north - south, east - west);
        return degrees == 0 ? 1 : metres[0] / degrees;
    }

    /**
     * Triangulates a simple polygon by ear clipping; three indices into points per triangle.
     */
    public static int[] triangulate(PointF[] points) {
        int n = points.length;
        if (n < 3) {
            return new int[0];
        }
        List<Integer> remaining = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            remaining.add(i);
        }
        // Works the same way for both windings.
        boolean counterClockwise = signedArea(points) > 0;
        List<Integer> triangles = new ArrayList<>();
        int guard = 0;
        // Each pass removes one ear. The n * n guard caps the number of passes, and a pass that
        // finds no ear ends the loop early.
        while (remaining.size() > 3 && guard < n * n) {
            guard++;
            boolean clipped = false;
            for (int i = 0; i < remaining.size(); i++) {
                // Neighbours wrap around the list, so the first remaining index is paired with the
                // last.
                int prev = remaining.get((i + remaining.size() - 1) % remaining.size());
                int cur = remaining.get(i);
                int next = remaining.get((i + 1) % remaining.size());
                if (isEar(points, remaining, prev, cur, next, counterClockwise)) {
                    triangles.add(prev);
                    triangles.add(cur);
                    triangles.add(next);
                    // Removing the middle vertex closes the polygon through prev and next. The
                    // break restarts the scan, so list positions stay valid after the removal.
                    remaining.remove(i);
                    clipped = true;
                    break;
                }
            }
            if (!clipped) {
                break;
            }
        }
        // If clipping stopped early, more than three vertices remain and they are dropped, so the
        // result covers only part of the polygon.
        if (remaining.size() == 3) {
            triangles.addAll(remaining);
        }
        int[] result = new int[triangles.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = triangles.get(i);
        }
        return result;
    }

    private static float signedArea(PointF[] points) {
        float area = 0;
        for (int i = 0; i < points.length; i++) {
            PointF a = points[i];
            PointF b = points[(i + 1) % points.length];
            // Shoelace sum, positive for counter-clockwise order. Example: the square (0,0),
            // (1,0), (1,1), (0,1) sums to 2, which halves to an area of 1.
            area += a.x * b.y - b.x * a.y;
        }
        return area / 2;
    }

    private static float cross(PointF a, PointF b, PointF c) {
        // Positive when a, b and c turn left, zero when they are collinear.
        return (b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x);
    }

    private static boolean isEar(PointF[] points, List<Integer> remaining, int prev, int cur, int next, boolean counterClockwise) {
        PointF a = points[prev];
        PointF b = points[cur];
        PointF c = points[next];
        float turn = cross(a, b, c);
        // A reflex or straight corner is never an ear; the sign test flips with the winding.
        if (counterClockwise ? turn <= 0 : turn >= 0) {
            return false;
        }
        for (int index : remaining) {
            if (index == prev || index == cur || index == next) {
                continue;
            }
            PointF p = points[index];
            float d1 = cross(a, b, p);
            float d2 = cross(b, c, p);
            float d3 = cross(c, a, p);
            // Points on an edge count as inside because the tests use >= and <=, so a vertex lying
            // on the triangle's border blocks the ear.
            boolean inside = counterClockwise ? d1 >= 0 && d2 >= 0 && d3 >= 0 : d1 <= 0 && d2 <= 0 && d3 <= 0;
            if (inside) {
                return false;
            }
        }
        return true;
    }
}
