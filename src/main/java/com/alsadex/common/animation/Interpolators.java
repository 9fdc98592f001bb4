/*
 * Holds shared interpolators; STANDARD is the Bezier curve (0.4, 0)–(0.2, 1).
 */
package com.alsadex.common.animation;

import android.view.animation.Interpolator;

public class Interpolators {
    public final static Interpolator STANDARD = new BezierInterpolator(0.4F, 0F, 0.2F, 1F);
}
