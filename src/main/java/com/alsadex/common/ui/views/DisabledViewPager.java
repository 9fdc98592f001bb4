/*
 * A ViewPager whose touch paging can be switched off; the flag defaults to false, so touch paging
 * stays off until setTouchEnabled(true) is called.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class DisabledViewPager extends ViewPager
{
    private boolean touchEnabled;

    public DisabledViewPager(Context context)
    {
        super(context);
    }

    public DisabledViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean touchEnabled)
    {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.touchEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }

        // Not intercepting lets child views still receive their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.touchEnabled) {
            return super.onTouchEvent(motionEvent);
        }

        // Consuming the event keeps it from reaching parent views while paging is off.
        return true;
    }
}
