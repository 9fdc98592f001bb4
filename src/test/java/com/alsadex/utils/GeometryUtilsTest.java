/*
 * Checks GeometryUtils helpers on small cases worked out by hand: ear-clipping coverage of a
 * concave polygon, point versus vector transforms with an OpenGL matrix, range bounds with
 * inclusion flags, and the next power of two.
 */
package com.alsadex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.opengl.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GeometryUtilsTest
{
	@Test
	public void triangulationOfAConcaveShapeCoversItsArea()
	{
		// An L shape of area 3, with its reflex corner at (1, 1).
		PointF[] l = {new PointF(0, 0), new PointF(2, 0), new PointF(2, 1), new PointF(1, 1), new PointF(1, 2), new PointF(0, 2)};
		int[] triangles = GeometryUtils.triangulate(l);
		// A simple polygon with n vertices splits into n - 2 triangles, and each takes three
		// indices: 6 vertices give 12 ints.
		assertEquals(3 * (l.length - 2), triangles.length);
		float area = 0;
		for (int i = 0; i < triangles.length; i += 3)
		{
			PointF a = l[triangles[i]], b = l[triangles[i + 1]], c = l[triangles[i + 2]];
			// Half the absolute cross product of two edges gives a triangle's area. If the sum is
			// 3, the triangles cover the L shape with no overlap and no gap.
			area += Math.abs((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) / 2;
		}
		assertEquals(3f, area, 1e-5f);
	}

	@Test
	public void transformAppliesTranslationToPointsButNotToVectors()
	{
		float[] m = new float[16];
		Matrix.setIdentityM(m, 0);
		// The matrix moves by (5, -2, 0). Point (1, 1, 1) becomes (6, -1, 1), while a vector keeps
		// (1, 1, 1) because translation does not apply to it.
		Matrix.translateM(m, 0, 5, -2, 0);
		assertArrayEquals(new float[]{6, -1, 1}, GeometryUtils.transform(m, new float[]{1, 1, 1}), 1e-6f);
		assertArrayEquals(new float[]{1, 1, 1}, GeometryUtils.transformVector(m, new float[]{1, 1, 1}), 1e-6f);
	}

	@Test
	public void rangeBoundsFollowTheirInclusionFlags()
	{
		// The lower bound is included and the upper excluded with (true, false), so 200 is in
		// range and 300 is not. With (false, true), 200 is out.
		assertTrue(GeometryUtils.isInRange(200, 200, 300, true, false));
		assertFalse(GeometryUtils.isInRange(300, 200, 300, true, false));
		assertFalse(GeometryUtils.isInRange(200, 200, 300, false, true));
		// 33 rounds up to 64, and an exact power such as 32 is returned as it is.
		assertEquals(64, GeometryUtils.nextPowerOfTwo(33));
		assertEquals(32, GeometryUtils.nextPowerOfTwo(32));
	}
}
