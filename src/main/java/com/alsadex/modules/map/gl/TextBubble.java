/*
 * Draws text as a textured bubble anchored at a 3D map point, with touch detection and depth
 * ordering. The constructor shortens the text, renders it through a layout view into a
 * square-padded bitmap and uploads that bitmap as a texture. draw projects the anchor each frame
 * and draws the texture on the static unit quad, which setupGlState and restoreGlState bracket.
 * compareTo orders bubbles by projected depth, then by screen y.
 */
package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.GeometryUtils;
import com.alsadex.utils.StringUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextBubble implements Comparable
{
	private MapGLSurfaceView surface; 
	private TextureManager textureLoader;
	private float height, width, x, y, z, rawWidth, rawHeight;
	private String text;
	private static final float[] QUAD_VERTICES = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	private BubbleListener listener;
	private int maxWidth;

	@Override
 	public int compareTo(Object another)
 	{
 		return compareDepth((TextBubble) another);
 	}
	public TextBubble(MapGLSurfaceView surface, Context context, String text,
			TextureManager textureLoader, float x, float y, float z, int maxWidth)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.surface = surface;
		this.textureLoader = textureLoader;
		this.maxWidth = maxWidth;
		String[] lines = text.split("\n");
		StringBuilder builder = new StringBuilder();
		int maxChar = Application.getInstance().getResources().getInteger(R.integer.map_max_char_bubble);
		// Each line is truncated to map_max_char_bubble characters on its own, so a two-line text
		// can hold twice that many.
		for (String line : lines)
		{
			builder.append(StringUtils.truncate(line, maxChar));
			builder.append('\n');
		}
		// Text made only of line breaks splits into no lines, which leaves the builder empty.
		if (builder.length() > 0)
			builder.deleteCharAt(builder.length() - 1);
		this.text = builder.toString();
		
		// renderBubble also sets width, height, rawWidth and rawHeight, and the bitmap is recycled
		// once uploaded.
		Bitmap b = renderBubble(context);
		this.textureId = this.textureLoader.createTexture(b);
		b.recycle();
	}
	
	private static FloatBuffer quadVertexBuffer = GlGeometry
			.toFloatBuffer(QUAD_VERTICES);
	
	private static final short[] QUAD_TEX_COORDS = { 0, 0, 1, 0, 0, 1, 1, 1 };
	private static ShortBuffer quadTexCoordBuffer = GlGeometry
			.toShortBuffer(QUAD_TEX_COORDS);
	
	public static void setupGlState()
	{
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);				
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);		
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
	    GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
	    GLES11.glEnable(GLES11.GL_BLEND);		
	    GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}
	
	/**
	 * A value of -1 stops drawing, and 0 makes draw render and upload the bubble again. The
	 * constructor overwrites this initial value, because field initializers run before the
	 * constructor body.
	 */
	private int textureId = -1;
	
	public void draw(Context context)
	{
		if (textureId == 0)
		{
			Bitmap b = renderBubble(context);
			this.textureId = textureLoader.createTexture(b);
			b.recycle();
		}
		
		if (textureId == -1)
			return;
		
		float[] pos = GeometryUtils.transform(surface.getTempMatrix3dTo2d(), new float[]{x, y, z});
		
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		GLES11.glPushMatrix();		
		GLES11.glLoadIdentity();
		// Centres the quad horizontally on the projected point and offsets it by its full height,
		// so one edge rests on the anchor.
		GLES11.glTranslatef(pos[0] - width / 2.0f, pos[1] - height, pos[2]);
		GLES11.glScalef(width, height, 1.0f);
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		GLES11.glPopMatrix();
	}
	
	public static void restoreGlState()
	{
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);		
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
	}
	
	/**
	 * Inflates the layout with the surface's parent for layout parameters, without attaching it.
	 * It measures the view unconstrained, or capped by maxWidth when that is positive. The raw
	 * bitmap size goes to hit testing, while width and height take the padded square used for the
	 * texture quad.
	 */
	private Bitmap renderBubble(Context context)
	{
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		TextView textView = (TextView) layoutInflater.inflate(R.layout.textview_bubble_top, (ViewGroup) surface.getParent(), false);
		if (maxWidth > 0)
			textView.setMaxWidth(maxWidth);
		textView.setText(text);
		textView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		
		Bitmap b = BitmapUtils
				.renderViewToBitmap(textView);

		rawWidth = b.getWidth();
		rawHeight = b.getHeight();
		Bitmap sq = BitmapUtils.padBitmapToSquare(b);
		width = sq.getWidth();
		height = sq.getHeight();
		return sq;
	}
	
	public void setListener(BubbleListener listener)
	{
		this.listener = listener;
	}
	
	public float getX()
	{
		return x;
	}
	
	public float getY()
	{
		return y;
	}
	
	public float getZ()
	{
		return z;
	}
	
	/**
	 * Uses the unpadded raw size, so the square padding takes no touches. The box is rawWidth
	 * wide, centred on the projected point, and rawHeight tall, ending at that point.
	 */
	public boolean contains(PointF touchPoint)
	{
		float[] pos = GeometryUtils.transform(surface.getMvp(), new float[]{x, y, z});
		RectF rect = new RectF(pos[0] - rawWidth / 2, pos[1] - rawHeight, pos[0] + rawWidth / 2.0f, pos[1]);
		return rect.contains(touchPoint.x, touchPoint.y);
	}

	public void notifyClick()
	{
		if (listener != null)
			listener.onClick(this);
	}

	public interface BubbleListener
	{
		void onClick(TextBubble clickedBubble);
	}
	
	/**
	 * Returns -1, 0 or 1 from screen depth and breaks ties by screen y. Two bubbles at the same
	 * depth with y 100 and 150 give -1, so the first one sorts earlier.
	 */
	public int compareDepth(TextBubble bubble)
 	{
		float[] thisPos = surface.transformToScreen(new float[]{x, y, z});			
		float[] bubblePos = surface.transformToScreen(new float[]{bubble.getX(), bubble.getY(), bubble.getZ()});
		float zd = thisPos[2] - bubblePos[2];
			
		if (zd < 0)
			return -1;				
		else if (zd > 0)
			return 1;
		else
		{
			float ydiff = thisPos[1] - bubblePos[1];
			if (ydiff < 0)
				return -1;
			else if (ydiff > 0)
				return 1;
		}
		return 0;
	}
}
