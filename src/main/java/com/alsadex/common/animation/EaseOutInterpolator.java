/*
 * Quintic ease-out curve 1 + (x−1)^5: fast start, flat finish, 0→0, 1→1.
 */
package com.alsadex.common.animation;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float x) {
        return 1 + (x - 1) * (x - 1) * (x - 1) * (x - 1) * (x - 1);
    }
}
