/*
 * Draws one square map tile as a textured quad, picking among per-level images and falling back to
 * coarser levels, whose image covers this tile as a sub-square. The static enableClientStates and
 * disableClientStates bracket the drawing of tiles, which all share the static quad buffers.
 * setTileUrls must be called before drawLevel.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;

public class MapTile extends TransformMatrix {
	/**
	 * Corner order suits a two-triangle strip covering the unit square; the texture coordinates
	 * repeat it, so level 0 maps the whole image onto the tile.
	 */
	private static final float[] QUAD_VERTICES = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};

	private static final short[] QUAD_TEX_COORDS = {
		0, 0,
		1, 0,
		0, 1,
		1, 1,
	};

	private static FloatBuffer QUAD_VERTEX_BUFFER = GlGeometry.toFloatBuffer(QUAD_VERTICES);
	private static ShortBuffer QUAD_TEX_BUFFER = GlGeometry.toShortBuffer(QUAD_TEX_COORDS);

	private String[] tileUrls;
	private MapGLSurfaceView view;
	private int tileX, tileY;
	private FloatBuffer[] tileBuffers;

	public MapTile(MapGLSurfaceView view, int tileX, int tileY, int zoomLevelCount) {
		this.view = view;
		this.tileX = tileX;
		this.tileY = tileY;

		// The last translate is applied to vertices first: quad corner (0,0) moves to (tileX,
		// tileY), is scaled by 256 and pushed to z = 1, so tile (2,3) spans x 512 to 768 and y 768
		// to 1024.
		Matrix.setIdentityM(getMatrix(), 0);
		Matrix.translateM(getMatrix(), 0, 0, 0, 1);
		Matrix.scaleM(getMatrix(), 0, 256.0f, 256.0f, 1);
		Matrix.translateM(getMatrix(), 0, this.tileX, this.tileY, 0);

		// One cached texture-coordinate buffer per coarser level, indexed by level - 1, so any
		// level drawn must be at most zoomLevelCount.
		tileBuffers = new FloatBuffer[zoomLevelCount];
	}

	public void setTileUrls(String tileUrls[]) {
		this.tileUrls = tileUrls;
	}

	public static void enableClientStates() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
	}

	public static void disableClientStates() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
	}

	public void drawLevel(TextureManager textureManager, int level) {
		GLES11.glPushMatrix();
		GLES11.glMultMatrixf(matrix, 0);
		drawTile(textureManager, level, tileX, tileY);
		GLES11.glPopMatrix();
	}

	public void drawTile(TextureManager textureManager, int level, int tileX, int tileY) {
		// Recursion ends here when no level is left, and nothing is drawn for this tile.
		if (level >= tileUrls.length) {
			return;
		}
		
		String url = tileUrls[level];
		if (url == null) {
			// A redraw is requested so this finer level is tried again on a later frame.
			view.requestRedraw();
			drawTile(textureManager, level + 1, tileX, tileY);
			return;
		}

		int texture = textureManager.getTexture(256, url, false);
		if (texture == -1) {
			// texture not ready yet: fall back to the coarser level
			view.requestRedraw();
			drawTile(textureManager, level + 1, tileX, tileY);
			return;
		}

		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, QUAD_VERTEX_BUFFER);

		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);

		if (level == 0) {
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, QUAD_TEX_BUFFER);
		} else {
			FloatBuffer textureBuffer = tileBuffers[level - 1];
			if (textureBuffer == null) {
				// A level-n image covers 2^n tiles per side, so this tile samples a 1/2^n square
				// of it; e.g. level 2, tile (5,2) gives size 0.25 and origin (0.25, 0.5).
				int levelPow2 = 1 << level;
				float[] coords = new float[8];
				float size = 1.0f / levelPow2;
				float x = (tileX % levelPow2) * size;
				float y = (tileY % levelPow2) * size;
				coords[0] = x; coords[1] = y;
				coords[2] = coords[0] + size; coords[3] = coords[1];
				coords[4] = coords[0]; coords[5] = coords[1] + size;
				coords[6] = coords[2]; coords[7] = coords[5];
				textureBuffer = GlGeometry.toFloatBuffer(coords);
				tileBuffers[level - 1] = textureBuffer;
			}

			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, textureBuffer);
		}
		
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Zoom is multiplied by 1000 and truncated; e.g. ("a/images/t", ".png", 0.5, 3, 4) yields
	 * "a/maps/t_500_3_4.png".
	 */
	public static String buildTileUrl(String tileUrl, String extension, float zoom, int x, int y) {
		return String.format("%s_%d_%d_%d%s",
				tileUrl, (int)(zoom * 1000f),
				x, y, extension).replace("/images/", "/maps/");
	}

	public int getTileY() {
		return tileY;
	}

	public int getTileX() {
		return tileX;
	}
}
