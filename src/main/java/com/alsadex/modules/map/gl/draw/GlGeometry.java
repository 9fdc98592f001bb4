/*
 * Builds the vertex and index data for a colored circle and copies Java arrays into direct,
 * native-order NIO buffers that fixed-function GL pointer calls can read. createCircleVertices
 * interleaves ten floats per vertex (x, y, then the main and border colors as RGBA), and
 * createIndices numbers the same vertices in order for the same vertex count.
 */
package com.alsadex.modules.map.gl.draw;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GlGeometry {
    /**
     * Converts a {@code float[]} to {@code FloatBuffer}.
     */
    public static FloatBuffer toFloatBuffer(float[] array) {
        // Four bytes per float (32 bits / 8). For example, 8 floats need 32 bytes. GL reads from
        // the buffer's native memory, so it must be direct and in native byte order.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 32 / 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = byteBuffer.asFloatBuffer();
        buffer.put(array);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Converts a {@code short[]} to {@code ShortBuffer}.
     */
    public static ShortBuffer toShortBuffer(short[] array) {
        // Two bytes per short (16 bits / 8). For example, 8 shorts need 16 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 16 / 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = byteBuffer.asShortBuffer();
        buffer.put(array);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Constructs a 'dot' shape.
     *
     * @param radius radius
     * @param number the number of vertices around the circumference
     * @return a float array of vertices
     */
    public static float[] createCircleVertices(float radius, int number, int mainColor, int borderColor) {
        // There is one center vertex, number rim vertices and one repeat of the first rim vertex,
        // at ten floats each. For example, number = 4 gives 6 vertices and 60 floats. idx starts
        // at 10 because slots 0–9 hold the center.
        float[] v = new float[(number + 2) * 10];
        int idx = 10;

        // Origin
        v[0] = 0;
        v[1] = 0;
        // Color ints are read as ARGB: bits 16–23, 8–15 and 0–7 for the channels and bits 24–31
        // for alpha. Each is scaled to 0..1 and stored in RGBA order, so 0xFF00FF00 becomes 0, 1,
        // 0, 1.
        v[2] = ((mainColor >> (16)) & 0xff) / 255.0f;
        v[3] = ((mainColor >> (8)) & 0xff) / 255.0f;
        v[4] = ((mainColor >> (0)) & 0xff) / 255.0f;
        v[5] = ((mainColor >> (24)) & 0xff) / 255.0f;
        v[6] = ((borderColor >> (16)) & 0xff) / 255.0f;
        v[7] = ((borderColor >> (8)) & 0xff) / 255.0f;
        v[8] = ((borderColor >> (0)) & 0xff) / 255.0f;
        v[9] = ((borderColor >> (24)) & 0xff) / 255.0f;

        // This is the angle step in radians. With number = 0 the loop below never runs, and only
        // the center and the closing vertex are written.
        double inc = 6.283185f / number;
        // The point is rotated by a fixed step each time instead of calling cos and sin per
        // vertex. For example, with number = 4 the step is π/2, so the rim runs (r,0), (0,r),
        // (-r,0), (0,-r), up to float rounding.
        float cosInc = (float) Math.cos(inc);
        float sinInc = (float) Math.sin(inc);

        float x = radius;
        float y = 0;
        float tmpx;

        for (int i = 0; i < number; i++) {
            v[idx++] = x;
            v[idx++] = y;
            v[idx++] = ((mainColor >> (16)) & 0xff) / 255.0f;
            v[idx++] = ((mainColor >> (8)) & 0xff) / 255.0f;
            v[idx++] = ((mainColor >> (0)) & 0xff) / 255.0f;
            v[idx++] = ((mainColor >> (24)) & 0xff) / 255.0f;
            v[idx++] = ((borderColor >> (16)) & 0xff) / 255.0f;
            v[idx++] = ((borderColor >> (8)) & 0xff) / 255.0f;
            v[idx++] = ((borderColor >> (0)) & 0xff) / 255.0f;
            v[idx++] = ((borderColor >> (24)) & 0xff) / 255.0f;

            // tmpx keeps the new x aside so that the y update still uses the old x.
            tmpx = cosInc * x - sinInc * y;
            y = sinInc * x + cosInc * y;
            x = tmpx;
        }

        // Add the first point again so that the whole circle is closed.
        v[idx++] = radius;
        v[idx++] = 0;
        v[idx++] = ((mainColor >> (16)) & 0xff) / 255.0f;
        v[idx++] = ((mainColor >> (8)) & 0xff) / 255.0f;
        v[idx++] = ((mainColor >> (0)) & 0xff) / 255.0f;
        v[idx++] = ((mainColor >> (24)) & 0xff) / 255.0f;
        v[idx++] = ((borderColor >> (16)) & 0xff) / 255.0f;
        v[idx++] = ((borderColor >> (8)) & 0xff) / 255.0f;
        v[idx++] = ((borderColor >> (0)) & 0xff) / 255.0f;
        v[idx++] = ((borderColor >> (24)) & 0xff) / 255.0f;

        return v;
    }

    /**
     * Creates indices for a circle.
     * @param number the number of vertices around the circumference
     * @return an array of indices
     */
    public static short[] createIndices(int number) {
        // Yields 0..number+1, one index per vertex that createCircleVertices emits for the same
        // number. Values above 32767 wrap to negative shorts.
        short s = 0;
        short[] indices = new short[number + 2];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = s++;
        }
        return indices;
    }
}
