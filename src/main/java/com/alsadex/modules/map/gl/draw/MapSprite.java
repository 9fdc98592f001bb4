/*
 * Draws one textured square icon at a 3D point and orders sprites by their projected screen depth.
 * enableDrawState sets shared GL state, draw is then called for each sprite, and disableDrawState
 * undoes the state afterwards. draw binds the sprite's texture from TextureManager and draws a
 * shared unit quad scaled to size. If the texture is not ready yet, draw asks the map view for
 * another frame instead of drawing.
 */
package com.alsadex.modules.map.gl.draw;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.DisplayUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MapSprite extends TransformMatrix implements Comparable {
    public static final int ICON_SIZE = DisplayUtils.dpToPx(56);
    /**
     * Unit square corners in triangle-strip order: (0,0), (1,0), (0,1), (1,1). The texture
     * coordinates use the same order, so the image maps corner to corner.
     */
    private static final float[] QUAD_VERTICES = {0, 0, 1, 0, 0, 1, 1, 1};
    private static final short[] QUAD_TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};
    /**
     * Built once and shared by every sprite; the draw calls only read from these buffers.
     */
    private static FloatBuffer quadVertexBuffer = GlGeometry.toFloatBuffer(QUAD_VERTICES);
    private static ShortBuffer quadTexCoordBuffer = GlGeometry.toShortBuffer(QUAD_TEX_COORDS);

    private int size;
    private float x;
    private float y;
    private float z;
    private String textureKey;
    private MapGLSurfaceView mapView;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public void draw(TextureManager textureManager, boolean flat) {
        if (textureKey == null) {
            return;
        }

        // -1 means the texture is absent or still loading. The redraw request makes the next frame
        // try again.
        int textureID = textureManager.getTexture(size, textureKey, true);
        if (textureID == -1) {
            mapView.requestRedraw();
            return;
        }

        // Set current texture
        GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureID);

        GLES11.glPushMatrix();
        // For flat sprites, the -90° turn about X maps local (x, y, z) to world (x, z, -y). The
        // translation therefore lands at world (x, y + size/2, z + size), and the quad lies in the
        // world X–Z plane with z running from z + size down to z.
        if(flat){
            GLES11.glRotatef(-90, 1, 0, 0);
            GLES11.glTranslatef(this.x, -size-z, this.y + size/2);
            GLES11.glScalef(size, size, 1);
        }else{
            // For upright sprites, the quad spans x..x+size and y-size/2..y+size/2. For example,
            // size 56 at y = 100 covers 72..128.
            GLES11.glTranslatef(this.x, this.y - size / 2, this.z);
            GLES11.glScalef(size, size, 1);
        }

        // These are client-side arrays, so enableDrawState must already have enabled the vertex
        // and texture-coordinate arrays. Four strip vertices form two triangles.
        GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
        GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
        GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

        // Restores the matrix pushed above, so one sprite's transforms do not carry into the next.
        GLES11.glPopMatrix();
    }

    /**
     * Enables texturing and alpha blending
     */
    public static void enableDrawState() {
        // Standard alpha blending. Depth testing is turned off, so draw order alone decides which
        // sprite appears on top, which is why sprites can be sorted by depth.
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
     * Disables texturing and alpha blending
     */
    public static void disableDrawState() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    @Override
    public int compareTo(Object another) {
        return compareDepth((MapSprite) another);
    }

    public int compareDepth(MapSprite another) {
        // Both positions are projected again on every comparison. A negative depth difference puts
        // this sprite first.
        float[] transformedThis = mapView.transformToScreen(new float[]{this.x, this.y, this.z});
        float[] transformedThat = mapView.transformToScreen(new float[]{another.getX(), another.getY(), another.getZ()});

        float delta = transformedThis[2] - transformedThat[2];
        if (delta < 0) {
            return -1;
        } else if (delta > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
