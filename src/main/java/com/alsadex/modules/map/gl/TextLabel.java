/*
 * Draws a text texture on a quad scaled to width by height at the origin of the current modelview
 * matrix. Callers run beginDraw, then draw for each label, then endDraw, because draw only binds
 * and renders while the blend, texture and client-array state comes from beginDraw. If the text
 * texture is not ready, draw asks for another frame.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class TextLabel extends TransformMatrix {
    private String text;
    private int width, height;
    private MapGLSurfaceView surface;

    private static final float[] quadVertices = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };

    private static final short[] quadTexCoords = {
            0, 0,
            1, 0,
            0, 1,
            1, 1
    };

    /**
     * Built once in the static block and shared by every label, since the quad is the same for
     * all.
     */
    private static FloatBuffer quadVertexBuffer;
    private static ShortBuffer quadTexCoordBuffer;

    static {
        quadVertexBuffer = GlGeometry.toFloatBuffer(quadVertices);
        quadTexCoordBuffer = GlGeometry.toShortBuffer(quadTexCoords);
    }

    public void draw(TextureManager textureManager) {

        // With no text nothing is drawn and no redraw is requested.
        if(text == null) {
            return;
        }
        // -1 means the texture is not ready; the label is skipped this frame.
        int texture = textureManager.loadTexture(1, 1, text, true);
        if (texture == -1)
            surface.requestRedraw();
        else {
            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
            GLES11.glPushMatrix();
            // Stretches the unit quad to width by height in the current coordinate units.
            GLES11.glScalef(width, height, 1.0f);
            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
            GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
            GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
            GLES11.glPopMatrix();
        }
    }

    public static void beginDraw() {
        // Establish the blend mode to use
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        // Use linear filtering for texture plotting
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glEnable(GLES11.GL_BLEND);
    }

    public static void endDraw() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
    }
}
