/*
 * Blurs the RGB channels of a bitmap with a stack blur. A horizontal pass over each row writes
 * per-channel values into r, g and b, and a vertical pass over each column reads them back and
 * writes packed pixels into outputPixels. Each output channel is a triangle-weighted mean of the
 * pixels within radius, kept as running sums so each pixel costs the same work at any radius. The
 * constructor copies the source pixels once, and toBitmap wraps each result in a new bitmap.
 */
package com.alsadex.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class StackBlur {

    private Bitmap sourceBitmap;
    private int[] sourcePixels;
    private int[] outputPixels;
    private int width = -1, height = -1;
    /**
     * Set during the horizontal pass once any source pixel is not fully opaque and never reset; it
     * decides whether the vertical pass keeps each pixel's alpha or forces it to 255.
     */
    private boolean hasAlpha = false;

    public StackBlur(Bitmap source) {
        width = source.getWidth();
        height = source.getHeight();
        sourceBitmap = source;
        sourcePixels = new int[width * height];
        source.getPixels(sourcePixels, 0, width, 0, 0, width, height);
    }

    public Bitmap blur(int radius) {

        radius = (radius < 1) ? 1 : radius;

        // Each call starts from a fresh copy of the original pixels, so blurring twice does not
        // compound.
        outputPixels = sourcePixels.clone();

        int wm = width - 1, hm = height - 1;
        int wh = width * height;
        // divSum is radius + 1, and the weights radius+1-|i| add up to divSum squared; with radius
        // 1 they are 1, 2, 1, summing to 4.
        int div = radius + radius + 1, divSum = (div + 1) >> 1;

        int[] r = new int[wh], g = new int[wh], b = new int[wh];
        int routsum, goutsum, boutsum, rinsum, ginsum, binsum;
        // dv divides a weighted sum by divSum squared through a table sized for the largest
        // possible sum, 255 times that total; vmin serves both passes, so it is as long as the
        // longer side.
        int[] vmin = new int[Math.max(width, height)], dv = new int[256 * divSum * divSum];

        for (int i = 0; i < dv.length; i++) {
            dv[i] = i / divSum / divSum;
        }

        int[][] stack = new int[div][3];
        int stackpointer, stackstart, rbs;
        int[] sir;
        int rp1 = radius + 1;

        int x, y, pixelIndex = 0, yw = 0;

        for (y = 0; y < height; y++) {

            rinsum = ginsum = binsum = 0;
            routsum = goutsum = boutsum = 0;

            int pixel, sumr = 0, sumg = 0, sumb = 0;

            for (int i = -radius; i <= radius; i++) {

                // Offsets before 0 or past wm are clamped, which repeats the edge pixel to fill
                // the window.
                pixel = outputPixels[pixelIndex + Math.min(wm, Math.max(i, 0))];

                sir = stack[i + radius];

                sir[0] = (pixel & 16711680) >> 16;
                sir[1] = (pixel & 65280) >> 8;
                sir[2] = (pixel & 255);

                rbs = rp1 - Math.abs(i);

                sumr += sir[0] * rbs;
                sumg += sir[1] * rbs;
                sumb += sir[2] * rbs;

                // outsum holds the centre and left half of the window and insum the right half;
                // sumr is their triangle-weighted total.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }

            stackpointer = radius;

            for (x = 0; x < width; x++) {

                if (!hasAlpha) {
                    int alpha = Color.alpha(sourcePixels[yw + x]);
                    hasAlpha = (alpha != 255);
                }

                r[pixelIndex] = dv[sumr];
                g[pixelIndex] = dv[sumg];
                b[pixelIndex] = dv[sumb];

                // Slides the window one step: subtracting outsum lowers each left weight by one,
                // the oldest slot leaves outsum and is refilled with the pixel radius+1 ahead,
                // which joins insum; adding insum raises each right weight, and the new centre
                // then moves from insum to outsum.
                sumr -= routsum;
                sumg -= goutsum;
                sumb -= boutsum;

                // Adding div keeps the index non-negative before the modulo; this slot holds the
                // oldest entry in the window.
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    // Look-ahead positions depend only on x, so they are computed on the first row
                    // and reused.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }

                pixel = outputPixels[yw + vmin[x]];

                sir[0] = (pixel & 16711680) >> 16;
                sir[1] = (pixel & 65280) >> 8;
                sir[2] = (pixel & 255);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                sumr += rinsum;
                sumg += ginsum;
                sumb += binsum;

                stackpointer = (stackpointer + 1) % div;

                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                ++pixelIndex;
            }

            yw += width;
        }

        for (x = 0; x < width; x++) {

            pixelIndex = -radius * width;

            int sumr = 0, sumg = 0, sumb = 0;

            ginsum = binsum = rinsum = 0;
            routsum = goutsum = boutsum = 0;

            for (int i = -radius; i <= radius; i++) {

                y = (0 >= pixelIndex) ? 0 : pixelIndex;

                sir = stack[i + radius];

                sir[0] = r[x + y];
                sir[1] = g[x + y];
                sir[2] = b[x + y];

                rbs = rp1 - Math.abs(i);

                sumr += r[x + y] * rbs;
                sumg += g[x + y] * rbs;
                sumb += b[x + y] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // Stops moving down at the last row, so when the window is taller than the image
                // the lower entries repeat row hm.
                if (i < hm) {
                    pixelIndex += width;
                }
            }

            int yi = x;

            stackpointer = radius;

            for (y = 0; y < height; y++) {

                if (hasAlpha) {
                    // Clears only the RGB bits and keeps the alpha copied from the source.
                    outputPixels[yi] &= (~16777215);
                    outputPixels[yi] |= dv[sumr] << 16;
                    outputPixels[yi] |= dv[sumg] << 8;
                    outputPixels[yi] |= dv[sumb];
                } else {
                    outputPixels[yi] = (255 << 24) | (dv[sumr] << 16) | (dv[sumg] << 8) | dv[sumb];
                }

                sumr -= routsum;
                sumg -= goutsum;
                sumb -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // Stored as row offsets already multiplied by width, and reused by every
                    // column.
                    vmin[y] = Math.min(y + rp1, hm) * width;
                }

                int p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                sumr += rinsum;
                sumg += ginsum;
                sumb += binsum;

                stackpointer = (stackpointer + 1) % div;

                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += width;
            }
        }

        return toBitmap();
    }

    private Bitmap toBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, new Paint());
        bitmap.setPixels(outputPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
