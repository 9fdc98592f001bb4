/*
 * Converts a pixel rectangle into 0..1 texture coordinates; a cell at x 13 in a 256 texture gives
 * u0 ≈ 0.051.
 */
package com.alsadex.modules.map.gl.font;

class Glyph {
	public float u0;
	public float v0;
	public float u1;
	public float v1;

	public Glyph(float texWidth, float texHeight, float px, float py, float width, float height) {
		u0 = px / texWidth;
		v0 = py / texHeight;
		u1 = u0 + width / texWidth;
		v1 = v0 + height / texHeight;
	}
}
