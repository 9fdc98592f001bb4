package com.alsadex.common.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

/**
 * This interpolator can simulate interpolators like "ease in" in iOS
 */
public class BezierInterpolator implements Interpolator {
    //bezier coeff
    protected PointF startPoint;
    protected PointF endPoint;
    protected PointF cubicCoeff = new PointF();
    protected PointF quadCoeff = new PointF();
    protected PointF linearCoeff = new PointF();

    /**
     * Control points lie between a fixed start at (0, 0) and end at (1, 1). Only x is limited to
     * [0, 1] so that x stays monotonic and Newton's method can invert it, while y may overshoot.
     * The points are kept as given, so later changes to them alter the curve.
     */
    public BezierInterpolator(PointF s, PointF e) {
        if (s.x < 0.f || s.x > 1.f) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        }
        if (e.x < 0.f || e.x > 1.f) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        startPoint = s;
        endPoint = e;
    }

    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    @Override
    public float getInterpolation(float t) {
        // The input t is treated as an x position. The curve parameter that yields that x is found
        // first, and its y is returned.
        final float x = solveCurveX(t);
        return sampleCurveY(x);
    }

    /**
     * Coefficients are recomputed on every call and written to shared fields, so one instance must
     * not be used from several threads at once.
     */
    protected float sampleCurveY(float t) {
        // `bezier(t) = y0*a + y1*b + y2*c + y3*d` for y0=0 and y3=1
        linearCoeff.y = 3.f * startPoint.y;
        quadCoeff.y = 3.f * (endPoint.y - startPoint.y) - linearCoeff.y;
        cubicCoeff.y = 1.f - linearCoeff.y - quadCoeff.y;
        return t * (linearCoeff.y + t * (quadCoeff.y + t * cubicCoeff.y));
    }

    /**
     * Computes 't' given x using Newton's method.
     */
    protected float solveCurveX(float x0) {
        float x = x0;
        float t1;

        // At most 13 Newton steps are taken, stopping once the x error drops below 0.001. When the
        // derivative is zero the step divides by zero and the result becomes infinite or NaN.
        for (int i = 1; i < 14; ++i) {
            t1 = sampleCurveX(x) - x0;
            if (Math.abs(t1) < 1e-3) {
                break;
            }
            x -= t1 / sampleCurveXDerivative(x);
        }

        return x;
    }

    /**
     * Return dx/dt given t.
     */
    private float sampleCurveXDerivative(float t) {
        // This is the derivative of t*(a + t*(b + t*c)), that is a + 2bt + 3ct².
        return linearCoeff.x + t * (2.f * quadCoeff.x + 3.f * cubicCoeff.x * t);
    }

    /**
     * Coefficients resolution for 1 variable only
     * because the spline starts from [0, 0] and ends in [1, 1]
     * the first variable and the last one are already known
     *
     * To resolve we then only need to get the second et third coefficients.
     * {@link #solveCurveX(float)  }  and {@link com.alsadex.common.animation.BezierInterpolator#sampleCurveY(float value)}
     *
     * @param value x or y coordinate
     * @return estimated value
     */
    private float sampleCurveX(float value) {
        // `bezier(t) = y0*a + y1*b + y2*c + y3*d` for y0=0 and y3=1
        linearCoeff.x = 3.f * startPoint.x;
        // For the shared curve (0.4, 0, 0.2, 1) this gives linear 1.2, quad -1.8 and cubic 1.6,
        // and the sum at t=1 is 1.
        quadCoeff.x = 3.f * (endPoint.x - startPoint.x) - linearCoeff.x;
        cubicCoeff.x = 1.f - linearCoeff.x - quadCoeff.x;
        return value * (linearCoeff.x + value * (quadCoeff.x + value * cubicCoeff.x));
    }
}
