/*
 * Draws the device location as a dot, an optional heading arrow and an optional accuracy ring, in
 * map coordinates under the current modelview. setPosition must be called before draw; setMapScale
 * sizes the ring and setHeading enables the arrow. draw fetches both textures, draws the ring when
 * displayScale exceeds 1, then the dot and arrow quads, whose size computeArrowScale corrects each
 * frame so they keep about arrowSize pixels on screen at any zoom. GL state enabled for the quads
 * is disabled again before returning, and depth testing is restored only when requested.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.opengl.GLES10;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.utils.DisplayUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class LocationMarker extends TransformMatrix {
    public static final int arrowSize = DisplayUtils.dpToPx(48);
    /**
     * Diagonal of an arrowSize square, arrowSize times the square root of 2, e.g. about 135.8 for
     * 96 px; computeArrowScale compares it with the projected diagonal.
     */
    public static final float diagonal = (float)Math.sqrt(arrowSize * arrowSize + arrowSize * arrowSize);

    private static final float quadVertices[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    private static final short quadTexCoords[] = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    /**
     * Ring geometry is built once and shared by all markers; drawAccuracyRing reads it with a
     * 40-byte stride.
     */
    private static final float ringVertices[] = GlGeometry.createCircleVertices(1.0f, 100, 0x5533B5E5, 0xFF0099CC);
    private static final short ringIndices[] = GlGeometry.createIndices(100);

    private MapGLSurfaceView surface;
    private PointF position;
    /**
     * Null until setHeading is called; while null no arrow is drawn.
     */
    private Float heading;
    private float mapScale;
    private FloatBuffer quadVertexBuffer;
    private ShortBuffer quadTexCoordBuffer;
    private FloatBuffer ringVertexBuffer;
    private ShortBuffer ringIndexBuffer;
    /**
     * Ring scale in map units, mapScale times the surface diagonal; it stays 0 until setMapScale
     * runs, so no ring is drawn before then.
     */
    private float displayScale;

    public LocationMarker(MapGLSurfaceView surface) {
        this.surface = surface;
        quadVertexBuffer = GlGeometry.toFloatBuffer(quadVertices);
        quadTexCoordBuffer = GlGeometry.toShortBuffer(quadTexCoords);
        ringVertexBuffer = GlGeometry.toFloatBuffer(ringVertices);
        ringIndexBuffer = GlGeometry.toShortBuffer(ringIndices);
        heading = null;
    }

    public void setMapScale(float scale) {
        mapScale = scale;
        displayScale = mapScale * surface.getDiagonal();
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public PointF getPosition() {
        return position;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void draw(TextureManager textureManager, boolean enableDepth, int rotation) {
        int arrowTexture = textureManager.getTexture(arrowSize, "location_arrow.png", true);
        int dotTexture = textureManager.getTexture(arrowSize, "location_dot.png", true);
        // Both textures must be ready; otherwise the whole marker, ring included, is skipped this
        // frame and a redraw is requested.
        if (arrowTexture == -1 || dotTexture == -1)
            surface.requestRedraw();
        else {
            // The ring is skipped while displayScale is 1 or less, which includes before
            // setMapScale.
            if (displayScale > 1)
                drawAccuracyRing();

            GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
            GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
            GLES11.glEnable(GLES11.GL_TEXTURE_2D);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
            GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
            GLES11.glEnable(GLES11.GL_BLEND);
            GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
            GLES11.glPolygonOffset(-1.0f, -1.0f);
            GLES11.glDisable(GLES11.GL_DEPTH_TEST);

            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            GLES11.glPushMatrix();

            // arrowScaledSize is in map units; after projection it spans about arrowSize pixels.
            float scale = computeArrowScale();
            float arrowScaledSize = arrowSize * scale;
            // The dot is not rotated, so its corner is placed directly half a size up and left of
            // the position.
            GLES11.glTranslatef(position.x - arrowScaledSize / 2, position.y - arrowScaledSize / 2, surface.getWallHeight());

            GLES11.glScalef(arrowScaledSize, arrowScaledSize, 1.0f);

            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, dotTexture);
            GLES10.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
            GLES10.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

            GLES11.glPopMatrix();

            if (heading != null) {
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, arrowTexture);
                GLES11.glPushMatrix();
                // Translate to the centre, rotate, then shift back by half a size so the arrow
                // turns about its own centre rather than its corner; the angle is heading plus the
                // rotation argument, in degrees about the z axis.
                GLES11.glTranslatef(position.x, position.y, surface.getWallHeight());
                GLES11.glRotatef(heading + rotation, 0, 0, 1);
                GLES11.glTranslatef(-arrowScaledSize / 2, -arrowScaledSize / 2, 0.0f);
                GLES11.glScalef(arrowScaledSize, arrowScaledSize, 1.0f);
                GLES10.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
                GLES10.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            }

            GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
            GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
            GLES11.glDisable(GLES11.GL_TEXTURE_2D);
            GLES11.glDisable(GLES11.GL_BLEND);
            GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);

            if(enableDepth)
                GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
    }

    private void drawAccuracyRing() {
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glHint(GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST);
        GLES11.glLineWidth(4.0f);
        GLES11.glEnable(GLES11.GL_LINE_SMOOTH);
        GLES11.glEnable(GLES11.GL_BLEND);

        GLES11.glPushMatrix();
        GLES11.glTranslatef(position.x, position.y, surface.getWallHeight());
        GLES11.glScalef(displayScale, displayScale, 1.0f);
        // gl*Pointer reads from the buffer's current position, so position 0 gives the 2 position
        // floats and position 2 the 4 colour floats of each 40-byte (10-float) vertex.
        ringVertexBuffer.position(0);
        GLES10.glVertexPointer(2, GLES11.GL_FLOAT, 40, ringVertexBuffer);

        ringVertexBuffer.position(2);
        GLES11.glColorPointer(4, GLES11.GL_FLOAT, 40, ringVertexBuffer);

        // Rewound so every index is read from the start.
        ringIndexBuffer.position(0);
        GLES11.glDrawElements(GLES11.GL_TRIANGLE_FAN, ringIndices.length, GLES11.GL_UNSIGNED_SHORT, ringIndexBuffer);

        GLES11.glPopMatrix();
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glDisable(GLES11.GL_BLEND);
    }


    /**
     * Compute the arrow scale according to the current zoom
     * @return the arrow scale
     */
    private float computeArrowScale() {
        // Projects the corners of an arrowSize square around the position and measures its
        // on-screen diagonal; diagonal / screenLength shrinks the quad when zoomed in. For
        // arrowSize 96 (diagonal 135.8), a square that appears 271.6 px across gives scale 0.5, so
        // a 48-unit quad again shows about 96 px.
        float topLeft[] = surface.transformToScreen(
                new float[] {position.x - arrowSize / 2, position.y - arrowSize / 2, surface.getWallHeight()});
        float bottomRight[] = surface.transformToScreen(
                new float[] {position.x + arrowSize / 2, position.y + arrowSize / 2, surface.getWallHeight()});

        float screenVector[] = new float[] {topLeft[0] - bottomRight[0], topLeft[1] - bottomRight[1]};
        float screenLength = (float) Math.sqrt(screenVector[0] * screenVector[0] + screenVector[1] * screenVector[1]);
        return diagonal / screenLength;
    }
}
