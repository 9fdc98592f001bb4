/*
 * Shows a point-of-interest icon on the map as a screen-aligned square that can be selected by
 * touch. load copies the POI's icons and location and fixes an anchor at the surface's wall
 * height. draw and drawFlag project that anchor to screen space each frame and draw a MARKER_SIZE
 * quad centred on it. The select type chooses the icon and the flag image, and changing it
 * requests a redraw. load must run before drawing or hit testing, and the static
 * setupGlState/restoreGlState pair brackets the drawing.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeometryUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class PoiMarker extends TransformMatrix implements MapGLSurfaceView.SelectableItem
{
	private Poi poi;
	private MapLocation location;
	/**
	 * Anchor in map space: the location's x and y at the surface's wall height.
	 */
	private float[] position;
	private float[] rotatedTransform;
	private String icon;
	private FloatBuffer vertexBuffer;
	private ShortBuffer texCoordBuffer;
	private SelectType selectType;
	private MapGLSurfaceView surface;
	private RectF bounds;
	/**
	 * Icon used while selected. It falls back to icon when the POI gives none.
	 */
	private String selectedIcon;
	
	/**
	 * Identifies the marker by its location's id, not by the POI.
	 */
	@Override
	public Object getRefId()
	{
		return getLocationId();
	}
	
	/**
	 * MARKER_SIZE is an int, so each MARKER_SIZE / 2 below is integer division: a size of 41 would
	 * give 20.
	 */
	public static final int MARKER_SIZE = DisplayUtils.dpToPx(40);
	/**
	 * A unit square as a triangle strip. Scaling by MARKER_SIZE gives the quad, and the texture
	 * coordinates map its corners one to one.
	 */
	private static final float[] QUAD_VERTICES = { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f };
	private static final short[] QUAD_TEX_COORDS = { 0, 0, 1, 0, 0, 1, 1, 1 };
	
	public PoiMarker(MapGLSurfaceView surface)
	{
		this.surface = surface;
		selectType = SelectType.NONE;
	}
	
	public void load(Poi poi, MapLocation location)
	{
		this.poi = poi;
		this.location = location;
		icon = poi.getIcon();
		if(!TextUtils.isEmpty(this.poi.getIconSelected()))
		{
			selectedIcon = this.poi.getIconSelected();
		}
		else
		{
			selectedIcon = icon;
		}
		position = new float[] { this.location.getX(), this.location.getY(), surface.getWallHeight() };
		vertexBuffer = GlGeometry.toFloatBuffer(QUAD_VERTICES);
		texCoordBuffer = GlGeometry.toShortBuffer(QUAD_TEX_COORDS);
		bounds = new RectF(this.location.getX() - MARKER_SIZE / 2, this.location.getY() - MARKER_SIZE / 2, this.location.getX() + MARKER_SIZE / 2, this.location.getY() + MARKER_SIZE / 2);
		
		Matrix.setIdentityM(this.matrix, 0);
		Matrix.translateM(this.matrix, 0, this.location.getX()
				- MARKER_SIZE / 2, this.location.getY() - MARKER_SIZE / 2,
				surface.getWallHeight());
		
		// rotatedTransform moves to the quad's centre, turns 180 degrees about z and moves back.
		// The z offsets cancel, so only a rotation about the centre remains.
		this.rotatedTransform = this.matrix.clone();
		//Rotate marker around its center
		Matrix.translateM(this.rotatedTransform, 0, MARKER_SIZE / 2, MARKER_SIZE / 2, surface.getWallHeight());
		Matrix.rotateM(this.rotatedTransform, 0, 180, 0, 0, 1);
		Matrix.translateM(this.rotatedTransform, 0, - MARKER_SIZE / 2, - MARKER_SIZE / 2, -surface.getWallHeight());
		// The scale is applied last, so it acts on the unit quad first and stretches it to
		// MARKER_SIZE in x and y.
		Matrix.scaleM(matrix, 0, MARKER_SIZE, MARKER_SIZE, 1.0f);
		Matrix.scaleM(rotatedTransform, 0, MARKER_SIZE, MARKER_SIZE, 1.0f);
	}
	
	/**
	 * The -1, -1 polygon offset pulls the quads toward the viewer. Depth testing is off, so
	 * markers draw over what is already drawn.
	 */
	public static void setupGlState()
	{
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);				
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);		
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
	    GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
	    GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);	    
	    GLES11.glEnable(GLES11.GL_BLEND);
	    GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);		
	    GLES11.glPolygonOffset(-1, -1);
	    GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}
	
	/**
	 * Draws nothing unless the surface marks this POI as a favorite. When getTexture returns -1, a
	 * redraw is requested so the marker is tried again on a later frame.
	 */
	public void draw(TextureManager textureLoader, boolean isFlipped)
	{
		String iconPath = null;
		if(selectType != SelectType.NONE)
		{
			iconPath = selectedIcon;
		}
		else
		{
			iconPath = icon;
		}
		if (iconPath == null)
			return;
		
		int textureID = textureLoader.getTexture(MARKER_SIZE, iconPath, true);
		if (textureID == -1)
		{
			surface.requestRedraw();
			return;
		}		

		if(surface.isFavorite(poi))
		{
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureID);
			GLES11.glPushMatrix();
			// Projects the anchor to screen and resets the model-view between push and pop, so the
			// quad keeps a fixed screen size. A projected point (300, 500) with MARKER_SIZE 80
			// puts the corner at (260, 460).
			float[] pos = GeometryUtils.transform(surface.getTempMatrix3dTo2d(), position);
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(pos[0] - MARKER_SIZE / 2,
							pos[1] - MARKER_SIZE / 2, pos[2]);		
			GLES11.glScalef(MARKER_SIZE, MARKER_SIZE, 1.0f);
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, texCoordBuffer);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
			GLES11.glPopMatrix();
		}
	}
	
	/**
	 * Depth testing returns only when enableDepth is true, because setupGlState turned it off.
	 */
	public static void restoreGlState(boolean enableDepth)
	{
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);		
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		if (enableDepth)
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
	}
	
	public Poi getPoi()
	{
		return poi;
	}
	
	/**
	 * Hit test in screen space around the MVP-projected anchor. An anchor at (200, 300) with size
	 * 80 accepts x from 160 up to 240 and y from 260 up to 340.
	 */
	@Override
	public boolean contains(PointF touchPoint)
	{
		float[] pos = GeometryUtils.transform(surface.getMvp(), this.position);
		RectF boundingBox = new RectF(pos[0] - MARKER_SIZE / 2, pos[1] - MARKER_SIZE / 2, pos[0] + MARKER_SIZE / 2, pos[1] + MARKER_SIZE / 2);
		return boundingBox.contains(touchPoint.x, touchPoint.y);
	}
	
	@Override
	public String getTitle()
	{
		return poi.getName();
	}
	
	/**
	 * Gathers the map of each destination waypoint in first-seen order without repeats, and skips
	 * waypoints that have no destination. Returns null when the location or its waypoint list is
	 * null.
	 */
	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String currentMapId)
	{
		if (location == null)
			return null;

		List<Waypoint> destinationWaypoints = location.getDestinationWaypoints();
		
		if (destinationWaypoints == null)
			return null;
		
		List<Plan> plans = new ArrayList<Plan>();
		for (Waypoint waypoint : destinationWaypoints)
		{
			MapLocation destination = waypoint.getDestination();
			if (destination == null)
				continue;
			Plan map = destination.getMap();
			if (map != null && !plans.contains(map))
				plans.add(map);
		}
		return plans;
	}
	
	@Override
	public ItemType getItemType()
	{
		return ItemType.POI;
	}
	
	@Override
	public SelectType getSelectType()
	{
		return selectType;
	}
	
	@Override
	public void setSelectType(SelectType t)
	{
		this.selectType = t;
		surface.requestRedraw();
	}
	
	/**
	 * START, DESTINATION, NEXT and PREVIOUS each draw their own image, and any other select type
	 * draws nothing. Unlike draw, this does not check the favorite state.
	 */
	@Override
	public void drawFlag(TextureManager textureLoader, boolean isFlipped)
	{
		int texture;
		switch (selectType)
		{
			case START:
				texture = textureLoader.getTexture(MARKER_SIZE, "ic_greenflag.png", true);
				break;
			case DESTINATION:
				texture = textureLoader.getTexture(MARKER_SIZE, "ic_redflag.png", true);
				break;
			case NEXT:
				texture = textureLoader.getTexture(MARKER_SIZE, "ic_feet.png", true);
				break;
			case PREVIOUS:
				texture = textureLoader.getTexture(MARKER_SIZE, "ic_feet_invert.png", true);
				break;
			default:
				return;
		}
		
		if( texture == -1 )
		{
			surface.requestRedraw();
			return;
		}
		
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
		GLES11.glPushMatrix();
		float[] pos = GeometryUtils.transform(surface.getTempMatrix3dTo2d(), position);
		GLES11.glLoadIdentity();
		GLES11.glTranslatef(pos[0] - MARKER_SIZE / 2, pos[1] - MARKER_SIZE / 2, pos[2]);		
		GLES11.glScalef(MARKER_SIZE, MARKER_SIZE, 1.0f);
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, texCoordBuffer);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		GLES11.glPopMatrix();
	}
	
	/***************************************************************************/
	/*************** LOCATION ***************************************************/
	/***************************************************************************/
	@Override
	public float getX()
	{
		return location.getX();
	}
	
	@Override
	public float getY()
	{
		return location.getY();
	}
	
	@Override
	public String getName()
	{
		return poi.getName();
	}
	
	@Override
	public String getMapId()
	{
		return location.getMapId();
	}

	public String getLocationId() 
	{
		return location.getId();
	}

	@Override
	public boolean isPathFindable() 
	{
		return true;
	}

	@Override
	public List<LnsEntity> getLnsList() 
	{
		return null; 
	}
	
	@Override
	public String getPrincipalLnsName()
	{
		return null; 
	}
}
