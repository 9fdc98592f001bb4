/*
 * A checkable LinearLayout drawn as a card, with a background drawable set once at construction
 * and a foreground drawable painted over the children. Three hooks keep the foreground in step
 * with the view: it takes the view's drawable state, it is sized to the view, and it is drawn
 * last.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.alsadex.common.ui.views.layouts.CheckableLinearLayout;
import com.alsadex.goomeo.R;

/**
 * A LinearLayout with custom drawable shadows
 */
public class CardLinearLayout extends CheckableLinearLayout {
    private Drawable foregroundDrawable;

    public CardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context, attrs);
    }

    public CardLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables(context, attrs);
    }

    @SuppressWarnings("deprecation")
    private void initDrawables(Context context, AttributeSet attrs)
    {
        // The foreground is not the view's background, so the framework never updates or draws it;
        // the overrides below do that work.
        foregroundDrawable = ContextCompat.getDrawable(context, R.drawable.global_card_foreground);

        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.global_card_background_normal));
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        foregroundDrawable.setState(getDrawableState());
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without these bounds the foreground keeps empty bounds and draws nothing.
        foregroundDrawable.setBounds(0, 0, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        // Drawn after the children so it sits on top of them.
        foregroundDrawable.draw(canvas);
    }
}
