/*
 * Parses a polygon from text into points, a bounding rectangle and triangle indices, then derives
 * the index and vertex counts a renderer reads through the getters. The points and counts only
 * mean something after loadShape succeeds; until then bounds is null, so contains returns false
 * and the centre getters return 0.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alsadex.utils.GeometryUtils;
import com.alsadex.utils.StringUtils;

/**
 * Polygon parsed from text, with its bounds, triangle indices and the vertex and index counts
 * used to draw it.
 */
public class MapShape {
	protected boolean valid;
	protected int pointCount;
	protected RectF bounds;
	protected PointF[] points;
	protected int[] triangleIndices;
	protected int indexCount;
	protected int fanIndexCount, outlineIndexCount;
	protected int vertexCount;
	
	/**
	 * Points are split on one separator character and each point's coordinates on another;
	 * shapeTriangles, when given, is a list of indices split on that same coordinate separator. On
	 * an empty shapeStr it returns false and leaves any earlier state as it was.
	 */
	public boolean loadShape(String shapeStr, String shapeTriangles) {
		if (TextUtils.isEmpty(shapeStr)) {
			return false;
		}
		
		String[] areaPoints = shapeStr.split(String.valueOf('\u001d'));
		pointCount = areaPoints.length;
		valid = false;
		if (pointCount > 0) {
			// Bounds start inverted so the first point sets every side; e.g. points (2,5) and
			// (4,1) give left 2, top 1, right 4, bottom 5.
			bounds = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
			points = new PointF[pointCount];

			int i = 0;
			for (String point : areaPoints) {
				// Only the first two parsed values are used, as x and y.
				float[] coordinates = StringUtils.toFloatArray(point.split(String.valueOf('\u001e')));
				points[i] = new PointF(coordinates[0], coordinates[1]);
				bounds.left = Math.min(bounds.left, coordinates[0]);
				bounds.top = Math.min(bounds.top, coordinates[1]);
				bounds.right = Math.max(bounds.right, coordinates[0]);
				bounds.bottom = Math.max(bounds.bottom, coordinates[1]);
				i++;
			}
			
			// Supplied indices are used as given; the polygon is triangulated from its points only
			// when none are supplied.
			if (TextUtils.isEmpty(shapeTriangles)) {
				triangleIndices = GeometryUtils.triangulate(points);
			} else {
				triangleIndices = StringUtils.toIntArray(shapeTriangles.split(String.valueOf('\u001e')));
			}
			
			// The shape is valid only when triangle indices exist. It is drawn from two rings of
			// points (2 * pointCount vertices), a fan of 2 * pointCount line indices and a closed
			// wall strip of 2 * pointCount + 2 indices.
			if (triangleIndices != null) {
				valid = true;
				indexCount = triangleIndices.length;
				fanIndexCount = points.length * 2;
				outlineIndexCount = points.length * 2 + 2;
				vertexCount = points.length * 2;
			}
		}

		return valid;
	}

	public boolean isValid() {
		return valid;
	}

	public int getPointCount() {
		return pointCount;
	}

	public RectF getBounds() {
		return bounds;
	}

	public PointF[] getPoints() {
		return points;
	}

	public int[] getTriangleIndices() {
		return triangleIndices;
	}

	public int getIndexCount() {
		return indexCount;
	}

	public int getFanIndexCount() {
		return fanIndexCount;
	}

	public int getOutlineIndexCount() {
		return outlineIndexCount;
	}

	public int getVertexCount() {
		return vertexCount;
	}

	/**
	 * Tests the bounding rectangle, not the polygon outline.
	 */
	public boolean contains(float x, float y) {
		if (bounds == null) {
			return false;
		}
		return bounds.contains(x, y);
	}

	public float getCenterX() {
		return bounds == null ? 0 : bounds.centerX();
	}

	public float getCenterY() {
		return bounds == null ? 0 : bounds.centerY();
	}
}
