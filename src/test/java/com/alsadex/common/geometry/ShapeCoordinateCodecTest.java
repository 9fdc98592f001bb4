/*
 * Checks that ShapeCoordinateCodec turns a JSON shape into one string of points and that
 * parseBounds recovers the enclosing rectangle from it. Each test picks the type by name through
 * getShapeTypeCode and compares the exact string first, so a change in number formatting or
 * separators fails the test.
 */
package com.alsadex.common.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.RectF;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Booth shapes of a plan: stored as encoded point lists, read back as bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShapeCoordinateCodecTest {

	/**
	 * Separates the x and y of one point in the encoded string.
	 */
	private static final char FIELD = '\u001E';
	/**
	 * Separates consecutive points; nothing follows the last point.
	 */
	private static final char POINT = '\u001D';

	/**
	 * Lets JSON in the tests be written with single quotes, which are turned into double quotes
	 * before Jackson parses it.
	 */
	private static JsonNode json(String text) throws Exception {
		return new ObjectMapper().readTree(text.replace('\'', '"'));
	}

	@Test
	public void rectangleIsStoredAsItsFourCornersAndBoundsComeBack() throws Exception {
		String encoded = ShapeCoordinateCodec.encode(ShapeCoordinateCodec.getShapeTypeCode("rectangle"),
				json("{'x': 10, 'y': 20, 'width': 30, 'height': 5}"));

		// Corners run from (x, y) = (10, 20) to (x + width, y) = (40, 20), then (40, 25) and (10,
		// 25), each coordinate printed as a double.
		assertEquals("10.0" + FIELD + "20.0" + POINT + "40.0" + FIELD + "20.0" + POINT
				+ "40.0" + FIELD + "25.0" + POINT + "10.0" + FIELD + "25.0", encoded);
		assertEquals(new RectF(10, 20, 40, 25), ShapeCoordinateCodec.parseBounds(encoded));
	}

	@Test
	public void polygonDropsRepeatedAndClosingPoints() throws Exception {
		String encoded = ShapeCoordinateCodec.encode(ShapeCoordinateCodec.getShapeTypeCode("polygon"),
				json("[{'x': 0, 'y': 0}, {'x': 4, 'y': 0}, {'x': 4, 'y': 0}, {'x': 4, 'y': 3}, {'x': 0, 'y': 0}]"));

		// Five input points become three: the second (4, 0) repeats the point before it, and the
		// closing (0, 0) repeats the first.
		assertEquals("0.0" + FIELD + "0.0" + POINT + "4.0" + FIELD + "0.0" + POINT + "4.0" + FIELD + "3.0", encoded);
		assertEquals(new RectF(0, 0, 4, 3), ShapeCoordinateCodec.parseBounds(encoded));
	}

	@Test
	public void unknownShapeHasNoCoordinates() throws Exception {
		assertNull(ShapeCoordinateCodec.encode(ShapeCoordinateCodec.getShapeTypeCode("circle"), json("{}")));
		// A null string gives an empty rectangle instead of an exception.
		assertEquals(new RectF(0, 0, 0, 0), ShapeCoordinateCodec.parseBounds(null));
	}
}
