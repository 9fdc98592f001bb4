/*
 * Packs many booth overlays into shared direct buffers and draws them with a few GL ES 1.1 calls.
 * buildBuffers totals the counts each booth reports, allocates the buffers, then gives each
 * triangulated booth the shared buffers and an index base so its indices follow those of the
 * booths before it. draw renders fills, an optional outline strip, edge lines and text labels from
 * those buffers. buildBuffers must run before draw, and setupGlState must run before draw because
 * draw relies on the vertex and color arrays that setupGlState enables.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.font.GLTextHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class MarkerMeshBatch
{
	private ShortBuffer pathIndexBuffer;
	private ShortBuffer lineIndexBuffer;
	private ShortBuffer indexBuffer;
	/**
	 * Interleaved vertices of 11 floats: position at float 0, fill color at 3, line color at 7.
	 */
	private FloatBuffer vertexBuffer;
	private ShortBuffer textIndexBuffer;
	private FloatBuffer textVertexBuffer;
	private FloatBuffer flippedTextVertexBuffer;
	/**
	 * Element counts handed to glDrawElements, totalled by the last buildBuffers call.
	 */
	private int indexCount, lineIndexCount, pathIndexCount;
	private int textIndexCount, textVertexCount;
	
	/**
	 * Runs three passes over booths: one totals the counts, one fills the shape buffers and one
	 * fills the labels. A booth that is not triangulated adds nothing, except that its shape index
	 * count still goes into indexCount.
	 */
	public void buildBuffers(List<BoothOverlay> booths)
	{
		indexCount = 0;
		pathIndexCount = 0;
		lineIndexCount = 0;
		textIndexCount = 0;
		textVertexCount = 0;
		int vertexCount = 0;
		
		for (BoothOverlay booth : booths)
		{
			indexCount += booth.getShapeIndexCount();
			if (!booth.isTriangulated())
				continue;
			else
				vertexCount += booth.getOutlineVertexCount();
			
			// Two extra indices per booth after the first join consecutive strips into one
			// triangle strip; the first booth needs none. With outline counts 10 and 8 the strip
			// holds 10 + 8 + 2 = 20 indices.
			if (pathIndexCount != 0)
				pathIndexCount += booth.getOutlineIndexCount() + 2;
			else
				pathIndexCount += booth.getOutlineIndexCount();			
			
			lineIndexCount += booth.getFanIndexCount();
			
			textVertexCount += booth.getLabelVertexCount();
			if (textIndexCount != 0)
				textIndexCount += booth.getLabelVertexCount() + 2;
			else
				textIndexCount += booth.getLabelVertexCount();
		}
		
		// Nothing to do
		if (vertexCount == 0)
			return;
		
		// One GlBoothsGroup can only have less than 65536 points		
		if (vertexCount * 2 > 65536)
			throw new IllegalArgumentException("Error: One glBoothsGroup can only have less than 65536 points");
		
		// Reserves two vertices per counted outline vertex at 11 floats each, so vertexCount 100
		// gives 2200 floats (8800 bytes). Indices are unsigned shorts, which is why 2 *
		// vertexCount is capped above. Native byte order lets GL read the floats directly.
		ByteBuffer vertexBytes = ByteBuffer.allocateDirect(11 * vertexCount * 2 * Float.SIZE / Byte.SIZE);
		vertexBytes.order(ByteOrder.nativeOrder());
		vertexBuffer = vertexBytes.asFloatBuffer();
		
		ByteBuffer indexBytes = ByteBuffer.allocateDirect(indexCount * Short.SIZE / Byte.SIZE);
		indexBytes.order(ByteOrder.nativeOrder());
		indexBuffer = indexBytes.asShortBuffer();
		
		ByteBuffer pathIndexBytes = ByteBuffer.allocateDirect(pathIndexCount * Short.SIZE / Byte.SIZE);
		pathIndexBytes.order(ByteOrder.nativeOrder());
		pathIndexBuffer = pathIndexBytes.asShortBuffer();
		
		ByteBuffer lineIndexBytes = ByteBuffer.allocateDirect(lineIndexCount * 2 * Short.SIZE / Byte.SIZE);
		lineIndexBytes.order(ByteOrder.nativeOrder());
		lineIndexBuffer = lineIndexBytes.asShortBuffer();
		
		((Buffer) vertexBuffer).position(0);
		((Buffer) indexBuffer).position(0);
		((Buffer) pathIndexBuffer).position(0);
		((Buffer) lineIndexBuffer).position(0);

		// baseVertexIndex is the sum of getVertexCount() over earlier triangulated booths, so
		// booths with 10 and 12 vertices start at 0 and 10. firstPathIndex marks the booth that
		// opens the outline strip, which matches the +2 rule used when counting.
		int baseVertexIndex = 0;
		boolean firstPathIndex = true;

		for (BoothOverlay booth : booths)
		{
			if (!booth.isTriangulated())
				continue;

			booth.setVertexBuffer(vertexBuffer);
			booth.putShapeIndices(indexBuffer, baseVertexIndex);
			booth.putOutlineIndices(pathIndexBuffer, firstPathIndex, baseVertexIndex);
			booth.putFanIndices(lineIndexBuffer, baseVertexIndex);
			baseVertexIndex += booth.getVertexCount();
			if (firstPathIndex)
				firstPathIndex = false;
		}
		
		// Label buffers are created only when some booth reports label vertices, and draw draws
		// labels only when they are non-null.
		if (textVertexCount <= 0 || textIndexCount <= 0)
			return;
		
		// Each label vertex holds 9 floats (position, color, texture coordinate), reserved four
		// times per counted label vertex. The flipped buffer has the same layout so draw() can
		// swap one for the other.
		ByteBuffer textVertexBytes = ByteBuffer.allocateDirect(9 * 4 * textVertexCount * Float.SIZE / Byte.SIZE);
		textVertexBytes.order(ByteOrder.nativeOrder());
		textVertexBuffer = textVertexBytes.asFloatBuffer();
		
		ByteBuffer flippedTextVertexBytes = ByteBuffer.allocateDirect(9 * 4 * textVertexCount * Float.SIZE / Byte.SIZE);
		flippedTextVertexBytes.order(ByteOrder.nativeOrder());
		flippedTextVertexBuffer = flippedTextVertexBytes.asFloatBuffer();
		
		ByteBuffer textIndexBytes = ByteBuffer.allocateDirect(textIndexCount * Short.SIZE / Byte.SIZE);
		textIndexBytes.order(ByteOrder.nativeOrder());
		textIndexBuffer = textIndexBytes.asShortBuffer();
		
		((Buffer) flippedTextVertexBuffer).position(0);
		((Buffer) textVertexBuffer).position(0);
		((Buffer) textIndexBuffer).position(0);
		
		// Label vertices are numbered apart from booth vertices, so the base restarts at 0 and
		// grows only for labelled booths. baseVertexIndex == 0 marks the first one.
		baseVertexIndex = 0;
		
		for (BoothOverlay booth : booths)
		{
			if (!booth.isTriangulated())
				continue;
			
			if (!booth.hasLabel())
				continue;
			

			booth.setLabelBuffers(textVertexBuffer, flippedTextVertexBuffer);
			booth.putLabelIndices(textIndexBuffer, baseVertexIndex == 0, baseVertexIndex);
			baseVertexIndex += booth.getLabelVertexCount();
		}
		
	}
	
	/**
	 * Sets standard alpha blending, vertex and color arrays, clockwise front faces, smoothed lines
	 * of BoothOverlay.OUTLINE_WIDTH and multisampling.
	 */
	public static void setupGlState()
	{
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glFrontFace(GLES11.GL_CW);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glHint(GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST);
		GLES11.glLineWidth(BoothOverlay.OUTLINE_WIDTH);
		GLES11.glEnable(GLES11.GL_MULTISAMPLE);
	}
	
	/**
	 * The draw order is fixed: fills and the optional path strip first, with a polygon offset of
	 * 1, 1 that pushes them back in depth so the lines drawn afterward are not hidden, then lines,
	 * then labels. Android's pointer calls start reading at the buffer's current position, which
	 * is why each position is set first.
	 */
	public void draw(boolean drawPath, boolean flipped)
	{
		if (vertexBuffer == null || indexBuffer == null)
			return;
		
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);		
		GLES11.glPolygonOffset(1.0f, 1.0f);
		
		// First fill booth
		((Buffer) vertexBuffer).position(0);
		// The stride is 11 floats of 4 bytes (44). Float 0 starts the xyz position and float 3
		// starts the fill color.
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);
		((Buffer) vertexBuffer).position(3);
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);

		((Buffer) indexBuffer).position(0);
		GLES11.glDrawElements(GLES11.GL_TRIANGLES, indexCount, GLES11.GL_UNSIGNED_SHORT, indexBuffer);		
		
		// Then draw the path strip
		if (drawPath)
		{
			((Buffer) pathIndexBuffer).position(0);
			GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, pathIndexCount, GLES11.GL_UNSIGNED_SHORT, pathIndexBuffer);
		}
		
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		
		((Buffer) vertexBuffer).position(7);
		// The lines use the same vertices but take the second color at float 7.
		GLES11.glColorPointer(4, GLES11.GL_FLOAT, 11 * 4, vertexBuffer);
		((Buffer) lineIndexBuffer).position(0);
		GLES11.glDrawElements(GLES11.GL_LINES, lineIndexCount, GLES11.GL_UNSIGNED_SHORT, lineIndexBuffer);
		
		// Then draw text labels on top
		if (textVertexBuffer != null && textIndexBuffer != null)
		{
			// GL_ONE as the source factor treats label colors as already multiplied by alpha.
			GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);
			
			if(drawPath)
				GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	
			
			FloatBuffer buffer;
			
			if (flipped)
				buffer = flippedTextVertexBuffer;
			else
				buffer = textVertexBuffer;
			
			GLES11.glEnable(GLES11.GL_TEXTURE_2D);
			GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);				
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, GLTextHolder.glText.textureId);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		    GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);	
				
			((Buffer) buffer).position(0);
			// Label vertices are 9 floats (a 36-byte stride): xyz at 0, color at 3 and texture
			// coordinates at 7.
			GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 9 * 4, buffer);				
			((Buffer) buffer).position(3);
			GLES11.glColorPointer(4, GLES11.GL_FLOAT, 9 * 4, buffer);
			((Buffer) buffer).position(7);
			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 9 * 4, buffer);
	
			((Buffer) textIndexBuffer).position(0);
			GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, textIndexCount, GLES11.GL_UNSIGNED_SHORT, textIndexBuffer);
	
			GLES11.glDisable(GLES11.GL_TEXTURE_2D);
			GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
			
			if(drawPath)
				GLES11.glEnable(GLES11.GL_DEPTH_TEST);
		}
		
	}
	
	/**
	 * Turns off the arrays and blending enabled by setupGlState and leaves the rest of its state
	 * in place.
	 */
	public static void restoreGlState()
	{
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glDisable(GLES11.GL_BLEND);
	}	
}
