/*
 * Parses color strings into ARGB ints and derives colors by averaging, scaling channels or alpha,
 * and measuring luminance; it also tints drawables and wraps text in an HTML font tag.
 * parseColorName looks names up in the static namedColors table before falling back to
 * parseNumberColor, while parseOpaqueColor and parseColorOrDefault both end in parseColorWithAlpha
 * and the platform parser.
 */
package com.alsadex.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Html;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Random;

public class ColorUtils {

    private static final Random random = new Random();
    private static final HashMap<String, Integer> namedColors = new HashMap<String, Integer>();

    static
    {
        namedColors.put("black", 0xFF000000);
        namedColors.put("darkgray", 0xFF444444);
        namedColors.put("gray", 0xFF888888);
        namedColors.put("lightgray", 0xFFCCCCCC);
        namedColors.put("white", 0xFFFFFFFF);
        namedColors.put("red", 0xFFFF0000);
        namedColors.put("green", 0xFF00FF00);
        namedColors.put("blue", 0xFF0000FF);
        namedColors.put("yellow", 0xFFFFFF00);
        namedColors.put("cyan", 0xFF00FFFF);
        namedColors.put("magenta", 0xFFFF00FF);
        // From here on the entries are aliases and further common names, opaque like the ones
        // above.
        namedColors.put("aqua", 0xFF00FFFF);
        namedColors.put("fuchsia", 0xFFFF00FF);
        namedColors.put("darkgrey", 0xFF444444);
        namedColors.put("grey", 0xFF888888);
        namedColors.put("lightgrey", 0xFFCCCCCC);
        namedColors.put("lime", 0xFF00FF00);
        namedColors.put("maroon", 0xFF800000);
        namedColors.put("navy", 0xFF000080);
        namedColors.put("olive", 0xFF808000);
        namedColors.put("purple", 0xFF800080);
        namedColors.put("silver", 0xFFC0C0C0);
        namedColors.put("teal", 0xFF008080);
    }

    /**
     * Integer division truncates each channel average (255 and 0 give 127), and Color.rgb makes
     * the result opaque whatever the inputs' alpha.
     */
    public static final int averageColor(int color1, int color2) {
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        return Color.rgb((r1+r2)/2, (g1+g2)/2, (b1+b2)/2);
    }

    /**
     * A null name throws from toLowerCase. Any string that numeric parsing rejects, including an
     * empty one, yields opaque white.
     */
    public static int parseColorName(String name) {
        Integer value = namedColors.get(name.toLowerCase());
        if (value != null) {
            return value;
        }
        try {
            return parseNumberColor(name, Color.WHITE);
        } catch (NumberFormatException | StringIndexOutOfBoundsException nfe) {
            return Color.WHITE;
        }
    }

    /**
     * Prefixes choose the radix: "0x", "0X" and "#" mean hex, a leading "0" means octal (so "010"
     * is 8), and anything else is decimal; "0" alone returns 0. defaultColor is used only for
     * null; an empty or sign-only string throws StringIndexOutOfBoundsException and bad digits
     * throw NumberFormatException.
     */
    public static final int parseNumberColor(CharSequence color, int defaultColor)
    {
        if (color == null) {
            return defaultColor;
        }
        String str = color.toString();
        int i = 0;
        int len = str.length();
        int radix = 10;
        int sign = 1;
        if ('-' == str.charAt(i)) {
            sign = -1;
            i++;
        }
        if ('0' == str.charAt(i)) {
            if (i == len - 1) {
                return 0;
            } else {
                char c = str.charAt(i + 1);
                if ('x' == c || 'X' == c) {
                    i += 2;
                    radix = 16;
                } else {
                    i++;
                    radix = 8;
                }
            }
        } else if ('#' == str.charAt(i)) {
            i++;
            radix = 16;
        }
        // Eight hex digits with the top bit set, such as "#FF000000", exceed Integer.MAX_VALUE, so
        // they are parsed as a long and keep their alpha byte.
        int value = (int) Long.parseLong(str.substring(i), radix);
        if (sign < 0) value = -value;
        return value;
    }

    /**
     * Any result with a zero alpha byte, including such a defaultColor, becomes Color.TRANSPARENT:
     * "#00FF0000" parses to 0x00FF0000 and comes back as 0.
     */
    public static int parseColorOrDefault(String value, int defaultColor) {
        int color = parseOpaqueColor(value, defaultColor);
        return (color & 0xFF000000) == 0 ? Color.TRANSPARENT : color;
    }

    /**
     * A missing "#" is prepended, so "FF0000" parses like "#FF0000". With parseAlpha false the
     * alpha byte is forced to 0xFF, turning "#80FF0000" into opaque red. Null or empty input
     * returns defaultColor silently; other failures are logged through Timber first.
     */
    public static int parseColorWithAlpha(String value, int defaultColor, boolean parseAlpha) {
        if (TextUtils.isEmpty(value)) {
            return defaultColor;
        }
        try {
            int color = Color.parseColor(value.startsWith("#") ? value : "#" + value);
            return parseAlpha ? color : (color | 0xFF000000);
        } catch (Exception e) {
            timber.log.Timber.w(e, "Cannot parse color %s", value);
            return defaultColor;
        }
    }

    public static int parseOpaqueColor(String value, int defaultColor) {
        return parseColorWithAlpha(value, defaultColor, true);
    }

    /**
     * The luminance weights sum to 1, giving 0 for black and 1 for white and ignoring alpha; the
     * test is strict, so gray 0x808080 (about 0.502) is light and 0x7F7F7F (about 0.498) is not.
     */
    public static boolean isLight(int color) {
        return luminance(color) > 0.5f;
    }

    public static double luminance(int color) {
        return Color.red(color)/255.0*0.2126 + Color.green(color)/255.0*0.7152 + Color.blue(color)/255.0*0.0722;
    }

    public static boolean isDarker(int color1, int color2) {
        return luminance(color1) < luminance(color2);
    }

    public static int darken(int color) {
        return scaleRgb(color, 0.8f);
    }

    /**
     * Each scaled channel is truncated and alpha is kept; keep scale within 0 to 1 so every
     * channel stays in the 0 to 255 range Color.argb expects. darken uses 0.8, turning 200 into
     * 160.
     */
    public static int scaleRgb(int color, float scale) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(
                a,
                (int)(r*scale),
                (int)(g*scale),
                (int)(b*scale)
        );
    }

    /**
     * Rounds the scaled alpha where scaleAlpha truncates: alpha 255 at scale 0.5 gives 128 here
     * and 127 there.
     */
    public static int scaleAlphaRounded(int color, float scale) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(
                Math.round(a*scale),
                r,
                g,
                b
        );
    }

    public static int scaleAlpha(int color, float scale) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb(
                (int)(a*scale),
                r,
                g,
                b
        );
    }

    /**
     * Shape, gradient and color drawables take the color directly; a bitmap is tinted with a
     * SRC_IN filter, which keeps its alpha and replaces its colors. Any other drawable type is
     * left unchanged.
     */
    public static void setDrawableColor(Drawable drawable, int color) {
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable)drawable).getPaint().setColor(color);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable)drawable).setColor(color);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable)drawable).setColor(color);
        } else if (drawable instanceof BitmapDrawable) {
            // mutate comes first so the filter lands on this drawable's own state, not on state
            // shared with other drawables from the same resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Masks off alpha and writes six upper-case hex digits, so 0xFF336699 becomes '#336699'. text
     * goes in unescaped, so markup in it is interpreted.
     */
    public static CharSequence colorText(CharSequence text, int color) {
        return Html.fromHtml(
            String.format(
                "<font color='#%s'>%s</font>",
                String.format("%06X", (0xFFFFFF & color)),
                text
            ));
    }
}
