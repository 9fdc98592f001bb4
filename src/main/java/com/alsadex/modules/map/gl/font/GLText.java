/*
 * Renders a fixed list of characters with the platform's monospace typeface into one square
 * bitmap, one character per equal-sized cell filled row by row. It uploads the bitmap as an OpenGL
 * ES 1.1 texture and records each cell's texture coordinates as a Glyph. The instance initializer
 * builds the character list and the char-to-index map before the constructor runs. load must then
 * run on a thread with a current GL context before getGlyph, spaceWidth or lineHeight are used.
 * Glyph index i matches characters[i] because the drawing pass and the coordinate pass walk the
 * list in the same order with the same wrap rule.
 */
package com.alsadex.modules.map.gl.font;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.opengl.GLES11;
import android.opengl.GLUtils;
import android.util.SparseIntArray;

public class GLText {
	
	public float spaceWidth;
	public float lineHeight;
	/**
	 * Characters in the atlas; a character's position in this array is both its cell number and
	 * its glyph index.
	 */
	private char[] characters;
	private SparseIntArray charIndex;
	
	
	AssetManager assetManager;
	
	Glyph[] glyphs;
	int padX, padY;
	float textHeight;
	float ascent;
	float descent;


	public int textureId;
	int textureSize;
	
	Glyph fullGlyph;

	float baseHeight;
	float baseWidth;
	int cellWidth;
	int cellHeight;
	int rows;
	int columns;
	float scaleX;
	float scaleY;
	float offset;
	
	
	{
		// Only these characters get their own cell; getGlyph resolves every other character to
		// index 0, the space.
		characters = new StringBuilder(" qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890`~!@#$%^&*()-_=+][{}\\|;:'\"/?,.<>…")
				.append("àâéèêëçôÀÂÉÈÊËÇÔ")
				.append("¿¡áíóúñÁÍÓÚÑ")
				.append("äöÄÖß")
				.append("ćńśźąężłŃŚŹĄĘŻŁ")
				.toString().toCharArray();
		
		// Built once per instance; a character listed twice would keep only its last index.
		charIndex = new SparseIntArray(characters.length);
		int index = 0;
		for (char ch : characters) {
			charIndex.put(ch, index++);
		}
	}

	public GLText(AssetManager assetManager) {
		this.assetManager = assetManager;

		// prepare the array holding all the glyphs
		glyphs = new Glyph[characters.length];

		// initialize remaining members
		padX = 0;
		padY = 0;

		textHeight = 0;
		ascent = 0;
		descent = 0;

		textureId = -1;
		textureSize = 0;

		baseHeight = 0;
		baseWidth = 0;
		cellWidth = 0;
		cellHeight = 0;
		rows = 0;
		columns = 0;
		scaleX = 1.0f;
		scaleY = 1.0f;
		offset = 0;
	}

	/**
	 * Returns false before creating any bitmap or texture when the larger cell side falls outside
	 * 6 to 512 pixels; otherwise it draws, uploads and builds the glyph table, then returns true.
	 */
	public boolean load(String file, int size, int padX, int padY) {
		this.padX = padX;
		this.padY = padY;
		Typeface tf = Typeface.MONOSPACE;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(size);
		paint.setColor(0xffffffff);
		paint.setTypeface(tf);

		Paint.FontMetrics fm = paint.getFontMetrics();
		// The cell height spans the font's full top-to-bottom box, rounded up so no glyph is
		// clipped.
		textHeight = (float) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
		ascent = (float) Math.ceil(Math.abs(fm.ascent));
		descent = (float) Math.ceil(Math.abs(fm.descent));

		float[] width = new float[1];
		// Only the first character, the space, is measured; with a monospace face every cell uses
		// that width. Example: width 9.6 with padX 2 gives cellWidth (int)9.6 + 4 = 13.
		paint.getTextWidths(characters, 0, 1, width);

		baseWidth = width[0];
		baseHeight = textHeight;

		cellWidth = (int) baseWidth + (2 * padX);
		cellHeight = (int) baseHeight + (2 * padY);

		int maxSize = cellWidth > cellHeight ? cellWidth : cellHeight;
		if (maxSize < 6 || maxSize > 512)
			return false;

		// Example: cellWidth 13 and cellHeight 22 give maxSize 22 and a 256 texture, so columns =
		// 256 / 13 = 19; a list of 150 characters would then need ceil(150 / 19) = 8 rows.
		if (maxSize <= 24)
			textureSize = 256;
		else if (maxSize <= 40)
			textureSize = 512;
		else if (maxSize <= 80)
			textureSize = 1024;
		else
			textureSize = 2048;

		// Four bits per channel; the bitmap is cleared to fully transparent so pixels outside the
		// glyphs contribute nothing.
		Bitmap bitmap = Bitmap.createBitmap(textureSize, textureSize, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		bitmap.eraseColor(0x00000000);

		columns = textureSize / cellWidth;
		rows = (int) Math.ceil((float) characters.length / (float) columns);

		float x = padX;
		// drawText takes y as the baseline, so the baseline sits descent plus padY above the
		// cell's last pixel row, which keeps descenders inside the cell.
		float y = (cellHeight - 1) - descent - padY;
		
		char[] s = new char[1];
		for (char c : characters) {
			s[0] = c;
			canvas.drawText(s, 0, 1, x, y, paint);
			x += cellWidth;
			// Since x is padX + k * cellWidth, this is the same test as cx + cellWidth >
			// textureSize in the coordinate pass below, so the drawn cells and the glyph
			// rectangles line up.
			if ((x + cellWidth - padX) > textureSize) {
				x = padX;
				y += cellHeight;
			}
		}
		canvas.drawText(s, 0, 1, x, y, paint);

		int[] textures = new int[1];
		GLES11.glGenTextures(1, textures, 0);
		textureId = textures[0];

		// settings
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		
		// Mipmap generation is enabled before texImage2D so that uploading level 0 builds the
		// smaller levels.
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);
		
		GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);

		// The pixels live in the GL texture after the upload, so the bitmap's memory can be
		// released.
		bitmap.recycle();

		float cx = 0;
		float cy = 0;
		for (int i = 0; i < characters.length; i++) {
			// Each glyph covers its cell minus one pixel on the right and bottom edges.
			glyphs[i] = new Glyph(textureSize, textureSize, cx, cy, cellWidth - 1, cellHeight - 1);

			cx += cellWidth;
			if ((cx + cellWidth) > textureSize) {
				cx = 0;
				cy += cellHeight;
			}
		}
		
		// Covers the whole texture, from 0 to 1 on both axes.
		fullGlyph = new Glyph(textureSize, textureSize, 0, 0, textureSize, textureSize);
		
		spaceWidth = getCharWidth(' ');
		lineHeight = getLineHeight();

		return true;
	}
	
	/**
	 * Unknown characters fall back to index 0, the space glyph. After load this never returns
	 * null; before load every entry is still null.
	 */
	public Glyph getGlyph(char ch) {
		int charId = charIndex.get(ch, 0);
		return glyphs[charId];
	}

	private float getCharWidth(char ch) {
		// Every character gets the same width, baseWidth times scaleX, which the constructor sets
		// to 1.
		return baseWidth * scaleX;
	}

	private float getLineHeight() {
		return baseHeight * scaleY;
	}
}
