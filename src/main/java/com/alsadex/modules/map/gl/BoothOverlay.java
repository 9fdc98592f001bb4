/*
 * Turns one booth into map geometry and selection behaviour: it triangulates the booth's shape and
 * picks fill, stroke and text colours from selection, favourite, highlight and colour-plan state.
 * It writes that data into slices of vertex buffers shared with other overlays. The owner hands
 * each overlay the shared vertex and label buffers in turn through setVertexBuffer and
 * setLabelBuffers, which advance the shared position past what was written, and collects index
 * data with the put*Indices methods using the matching base vertex. Later colour changes through
 * updateParams, updateLnsState or setSelectType rewrite the kept slices in place. Label and icon
 * placement matrices are computed lazily from the booth bounds while textDirty is set, and icons
 * and route flags are drawn as textured quads.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MvLns;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.font.GLText;
import com.alsadex.modules.map.gl.font.GLTextHolder;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeometryUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BoothOverlay extends TransformMatrix implements MapGLSurfaceView.SelectableItem {

	/**
	 * Corners of a unit square in triangle-strip order; icon and flag draws scale this quad to
	 * their size.
	 */
	private static final float[] QUAD_VERTICES = { 0, 0, 1, 0, 0, 1, 1, 1 };
    private static final short[] QUAD_TEX_COORDS = { 0, 0, 1, 0, 0, 1, 1, 1 };
    
    /**
     * Side of the route flag quad in screen pixels.
     */
    private static final int FLAG_SIZE_PX = DisplayUtils.dpToPx(15);
    
    private static final int SHAPE_OFFSET = DisplayUtils.dpToPx(40);
    private static final int NO_OFFSET = DisplayUtils.dpToPx(0);

    protected static final float OUTLINE_WIDTH = DisplayUtils.dpToPx(2);
    
    protected static final float TEXTURE_COORDS[] = {
        0, 0,  0, 0,  1, 0,  1, 0,
        0, 1,  0, 1,  1, 1,  1, 1,
    };
    
    private static FloatBuffer QUAD_VERTEX_BUFFER = GlGeometry.toFloatBuffer(QUAD_VERTICES);
    private static ShortBuffer QUAD_TEX_COORD_BUFFER = GlGeometry.toShortBuffer(QUAD_TEX_COORDS);
    
    
	private Booth booth;
	private MapShape shape;
	
	/**
	 * Booth name padded with one space on each side, so the fitted label width counts two extra
	 * characters; it keeps its previous value when a later booth has no name.
	 */
	private String title;
	/**
	 * Booth bounding box; null disables label and icon and makes getX/getY fall back to the shape
	 * centre.
	 */
	private RectF bounds;
	
	private GLTextHolder label;
	/**
	 * Slices of the shared label buffers, kept so label vertices can be rewritten in place when
	 * the text colour changes.
	 */
	private FloatBuffer labelBuffer;
	private FloatBuffer flippedLabelBuffer;
	
	private float[] textMatrix;
	private float[] flippedTextMatrix;
	private float[] iconMatrix;
	private float[] flippedIconMatrix;
	
	/**
	 * Set by setBooth; updateMatrices recomputes the placement matrices only while this is true.
	 */
	private boolean textDirty;
	
	private boolean hasLabel;
	private boolean hasIcon;
	
	private int fillColor;
	private int strokeColor;
	private int textColor;
	
	private boolean isFavorite;
	private boolean isHighlighted;
	
	private boolean colorLocked;
	private boolean useColorPlan;
	private String[] preselectedIds;
	private int colorPlanColor;
	
	private String iconUrl;
	/**
	 * -1 means the icon texture is not loaded yet; draw keeps asking until the manager returns a
	 * texture name, then caches it.
	 */
	private int flagTexture = -1;
	
	private MapGLSurfaceView view;
	private SelectType selectType;
	
	/**
	 * Slice of the shared vertex buffer starting at this booth's first vertex; null until
	 * setVertexBuffer runs.
	 */
	private FloatBuffer vertexBuffer;
	private int labelVertexCount;
	
	@Override
	public Object getRefId () {
		return getBoothId();
	}
	
	/**
	 * A null booth leaves the booth-derived fields unset, so setBooth must run before any method
	 * that reads booth.
	 */
	public BoothOverlay (MapGLSurfaceView view, Booth b, boolean useColorPlan, String[] preselectedIds, int colorPlanColor) {
		this.view = view;
		this.selectType = SelectType.NONE;
		this.colorLocked = false;
		this.useColorPlan = useColorPlan;
		this.preselectedIds = preselectedIds;
		this.colorPlanColor = colorPlanColor;

		if (b != null) {
			setBooth(b);
		}
	}
	
	/**
	 * Recolours for new colour-plan settings and rewrites the vertex colours; label vertices are
	 * not rewritten here.
	 */
	public void updateParams(boolean useColorPlan, String[] preselectedIds, int colorPlanColor){
		this.useColorPlan = useColorPlan;
		this.preselectedIds = preselectedIds;
		this.colorPlanColor = colorPlanColor;
		updateColors();
		fillVertexBuffer();
	}

    /**
     * Places label and icon inside the booth bounds at wall height. With an icon, a square of side
     * v is cut from the long side: a 100×40 box gives v = min(40, 50) = 40, the icon sits at the
     * left with (40−40)/2 = 0 vertical offset, and the text gets the remaining 60×40. Text width
     * is estimated as characters times the space width, then scaled uniformly to fit and centred.
     */
    private void updateMatrices () {
    	if (!textDirty) {
    		return;
    	}
    	textDirty = false;
    	
    	final GLText f = view.getGLText();
    	final float charWidth = f.spaceWidth;
    	final float textH = hasLabel ? f.lineHeight : 0;
    	final float textW = hasLabel ? title.length() * charWidth : 0;
    	
    	final RectF box = new RectF(bounds);
    	
    	float box_w = box.width();
    	float box_h = box.height();
    	
    	final float textScale;
    	
        if (textMatrix == null) {
            textMatrix = new float[16];
        }
        Matrix.setIdentityM(textMatrix, 0);
    	Matrix.translateM(textMatrix, 0, box.left,  box.top, view.getWallHeight());
    	
    	// Move the label and/or icon into its final position.
    	if (hasIcon) {
    		float v;
    		iconMatrix = textMatrix.clone();
    		
    		if (box_w > box_h) {
    			v = Math.min(box_h, box_w/2);
                Matrix.translateM(textMatrix, 0, v, 0, 0);
				Matrix.translateM(iconMatrix, 0, 0, (box_h-v)/2, 0);
				box.left += v;
				box_w -= v;
			} else {
				v = Math.min(box_h/2, box_w);
                Matrix.translateM(textMatrix, 0, 0, v, 0);
				Matrix.translateM(iconMatrix, 0, (box_w-v)/2, 0, 0);
				box.top += v;
				box_h -= v;
			}
    		
    		// The flipped icon turns 180° about the centre of the v×v square; this happens before
    		// scaling, so v/2 is in world units.
    		flippedIconMatrix = iconMatrix.clone();
            Matrix.translateM(flippedIconMatrix, 0, v/2, v/2, 0);
            Matrix.rotateM(flippedIconMatrix, 0, 180, 0, 0, 1);
            Matrix.translateM(flippedIconMatrix, 0, -v/2, -v/2, 0);
    		
    		Matrix.scaleM(iconMatrix, 0, v, v, 1);
    		Matrix.scaleM(flippedIconMatrix, 0, v, v, 1);
    	}
    	
    	// Uniform scale that fits the estimated text box: text 120×20 in a 60×40 box gives
    	// min(0.5, 2) = 0.5.
    	textScale = Math.min(box_w/textW, box_h/textH);
    	
		Matrix.scaleM(textMatrix, 0, textScale, textScale, 1);
		// The offsets are in scaled units because scaleM came first; continuing the example, y =
		// (40/0.5 − 20)/2 = 30, which is 15 world units of margin above and below.
		Matrix.translateM(textMatrix, 0,
				(box_w/textScale - textW)/2,
				(box_h/textScale - textH)/2, 0);
		
		// Rotated copy used when drawing with flip set, turned 180° about the text centre so it
		// occupies the same place.
		flippedTextMatrix = textMatrix.clone();
		Matrix.translateM(flippedTextMatrix, 0, textW/2, textH/2, 0);
		Matrix.rotateM(flippedTextMatrix, 0, 180, 0, 0, 1);
		Matrix.translateM(flippedTextMatrix, 0, -textW/2, -textH/2, 0);
    }
    
    /**
     * Sets client state for textured quads: vertex and texture coordinate arrays, 2D textures with
     * mipmapped filtering, and blending off. draw and drawFlag set array pointers that need these
     * arrays enabled; pair this with disableTextureState.
     */
    public static void enableTextureState () {
        GLES11.glEnableClientState( GLES11.GL_VERTEX_ARRAY );
        GLES11.glEnableClientState( GLES11.GL_TEXTURE_COORD_ARRAY );

        GLES11.glEnable( GLES11.GL_TEXTURE_2D );
        GLES11.glTexParameterf( GLES11.GL_TEXTURE_2D,
            GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR );
        GLES11.glTexParameterf( GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR );
        GLES11.glDisable( GLES11.GL_BLEND );
    }

    public static void disableTextureState () {
        GLES11.glDisableClientState( GLES11.GL_TEXTURE_COORD_ARRAY );
        GLES11.glDisableClientState( GLES11.GL_VERTEX_ARRAY );
        GLES11.glDisable( GLES11.GL_TEXTURE_2D );
    }
    
    /**
     * Draws the icon quad with the texture requested by its URL. While that texture is still -1, a
     * redraw is requested so the draw is retried on a later frame.
     */
    public void draw(TextureManager tm, boolean flip) {
    	if (!hasIcon) {
    		return;
    	}
    	
    	if (flagTexture == -1) {
    		flagTexture = tm.getTexture(1, iconUrl, true);
    	}

    	if (flagTexture == -1) {
    		view.requestRedraw();
    	} else {
    		// Matrices are built lazily here because they depend on the view's GLText and wall
    		// height.
    		updateMatrices();
	    	GLES11.glPushMatrix();
	    	GLES11.glMultMatrixf(flip ? flippedIconMatrix : iconMatrix, 0);
	    	GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, QUAD_VERTEX_BUFFER);
	    	GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
	    	GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, flagTexture);
	    	GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, QUAD_TEX_COORD_BUFFER);
	    	GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
	    	GLES11.glPopMatrix();
    	}
    }
    
    /**
     * Calls with the same reference do nothing. Order matters: refreshLns sets textColor before
     * prepareLabel hands it to the GLTextHolder, and the bounds check afterwards can still turn
     * off a label or icon that was just enabled.
     */
    public void setBooth (Booth b) {
    	if (booth == b) {
    		return;
    	}
        booth = b;
        
        refreshLns();
        updateIcon();

        prepareLabel();
        
        triangulate();
        
        // Final checks.
        bounds = booth.getBoundingBox();
        
        if (bounds == null) {
        	hasLabel = false;
        	hasIcon = false;
        }
        
        textDirty = true;
    }

    /**
     * The booth caches whether triangulation worked: FALSE skips it and leaves shape unchanged,
     * null records the first result of shape.isValid(), and TRUE loads the shape again.
     */
    private void triangulate() {
        if (Boolean.FALSE.equals(booth.getIsTriangulateSuccess())) {
            return;
        }

        shape = new MapShape();
        shape.loadShape(booth.getShapeValues(), booth.getIboValues());

        if (booth.getIsTriangulateSuccess() == null) {
            booth.setIsTriangulateSuccess(shape.isValid());
        }
    }

	private void prepareLabel() {
    	// Build title and label.
        if (!TextUtils.isEmpty(booth.getName())) {
            title = " " + booth.getName() + " ";
            
            label = new GLTextHolder(view.getGLText(), title, textColor);
            textMatrix = new float[16];
            
            hasLabel = true;
        } else {
        	hasLabel = false;
        }

        if (hasLabel)
        	labelVertexCount = GLTextHolder.getVertexCount(title);
	}
    
    private void refreshLns () {
        updateLnsState(false);
    }
    
    /**
     * Favourite wins: the scan stops at the first favourite single visit, so entities after it are
     * not refreshed. Highlight is recorded, but scanning continues in case a later entity is a
     * favourite. fillBuffer also rewrites vertex colours, which needs setVertexBuffer to have run.
     */
    public void updateLnsState(boolean fillBuffer){
    	isFavorite = false;
        isHighlighted = false;
        for (MapLocation mapLocation: booth.getLnsLocationsList()) {
        	LnsEntity lns = mapLocation.getTargetLns();
        	if(lns == null){
        		continue;
        	}
        	lns.refresh();
        	MvLns singleVisit = lns.getSingleVisit();
        	if(singleVisit != null && BooleanUtils.isTrue(singleVisit.getFavorite())){
        		isFavorite = true;
        		break;
        	}else if (BooleanUtils.isTrue(lns.getHighlighted()))
    			isHighlighted = true;
        }
        
        updateColors();
        if(fillBuffer){
        	fillVertexBuffer();
        }
    }
    
    /**
     * Rewrites label vertices with the current text colour into the kept slices; this does nothing
     * until setLabelBuffers has run for a booth with a label.
     */
    private void updateBuffers () {
    	if (label == null || labelBuffer == null || textMatrix == null || flippedLabelBuffer == null
    			|| flippedTextMatrix == null) {
    		return;
    	}
    	
    	label.putVertices(labelBuffer, textMatrix, textColor);
    	label.putVertices(flippedLabelBuffer, flippedTextMatrix, textColor);
    }
    
    /**
     * Priority is selection, then favorite, then highlight, then the default. The default uses
     * colorPlanColor for preselected booths when useColorPlan is set, otherwise the booth's own
     * colors with global fallbacks per channel.
     */
    public void updateColors(){
    	if (selectType != SelectType.NONE) {
        	fillColor = view.getHoverColorFill();
    		strokeColor = view.getHoverColorStroke();
    		textColor = view.getHoverColorText();
    	} else if (isFavorite) {
    		fillColor = view.getFavoriteColorFill();
    		strokeColor = view.getFavoriteColorStroke();
    		textColor = view.getFavoriteColorText();
    	} else if (isHighlighted) {
    		fillColor = view.getHighlightColorFill();
    		strokeColor = view.getHighlightColorStroke();
    		textColor = view.getHighlightColorText();
    	} else {
    		if(useColorPlan){
    			if(!containsPreselected(booth.getLnsLocationsList())){
    				fillColor = view.getGlobalColorFill();
    			}else{
    				fillColor = colorPlanColor;
    			}
    			strokeColor = view.getGlobalColorStroke();
    			textColor = view.getGlobalColorText();
    		}else{
	    		fillColor = booth.getColorFill() != null ? booth.getColorFill() : view.getGlobalColorFill();
	    		strokeColor = booth.getColorStroke() != null ? booth.getColorStroke() : view.getGlobalColorStroke();
	    		textColor = booth.getColorText() != null ? booth.getColorText() : view.getGlobalColorText();
    		}
    	}
    }
    
    /**
     * Only the first location with a non-empty target id decides the result: with targets [none,
     * A, B] and preselected [B], only A is checked and false is returned.
     */
    private boolean containsPreselected(List<MapLocation> locs){
    	for(MapLocation loc : locs){
    		if(loc.getTargetLns() == null || TextUtils.isEmpty(loc.getTargetLns().getId())){
    			continue;
    		}
    		
    		return Arrays.asList(preselectedIds).contains(loc.getTargetLns().getId());
    	}
    	return false;
    }

    /**
     * Chooses one icon URL. A favourite single visit or a principal entity is taken at once and
     * ends the scan. A highlighted entity is taken and is then replaced only by a later
     * highlighted, favourite or principal one. Otherwise the last plain entity with an icon wins.
     * iconUrl is not cleared when no icon is found.
     */
    private void updateIcon () {
        hasIcon = false;
        boolean highlight = false;
        
        for (MapLocation mapLocation: booth.getLnsLocationsList()) {
        	LnsEntity lns = mapLocation.getTargetLns();
        	if(lns == null || TextUtils.isEmpty(lns.getIcon()))
        		continue;
        	
        	if (lns.getSingleVisit() != null && BooleanUtils.isTrue(lns.getSingleVisit().getFavorite())) {
				iconUrl = lns.getIcon();
				hasIcon = true;
				break;
        	} else if (BooleanUtils.isTrue(lns.getPrincipal())) {
        		iconUrl = lns.getIcon();
        		hasIcon = true;
        		break;
        	} else if (BooleanUtils.isTrue(lns.getHighlighted())) {
    			iconUrl = lns.getIcon();
    			hasIcon = true;
    			highlight = true;
    		} else if (!highlight) {
    			iconUrl = lns.getIcon();
    			hasIcon = true;
            }
        }

        if (hasIcon) {
            iconMatrix = new float[16];
        }
    }
    
    
    public Booth getBooth () {
    	return booth;
    }
    
    
    /**
     * Writes 11 floats per point: x, y, z, fill RGBA and stroke RGBA, with ARGB ints unpacked so
     * that 0x80FF0000 becomes 1, 0, 0, 128/255. The first ring sits at wall height and the second
     * at z = 0, so top point i pairs with floor point i + n. The position is reset to 0 so colour
     * updates overwrite in place.
     */
    private void fillVertexBuffer () {
    	if (vertexBuffer == null || shape == null || !shape.isValid()) {
    		return;
    	}
		((Buffer) vertexBuffer).position(0);
		for (PointF p: shape.getPoints()) {
			vertexBuffer.put(p.x);
			vertexBuffer.put(p.y);
			vertexBuffer.put(view.getWallHeight());
			
			vertexBuffer.put(((fillColor >> 16) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >>  8) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >>  0) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >> 24) & 0xFF) / 255f);

			vertexBuffer.put(((strokeColor >> 16) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >>  8) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >>  0) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >> 24) & 0xFF) / 255f);
		}
		for (PointF p: shape.getPoints()) {
			vertexBuffer.put(p.x);
			vertexBuffer.put(p.y);
			vertexBuffer.put(0);
			
			vertexBuffer.put(((fillColor >> 16) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >>  8) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >>  0) & 0xFF) / 255f);
			vertexBuffer.put(((fillColor >> 24) & 0xFF) / 255f);

			vertexBuffer.put(((strokeColor >> 16) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >>  8) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >>  0) & 0xFF) / 255f);
			vertexBuffer.put(((strokeColor >> 24) & 0xFF) / 255f);
		}
    }
    
    /**
     * Takes a slice at the shared buffer's current position, fills it, then advances the shared
     * position by the floats written. An invalid shape writes nothing and leaves the position
     * unchanged.
     */
    public void setVertexBuffer (FloatBuffer vb) {
		vertexBuffer = vb.slice();
		fillVertexBuffer();
		
		((Buffer) vb).position(vb.position() + vertexBuffer.position());
    }
    
	/**
	 * baseIndex is the index of this booth's first vertex in the shared vertex buffer.
	 */
	public void putShapeIndices (ShortBuffer ib, int baseIndex) {
    	if (shape == null || !shape.isValid()) {
    		return;
    	}
		for (int i: shape.getTriangleIndices()) {
			ib.put((short)(i + baseIndex));
		}
	}
	
	/**
	 * Builds a wall triangle strip that alternates top vertex i and floor vertex i + n, then
	 * repeats the first pair to close the ring, giving 2n + 2 indices. A non-start call on an
	 * empty buffer writes nothing.
	 */
	public void putOutlineIndices (ShortBuffer ib, boolean start, int base) {
    	if (shape == null || !shape.isValid()) {
    		return;
    	}
		int n = shape.getPointCount();
		
		if (start) {
			for (int i = base; i < n + base; i++) {
				ib.put((short) i);
				ib.put((short) (i+n));
			}
			ib.put((short) base);
			ib.put((short) (n+base));
		} else if (ib.position() > 0) {
			// Join to the previous strip with degenerate triangles.
			int p = ib.position();
			
			// Writes the previous last index, leaves one slot, writes the strip, then fills that
			// slot with the strip's first index. The result is last, last, first, first: two
			// degenerate triangles. The absolute put at the end leaves the position after the
			// strip.
			ib.put(ib.get(p-1));
			p++;
			
			((Buffer) ib).position(p+1);
			for (int i = base; i < n + base; i++) {
				ib.put((short) i);
				ib.put((short) (i+n));
			}
			ib.put((short) base);
			ib.put((short) (n+base));
			ib.put(p, ib.get(p+1));
		}
	}
	
	/**
	 * Writes each edge as vertex i paired with its predecessor, wrapping around: n = 3 gives
	 * (0,2), (1,0), (2,1), for 2n indices.
	 */
	public void putFanIndices (ShortBuffer ib, int baseIndex) {
    	if (shape == null || !shape.isValid()) {
    		return;
    	}
		int n = shape.getPointCount();

		int i, j;
		
		for (i = 0, j = n-1; i < n; j = i++) {
			ib.put((short) (i + baseIndex));
			ib.put((short) (j + baseIndex));
		}
	}
	
	/**
	 * Matrices must be current before the label is written. The first buffer receives upright text
	 * and the second the 180°-rotated copy. Both parent buffers are advanced past what was
	 * written, as in setVertexBuffer.
	 */
	public void setLabelBuffers (FloatBuffer labels, FloatBuffer flippedLabels) {
		updateMatrices();
		labelBuffer = labels.slice();
		flippedLabelBuffer = flippedLabels.slice();
		// label must be non-null here, so this applies only when hasLabel is true. No colour is
		// passed, unlike updateBuffers, which passes textColor.
		label.putVertices(labelBuffer, textMatrix);
		label.putVertices(flippedLabelBuffer, flippedTextMatrix);
		
		((Buffer) labels).position(labels.position() + labelBuffer.position());
		((Buffer) flippedLabels).position(flippedLabels.position() + flippedLabelBuffer.position());
	}
	
	/**
	 * Label vertices are indexed in order from base. A non-start call uses the same degenerate
	 * join as putOutlineIndices and needs at least one index already in the buffer, since it reads
	 * position − 1.
	 */
	public void putLabelIndices (ShortBuffer ib, boolean start, int base) {
		if (start) {
			for (int i = base; i < labelVertexCount + base; i++) {
				ib.put((short) i);
			}
		} else {
			int p = ib.position();
			
			ib.put(ib.get(p-1));
			p++;
			
			((Buffer) ib).position(p+1);
			for (int i = base; i < labelVertexCount + base; i++) {
				ib.put((short) i);
			}
			ib.put(p, ib.get(p+1));
		}
	}
	
	public boolean isTriangulated () {
		return shape != null && shape.isValid();
	}
	
	public Long getBoothId () {
		return booth.getId();
	}
	
	@Override
	public String getTitle () {
		return title;
	}
	
	@Override
	public List<Plan> getPlansWithoutCurrentMapId (String mapId) {
        if (booth == null) {
            return null;
        }
        
        List<MapLocation> list = booth.getMapsLocationsList();
        if (CollectionUtils.isEmptyCollection(list)) {
            return null;
        }
        
        List<Plan> result = new ArrayList<>();
        
        for (MapLocation l: list) {
        	Plan p = l.getTargetMap();
        	if (p.getId().equals(mapId)) {
        		continue;
        	}
        	if (!result.contains(p)) {
        		result.add(p);
        	}
        }
        
        return result;
	}
	
	@Override
	public ItemType getItemType () {
		return ItemType.BOOTH;
	}
	
	@Override
	public List<LnsEntity> getLnsList () {
        if (booth == null) {
            return null;
        }

        List<MapLocation> list = booth.getLnsLocationsList();
        if (list == null) {
            return null;
        }
        
        LnsEntity principal = null;
        List<LnsEntity> result = new ArrayList<>();
        
        for (MapLocation l: list) {
        	LnsEntity lns = l.getTargetLns();
        	if (lns == null || result.contains(lns)) {
        		continue;
        	}
        	if (BooleanUtils.isTrue(lns.getPrincipal())) {
        		principal =	lns;
        	} else {
        		result.add(lns);
        	}
        }

        Collections.sort(result, new Comparator<LnsEntity>() {
            public int compare(LnsEntity left, LnsEntity right) {
                return left.getName().compareToIgnoreCase(right.getName());
            }
        });
        
        if (principal != null) {
        	result.add(0, principal);
        }
        
        return result;
	}
	
	@Override
	public String getPrincipalLnsName () {
        if (booth == null) {
            return null;
        }

        List<MapLocation> list = booth.getLnsLocationsList();
        if (list == null) {
            return null;
        }

        for (MapLocation l: list) {
        	LnsEntity lns = l.getTargetLns();
        	if (lns != null && BooleanUtils.isTrue(lns.getPrincipal())) {
        		return lns.getName();
        	}
        }
        
        return getName();
	}
	
	@Override
	public SelectType getSelectType () {
		return selectType;
	}
	
	@Override
	public void setSelectType (SelectType t) {
		if (t != selectType) {
			selectType = t;
			updateColors();
			fillVertexBuffer();
			updateBuffers();
			view.requestRedraw();
		}
	}
	
	@Override
	public void drawFlag (TextureManager tm, boolean is3d) {
		if (shape == null) {
			return;
		}

		int texture;
		
		switch (selectType) {
			case START:
				texture = tm.getTexture(FLAG_SIZE_PX, "ic_greenflag.png", true);
				break;
			case DESTINATION:
				texture = tm.getTexture(FLAG_SIZE_PX, "ic_redflag.png", true);
				break;
			case NEXT:
				texture = tm.getTexture(FLAG_SIZE_PX, "ic_feet.png", true);
				break;
			case PREVIOUS:
				texture = tm.getTexture(FLAG_SIZE_PX, "ic_feet_invert.png", true);
				break;
			default:
				return;
		}
		
		// -1 means the texture is not loaded yet; the redraw lets the flag appear once it is.
		if (texture == -1) {
			view.requestRedraw();
		} else {
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
	        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);

			RectF r = shape.getBounds();

			float[] mi2v = view.getTempMatrix3dTo2d();
			float[] p = new float[] { (r.left + r.right) / 2, (r.top + r.bottom) / 2, view.getWallHeight() };
			p = GeometryUtils.transform(mi2v, p);

	        GLES11.glPushMatrix(); {
		        GLES11.glLoadIdentity();

	            GLES11.glTranslatef(p[0] - FLAG_SIZE_PX/2, p[1] - FLAG_SIZE_PX/2, p[2]);
	            GLES11.glScalef(FLAG_SIZE_PX, FLAG_SIZE_PX, 1);

	            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, QUAD_VERTEX_BUFFER);
	            GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, QUAD_TEX_COORD_BUFFER);

	            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

	            GLES11.glPopMatrix();
	        }
		}
	}

	public PointF[] getShapePoints () {
    	return shape == null ? null : shape.getPoints();
    }

	public int getOutlineVertexCount () {
    	return shape == null ? 0 : shape.getPointCount();
    }

	public int getFanIndexCount () {
    	return shape == null ? 0 : shape.getFanIndexCount();
    }

	public int getOutlineIndexCount () {
    	return shape == null ? 0 : shape.getOutlineIndexCount();
    }

	public int getVertexCount () {
    	return shape == null ? 0 : shape.getVertexCount();
    }

	public int getShapeIndexCount () {
    	return shape == null ? 0 : shape.getIndexCount();
    }

    @Override
	public boolean isPathFindable () {
		return true;
	}

	@Override
	public float getX () {
		if (bounds != null) {
			return bounds.centerX();
		}

		return shape == null ? 0 : shape.getCenterX();
	}

	@Override
	public float getY () {
		if (bounds != null) {
			return bounds.centerY();
		}

		return shape == null ? 0 : shape.getCenterY();
	}

	@Override
	public String getName () {
		return booth != null ? booth.getName() : null;
	}

	@Override
	public String getMapId () {
		return booth == null ? null : booth.getMapId();
	}

	@Override
	public boolean contains (PointF p) {
		return shape != null && shape.contains(p.x, p.y);
	}

	public int getLabelVertexCount () {
		return labelVertexCount;
	}

	public boolean hasLabel () {
		return hasLabel;
	}

	public RectF getBounds () {
		return shape == null ? null : shape.getBounds();
	}

}
