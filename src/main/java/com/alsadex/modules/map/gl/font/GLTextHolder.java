/*
 * Writes a string as textured, coloured quads into a FloatBuffer, one quad per character, with
 * texture coordinates from the GLText atlas. Each vertex is nine floats: the position transformed
 * by the caller's matrix, then RGBA, then u and v. A string of n characters therefore fills 4n
 * vertices and 36n floats.
 */
package com.alsadex.modules.map.gl.font;

import com.alsadex.utils.GeometryUtils;

import java.nio.FloatBuffer;

public class GLTextHolder {

	private float red, green, blue, alpha;
	private String text;
	private int glyphCount;
	
	/**
	 * Shared by every holder; each constructor overwrites it, so all holders use the GLText passed
	 * most recently.
	 */
	public static GLText glText;

	
	public GLTextHolder(GLText glText, String text, int color) {
		// Unpacks an ARGB int: 0x80FF0000 gives red 1.0, green 0, blue 0 and alpha 128/255 ≈ 0.50.
		// The 0xff mask undoes the sign extension that >> 24 applies to the alpha byte.
		this(glText, text, ((float) ((color >> 16) & 0xff)) / 255, ((float) ((color >> 8) & 0xff)) / 255, ((float) ((color >> 0) & 0xff)) / 255, ((float) ((color >> 24) & 0xff)) / 255);
	}
	
	public GLTextHolder(GLText glText, String text, float red, float green, float blue, float alpha) {
		GLTextHolder.glText = glText;
		this.text = text;
		
		this.alpha = alpha;
		this.blue = blue;
		this.red = red;
		this.green = green;
	}

	public void putVertices(FloatBuffer fb, float[] matrix) {
		putVertices(fb, matrix, red, green, blue, alpha);
	}
	
	public void putVertices(FloatBuffer fb, float[] matrix, int color) {
		putVertices(fb, matrix, ((float) ((color >> 16) & 0xff)) / 255, ((float) ((color >> 8) & 0xff)) / 255, ((float) ((color >> 0) & 0xff)) / 255, ((float) ((color >> 24) & 0xff)) / 255);
	}
	
	/**
	 * Null text writes nothing. Otherwise each call writes from buffer position 0, overwriting
	 * earlier contents, so fb must hold at least 36 floats per character.
	 */
	private void putVertices(FloatBuffer fb, float[] matrix, float red, float green, float blue, float alpha) {
		if (text == null) return;
		
		float width = glText.spaceWidth;
		float height = glText.lineHeight;

		glyphCount = text.length();
		Glyph[] glyphs = new Glyph[glyphCount];
		int id = 0;
		for (char character : text.toCharArray()) {
			glyphs[id++] = glText.getGlyph(character);
		}

		float[] pos = new float[3];
		fb.position(0);
		float posX = 0;
		// Characters advance by spaceWidth along local x from 0 on a single line, with no wrapping
		// or line breaks.
		for (int i = 0 ; i < glyphCount ; ++i) {
			// Corners are written as bottom-left, top-left, bottom-right, top-right in local
			// units. u0 is paired with the left edge and v0 with local y = 0.
			Glyph g = glyphs[i];
			
			// 0
			pos[0] = posX;
			pos[1] = 0;
			pos[2] = 0;
			float[] vertex = GeometryUtils.transform(matrix, pos);
			
			fb.put(vertex[0]);
			fb.put(vertex[1]);
			fb.put(vertex[2]);
			fb.put(red);
			fb.put(green);
			fb.put(blue);
			fb.put(alpha);
			fb.put(g.u0);
			fb.put(g.v0);

			// 1
			pos[1] = height;
			vertex = GeometryUtils.transform(matrix, pos);
			
			fb.put(vertex[0]);
			fb.put(vertex[1]);
			fb.put(vertex[2]);
			fb.put(red);
			fb.put(green);
			fb.put(blue);
			fb.put(alpha);
			fb.put(g.u0);
			fb.put(g.v1);

			// 2
			posX += width;
			pos[0] = posX;
			pos[1] = 0;
			vertex = GeometryUtils.transform(matrix, pos);
			
			fb.put(vertex[0]);
			fb.put(vertex[1]);
			fb.put(vertex[2]);
			fb.put(red);
			fb.put(green);
			fb.put(blue);
			fb.put(alpha);
			fb.put(g.u1);
			fb.put(g.v0);
			
			// 3
			pos[1] = height;
			vertex = GeometryUtils.transform(matrix, pos);
			
			fb.put(vertex[0]);
			fb.put(vertex[1]);
			fb.put(vertex[2]);
			fb.put(red);
			fb.put(green);
			fb.put(blue);
			fb.put(alpha);
			fb.put(g.u1);
			fb.put(g.v1);
		}
	}

	public static int getVertexCount(String text) {
		// Four vertices per character, matching putVertices; multiply by nine for the float count.
		return text.length() * 4;
	}
}
