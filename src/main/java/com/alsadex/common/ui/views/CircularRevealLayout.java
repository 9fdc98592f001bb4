/*
 * A FrameLayout that paints a filled circle growing from a chosen center behind its children,
 * sized by a ratio where 1 reaches the farthest corner. An animator drives the ratio through the
 * CIRCULAR_RATIO property, and each change recomputes the circle's alpha and redraws. While a view
 * Animation runs on the layout, it switches to a hardware layer, then restores the layer type
 * saved at construction.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

import androidx.appcompat.R;
import com.alsadex.utils.GeometryUtils;

/**
 * Layout that reveals a circular region from a given center point.
 */
public class CircularRevealLayout extends FrameLayout
{

    /**
     * Lets an ObjectAnimator read and write the reveal ratio as a named property.
     */
    public static final Property<CircularRevealLayout, Float> CIRCULAR_RATIO =
            new Property<CircularRevealLayout, Float>(Float.class, "circular_ratio")
            {
                @Override
                public Float get(CircularRevealLayout object)
                {
                    return object.getCurrentCircularRatio();
                }

                @Override
                public void set(CircularRevealLayout object, Float circularRatio)
                {
                    object.setCurrentCircularRatio(circularRatio);
                }
            };

    private Paint circlePaint;
    private int savedLayerType;

    private int backgroundColor;
    private float revealCenterX;
    private float revealCenterY;
    private float circularRatio;

    public CircularRevealLayout(Context context)
    {
        super(context);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        circlePaint = new Paint();
        // Only the RGB part of this color is used; updatePaintColor supplies the alpha.
        backgroundColor = context.getResources().getColor(R.color.background_material_light);

        updatePaintColor();

        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Allow to restore the previous layer type
		savedLayerType = getLayerType();
    }

    private void updatePaintColor()
    {
        // Ratio 0 gives alpha 160 and ratio 1 gives 160 + 95 = 255; keep the ratio within 0..1,
        // since beyond it alpha leaves the 0..255 byte that the shift below expects.
        int alpha = (int) (circularRatio * 95F) + 160;
        int rgb = backgroundColor & 0x00FFFFFF;

        circlePaint.setColor( (alpha << 24) | rgb );
    }

    @Override
    protected void onAnimationStart()
    {
        // Set before the animation begins and restored only after it ends.
        enableHardwareLayer();
        super.onAnimationStart();
    }

    @Override
    protected void onAnimationEnd()
    {
        super.onAnimationEnd();
        restoreLayerType();
    }

    public void enableHardwareLayer()
    {
        // Force hardware rendering
        if (LAYER_TYPE_HARDWARE != getLayerType())
        {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    public void restoreLayerType()
    {
        // Restores the type read in init, undoing enableHardwareLayer.
        setLayerType(savedLayerType, null);
    }

    public void setRevealCenter(float x, float y)
    {
        // Takes effect on the next draw; no redraw is requested here.
        this.revealCenterX = x;
        this.revealCenterY = y;
    }

    public float getCurrentCircularRatio()
    {
        return circularRatio;
    }

    public void setCurrentCircularRatio(float newRatio)
    {
        this.circularRatio = newRatio;

        updatePaintColor();

        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        float ratio = getCurrentCircularRatio();

        // Radius reaching the farthest corner from the reveal center
        float radius = GeometryUtils.max(new float[]{
                GeometryUtils.distance(0.0F, 0.0F, revealCenterX, revealCenterY),
                GeometryUtils.distance(getWidth(), 0.0F, revealCenterX, revealCenterY),
                GeometryUtils.distance(0.0F, getHeight(), revealCenterX, revealCenterY),
                GeometryUtils.distance(getWidth(), getHeight(), revealCenterX, revealCenterY)});

        // With the radius reaching the farthest corner, ratio 1 covers the whole view; for example
        // a 100x200 view centered at (0,0) gives a radius of about 223.6, so ratio 0.5 draws about
        // 111.8.
        canvas.drawCircle(
                revealCenterX,
                revealCenterY,
                radius * ratio,
                circlePaint);

        // Children are drawn after the circle, so they appear on top of it.
        super.dispatchDraw(canvas);
    }
}
