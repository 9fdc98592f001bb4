/*
 * Turns a path of nodes into a textured ribbon mesh and draws it with a scrolling texture, while
 * keeping the path's total length in a static field shared by every instance. setPoints builds
 * four vertices and two triangles per segment and uploads them to buffers; draw renders them at
 * originX/originY and 1/scale. Callers bracket draw with beginDraw, which sets shared GL state and
 * advances the scroll, and endDraw, which undoes it. measureLength and setPoints both overwrite
 * the same static totalLength, so the last call wins.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Point;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.draw.GlGeometry;
import com.alsadex.modules.map.gl.draw.TextureManager;
import com.alsadex.modules.map.gl.draw.TransformMatrix;
import com.alsadex.modules.map.model.PathNode;
import com.alsadex.utils.DisplayUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class PathOverlay extends TransformMatrix {
    private ArrayList<PathNode> points;
    private short indices[];
    private float vertices[];

    /**
     * Shared by all overlays; beginDraw adds 0.05 per call and draw shifts the texture along the
     * path by it, which animates the pattern.
     */
    private static float textureOffset = 0.0f;
    private static float strokeWidth = DisplayUtils.dpToPx(3);
    /**
     * Sum of segment lengths, in node coordinates, for the last list measured by setPoints or
     * measureLength.
     */
    private static float totalLength;

    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;

    private MapGLSurfaceView surface;
    private float originX;
    private float originY;
    private float scale;

    public PathOverlay(MapGLSurfaceView surface, float originX, float originY, float scale) {
        this.surface = surface;
        this.originX = originX;
        this.originY = originY;
        this.scale = scale;
    }

    public void setPoints(ArrayList<PathNode> points) {
        // Compared by identity, so the same list object is not rebuilt even if its contents
        // changed, while an equal copy is rebuilt.
        if (points == this.points)
            return;

        // Width is multiplied by scale here because draw scales by 1/scale, which leaves
        // strokeWidth in drawing units.
        final float scaledStrokeWidth = strokeWidth * scale;


        this.points = points;
        // Six indices (two triangles) and four vertices of four floats (x, y, u, v) per segment; n
        // nodes give n - 1 segments, so one node yields empty arrays and an empty list a negative
        // size.
        indices = new short[(points.size() - 1) * 2 * 3];
        vertices = new float[(points.size() - 1) * 4 * 4];

        Point previousPoint = null;
        float vector[] = new float[2];

        boolean first = true;
        // First pass only sums segment lengths into totalLength.
        for (PathNode pathNode : this.points) {
            if (first) {
                first = false;
                totalLength = 0;
                previousPoint = pathNode.position;
            } else {
                Point nextPoint = pathNode.position;
                // (-dy, dx) is the segment direction turned a quarter turn, with the same length
                // as the segment.
                vector[0] = previousPoint.y - nextPoint.y;
                vector[1] = nextPoint.x - previousPoint.x;
                float vectorLength = (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
                totalLength += vectorLength;
                previousPoint = nextPoint;
            }
        }

        first = true;
        int indicesOffset = 0;
        int verticesOffset = 0;
        for (PathNode pathNode : this.points) {
            if (first) {
                first = false;
                previousPoint = pathNode.position;
            } else {
                Point nextPoint = pathNode.position;
                vector[0] = previousPoint.y - nextPoint.y;
                vector[1] = nextPoint.x - previousPoint.x;
                float vectorLength = (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
                // Normalises the perpendicular to scaledStrokeWidth, so the ribbon is twice that
                // wide; two consecutive equal positions give length 0 and NaN offsets.
                vector[0] *= scaledStrokeWidth / vectorLength;
                vector[1] *= scaledStrokeWidth / vectorLength;

                // Left-edge vertex at the segment start, u = 0; v continues from the last vertex
                // of the previous segment so the texture runs on unbroken, and starts at 0 for the
                // first segment.
                indices[indicesOffset++] = (short)(verticesOffset / 4);
                vertices[verticesOffset++] = previousPoint.x + vector[0];
                vertices[verticesOffset++] = previousPoint.y + vector[1];
                vertices[verticesOffset++] = 0.0f;
                vertices[verticesOffset] = verticesOffset - 4 < 0 ? 0.0f : vertices[verticesOffset - 4];
                verticesOffset++;

                indices[indicesOffset++] = (short)(verticesOffset / 4);
                // Right-edge vertex at the start, u = 1, same v.
                vertices[verticesOffset++] = previousPoint.x - vector[0];
                vertices[verticesOffset++] = previousPoint.y - vector[1];
                vertices[verticesOffset++] = 1.0f;
                vertices[verticesOffset] = vertices[verticesOffset - 4];
                verticesOffset++;

                indices[indicesOffset++] = (short)(verticesOffset / 4);
                vertices[verticesOffset++] = nextPoint.x + vector[0];
                vertices[verticesOffset++] = nextPoint.y + vector[1];
                vertices[verticesOffset++] = 0.0f;
                // v at the segment end adds length divided by ribbon width, so each repeat is
                // about square; e.g. width 6 and segment length 60 add 10 repeats.
                vertices[verticesOffset] = vertices[verticesOffset - 4] + vectorLength / (2 * scaledStrokeWidth);
                verticesOffset++;

                indices[indicesOffset++] = (short)(verticesOffset / 4);
                vertices[verticesOffset++] = nextPoint.x - vector[0];
                vertices[verticesOffset++] = nextPoint.y - vector[1];
                vertices[verticesOffset++] = 1.0f;
                vertices[verticesOffset] = vertices[verticesOffset - 4];
                verticesOffset++;

                // With the new vertices a..a+3, the indices so far are a, a+1, a+2, a+3; these two
                // complete the second triangle a+3, a+2, a+1.
                indices[indicesOffset++] = (short)(verticesOffset / 4 - 2);
                indices[indicesOffset++] = (short)(verticesOffset / 4 - 3);
                previousPoint = nextPoint;
            }
        }

        // Buffers are replaced only after both arrays are filled, and the redraw shows the new
        // path.
        indexBuffer = GlGeometry.toShortBuffer(indices);
        vertexBuffer = GlGeometry.toFloatBuffer(vertices);
        surface.requestRedraw();
    }

    /**
     * Call once before drawing overlays; each call advances the shared scroll by 0.05, so the
     * scroll speed follows the frame rate.
     */
    public static void beginDraw() {
        // Establish the blend mode to use
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
        GLES11.glEnable(GLES11.GL_BLEND);

        GLES11.glEnable(GLES11.GL_TEXTURE_2D);

        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);

        GLES11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        textureOffset += 0.05f;
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    public void draw(TextureManager textureManager) {
        // Nothing is drawn until setPoints has built the buffers.
        if (vertexBuffer == null || indices == null)
            return;

        // If the texture is not ready the mesh is skipped, and the redraw at the end retries.
        int texture = textureManager.getTexture(16, "texture_path.png", true);
        if (texture != -1) {
            GLES11.glPushMatrix();
            GLES11.glTranslatef(originX, originY, surface.getWallHeight());
            // Undoes the scale baked into the vertices and places the path at the overlay origin.
            GLES11.glScalef(1.0f / scale, 1.0f / scale, 1.0f);

            // The texture matrix is pushed and reset on its own stack; the offset moves along t,
            // the v coordinate that runs along the path.
            GLES11.glMatrixMode(GLES11.GL_TEXTURE);
            GLES11.glPushMatrix();
            GLES11.glLoadIdentity();
            GLES11.glTranslatef(0.0f, textureOffset, 0.0f);

            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
            // REPEAT is needed because v grows far past 1 along the path.
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_REPEAT);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_REPEAT);

            vertexBuffer.position(0);
            // Vertices are interleaved as 4 floats (16 bytes): x, y read from position 0 and u, v
            // from position 2.
            GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 16, vertexBuffer);

            vertexBuffer.position(2);
            GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 16, vertexBuffer);

            GLES11.glDrawElements(GLES11.GL_TRIANGLES, indices.length, GLES11.GL_UNSIGNED_SHORT, indexBuffer);

            // Pops the texture matrix first, then returns to MODELVIEW before popping the
            // translate and scale, so each pop hits its own stack; MODELVIEW is assumed active on
            // entry.
            GLES11.glPopMatrix();

            GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
            GLES11.glPopMatrix();
        }

        // Requested on every call, even after drawing, to keep the scroll animating.
        surface.requestRedraw();
    }

    public static void endDraw(boolean enableDepth) {
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glColor4f(1.0f, 1.0f, 1.0f, 1.0f); // Restore default color
        if(enableDepth)
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
    }

    public static float getTotalLength() {
        return totalLength;
    }

    /**
     * Used to measure the length of the provided points
     *
     * @param points the list of points
     */
    public void measureLength(ArrayList<PathNode> points) {
        // Skips the list setPoints already measured, compared by identity.
        if (points == this.points) {
            return;
        }

        Point previousPoint = null;
        float vector[] = new float[2];

        boolean first = true;
        for (PathNode pathNode : points) {
            if (first) {
                first = false;
                totalLength = 0;
                previousPoint = pathNode.position;
            } else {
                Point nextPoint = pathNode.position;
                vector[0] = previousPoint.y - nextPoint.y;
                vector[1] = nextPoint.x - previousPoint.x;
                float vectorLength = (float) Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1]);
                totalLength += vectorLength;
                previousPoint = nextPoint;
            }
        }

    }
}
