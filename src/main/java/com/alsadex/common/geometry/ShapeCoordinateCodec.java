package com.alsadex.common.geometry;

import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

public class ShapeCoordinateCodec {

	/**
	 * Returns the code that encode switches on: 1, 2 or 3 for the three known names, and 0 for
	 * anything else, including null.
	 */
	public static Integer getShapeTypeCode(String shape) {

		if ("polygon".equals(shape)) {
			return 1;
		}
		if ("polyline".equals(shape)) {
			return 2;
		}
		if ("rectangle".equals(shape)) {
			return 3;
		}
		return 0;
	}

	private interface ShapeEncoder {
		String encode(JsonNode json);
	}

	private static class NullEncoder implements ShapeEncoder {

		@Override
		public String encode(JsonNode json) {
			return null;
		}

	}

	/**
	 * Turns x, y, width and height into the four corners, going clockwise from the origin.
	 * Example: x=1.5, y=2, width=10, height=4 gives 1.5/2.0, 11.5/2.0, 11.5/6.0, 1.5/6.0.
	 */
	private static class RectangleEncoder implements ShapeEncoder {

		@Override
		public String encode(JsonNode json) {
			float originX = json.get("x").floatValue();
			float originY = json.get("y").floatValue();
			// Width and height are read as ints, so a fractional size is truncated, while the
			// origin keeps its fraction.
			int height = json.get("height").asInt();
			int width = json.get("width").asInt();
			String encodedCoords= String.valueOf(originX) + '\u001E' + String.valueOf(originY) + '\u001D'
				+ String.valueOf(originX + width) + '\u001E' + String.valueOf(originY) + '\u001D'
				+ String.valueOf(originX + width) + '\u001E' + String.valueOf(originY + height) + '\u001D'
				+ String.valueOf(originX) + '\u001E' + String.valueOf(originY + height);
			return encodedCoords;
		}
	}

	/**
	 * Encodes a JSON array of {x, y} objects as a point list, dropping repeated points.
	 */
	private static class PointListEncoder implements ShapeEncoder {

		/**
		 * When false, the last array element is left out of the output.
		 */
		private boolean closed;

		private PointListEncoder(boolean closed) {
			this.closed = closed;
		}

		@Override
		public String encode(JsonNode json) {
			StringBuilder builder = new StringBuilder();
			Iterator<JsonNode> it = json.elements();
			JsonNode point;
			// The sentinel makes the first point always differ from the previous one, so it is
			// always written.
			float prevX = Float.MAX_VALUE;
			float prevY = Float.MAX_VALUE;
			while(it.hasNext()) {
				point = it.next();
				if (!closed) {
					if (!it.hasNext()) {
						break;
					}
				}
				float x = Float.parseFloat(point.get("x").asText("0"));
				float y = Float.parseFloat(point.get("y").asText("0"));
				// Only consecutive duplicates are skipped: A,A,B encodes as A,B, while A,B,A keeps
				// all three.
				if (x != prevX || y != prevY) {
					builder.append(x).append('\u001E').append(y).append('\u001D');
					prevX = x;
					prevY = y;
				}
			}
			//Eliminates the last \u001D
			if (builder.length() > 0) {
				builder.deleteCharAt(builder.length() - 1);
				// A positive index means there are at least two points, so the first and last
				// entries are different substrings.
				int firstEntryLimit = builder.indexOf(String.valueOf('\u001D'));
				if (firstEntryLimit > 0) {
					String firstEntry = builder.substring(0, firstEntryLimit);
					String lastEntry = builder.substring(builder.lastIndexOf(String.valueOf('\u001D')) + 1, builder.length());
					// Drops a trailing point equal to the first, so a shape closed by repeating
					// its start keeps one copy. Since consecutive duplicates were already removed,
					// the new last entry differs from the one removed, and the loop runs at most
					// once.
					while (firstEntry.equals(lastEntry)) {
						builder.delete(builder.lastIndexOf(String.valueOf('\u001D')), builder.length());
						lastEntry = builder.substring(builder.lastIndexOf(String.valueOf('\u001D')) + 1, builder.length());
					}
				}
			}
			return builder.toString();
		}
	}

	/**
	 * Both point-list codes build a closed encoder. Code 0 or any other value gives a null result.
	 */
	public static String encode(int shapeType, JsonNode json) {
		ShapeEncoder encoder;
		switch(shapeType) {
			case 1://polygon
				encoder = new PointListEncoder(true);
				break;
			case 2://polyline
				encoder = new PointListEncoder(true);
				break;
			case 3://rectangle
				encoder = new RectangleEncoder();
				break;
			default:
				encoder = new NullEncoder();
				break;
		}
		return encoder.encode(json);
	}

	/**
	 * Returns the smallest rectangle holding every point, with top as the minimum y and bottom as
	 * the maximum y. A null or empty string gives an all-zero rectangle.
	 */
	public static RectF parseBounds(String footprints) {
		if (TextUtils.isEmpty(footprints)) {
			return new RectF(0, 0, 0, 0);
		}
		// Starts inverted, so the first point sets all four edges.
		RectF rect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		String[] fragments = footprints.split(String.valueOf('\u001D'));
		for(String s : fragments) {
			String[] values = s.split(String.valueOf('\u001E'));
			float x = Float.parseFloat(values[0]);
			float y = Float.parseFloat(values[1]);
			rect.left = Math.min(rect.left, x);
			rect.right = Math.max(rect.right, x);
			rect.top = Math.min(rect.top, y);
			rect.bottom = Math.max(rect.bottom, y);
		}
		return rect;
	}
}
