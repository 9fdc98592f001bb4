/*
 * Renders the current-position marker as a flag texture of fixed screen size over a projected map
 * point, and lets the map treat that point as a selectable item. setPosition must run before draw,
 * contains, getX or getY, since all of them read the stored point. draw projects the point, lifted
 * to wall height, into 2D and paints a flagSize square centred on it; contains projects the same
 * point through the surface MVP and hit-tests a square of the same size. The SelectableItem
 * queries return fixed values or the current-position label, and the selection state is only
 * stored and returned.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeometryUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class CurrentPositionItem extends TransformMatrix implements MapGLSurfaceView.SelectableItem {
    /**
     * Side of the flag square in pixels, used both to draw and to hit-test; flagSize / 2 is
     * integer division, so for 81 px the centre offset is 40.
     */
    public static final int flagSize = DisplayUtils.dpToPx(40);
    /**
     * Unit square in triangle-strip order (0,0),(1,0),(0,1),(1,1); the strip forms two triangles
     * covering it, and glScalef later stretches it to flagSize.
     */
    private static final float quadVertices[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    /**
     * Each corner maps to the matching texture corner so the whole image covers the quad; read as
     * GL_SHORT by glTexCoordPointer.
     */
    private static final short quadTexCoords[] = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    /**
     * Starts at NONE and changes only through setSelectType.
     */
    private SelectType selectType;
    private PointF position;
    private MapGLSurfaceView surface;
    private FloatBuffer vertexBuffer;
    private ShortBuffer texCoordBuffer;
    private Plan plan;

    public CurrentPositionItem(MapGLSurfaceView surface, Plan plan) {
        this.surface = surface;
        vertexBuffer = GlGeometry.toFloatBuffer(quadVertices);
        texCoordBuffer = GlGeometry.toShortBuffer(quadTexCoords);
        selectType = SelectType.NONE;
        this.plan = plan;
    }

    public void draw(TextureManager textureManager, boolean enableDepth, boolean active) {
        // -1 means the texture is not ready; a redraw is requested so the flag appears on a later
        // frame, and the return comes before any GL state is changed, so nothing needs restoring.
        int startTexture = textureManager.getTexture(flagSize, "ic_greenflag.png", true);
        if (startTexture == -1) {
            surface.requestRedraw();
            return;
        }

        // Alpha blending lets the transparent parts of the flag show the map behind it.
        GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
        GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glEnable(GLES10.GL_TEXTURE_2D);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
        GLES10.glEnable(GLES10.GL_BLEND);
        // Depth test is off so walls never hide the flag; it is switched back on at the end only
        // when the caller passes enableDepth.
        GLES10.glDisable(GLES10.GL_DEPTH_TEST);


        // Projects the position at wall height into 2D screen coordinates.
        float[] flagOrigin2d = GeometryUtils.transform(surface.getTempMatrix3dTo2d(), new float[]{getX(), getY(), surface.getWallHeight()});

        GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
        GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, startTexture);
        GLES10.glPushMatrix();
        // An identity modelview lets the quad be placed directly in projected screen coordinates,
        // so the flag stays flagSize pixels at any zoom; push and pop restore the caller's matrix.
        GLES10.glLoadIdentity();


        // Centres the square on the projected point, e.g. a point at (300, 500) with flagSize 80
        // puts the quad's corner at (260, 460).
        GLES10.glTranslatef(flagOrigin2d[0] - flagSize / 2, flagOrigin2d[1] - flagSize / 2, flagOrigin2d[2]);
        GLES10.glScalef(flagSize, flagSize, 1.0f);
        GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, vertexBuffer);
        GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, texCoordBuffer);
        GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);
        GLES10.glPopMatrix();

        GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
        GLES10.glDisable(GLES10.GL_TEXTURE_2D);
        GLES10.glDisable(GLES10.GL_BLEND);
        if(enableDepth)
            GLES10.glEnable(GLES10.GL_DEPTH_TEST);
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    /**
     * Because current position is not an Lns, this method returns CURRENT_POS
     * @return item type
     */
    @Override
    public MapGLSurfaceView.SelectableItem.ItemType getItemType() {
        return ItemType.CURRENT_POS;
    }

    /**
     * Because current position is not an Lns, this method returns the current position label
     * @return name of the current position item
     */
    @Override
    public String getPrincipalLnsName() {
        return Application.getInstance().getResources().getString(R.string.map_current_position);
    }

    @Override
    public SelectType getSelectType() {
        return selectType;
    }

    @Override
    public void setSelectType(SelectType newState) {
        selectType = newState;
    }

    @Override
    public void drawFlag(TextureManager textureManager, boolean isFlipped) {
        //not used, but needed because required by SelectableItem interface
    }

    @Override
    public float getX() {
        return position.x;
    }

    @Override
    public float getY() {
        return position.y;
    }

    @Override
    public String getName() {
        return Application.getInstance().getResources().getString(R.string.map_current_position);
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getMapId() {
        // Null when the item was built without a plan.
        return plan != null ? plan.getId() : null;
    }

    /**
     * Because current position is not an Lns, this method returns null.
     */
    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String mapId) {
        return null;
    }

    /**
     * Because current position is not an Lns, this method returns null.
     */
    @Override
    public List<LnsEntity> getLnsList() {
        return null;
    }

    /**
     * Because current position is not an Lns, return "0".
     */
    @Override
    public Object getRefId() {
        return "0";
    }

    /**
     * Because current position is not an Lns, this method returns false.
     */
    @Override
    public boolean isPathFindable() {
        return false;
    }

    @Override
    public boolean contains(PointF point) {
        // Projects the position at wall height with the surface MVP and tests the touch point
        // against a flagSize square centred there; RectF.contains counts the right and bottom
        // edges as outside.
        float[] flagOrigin2d = GeometryUtils.transform(surface.getMvp(), new float[]{getX(), getY(), surface.getWallHeight()});
        RectF rect = new RectF(flagOrigin2d[0] - flagSize / 2,
                flagOrigin2d[1] - flagSize / 2,
                flagOrigin2d[0] + flagSize / 2,
                flagOrigin2d[1] + flagSize / 2);
        return rect.contains(point.x, point.y);
    }
}
