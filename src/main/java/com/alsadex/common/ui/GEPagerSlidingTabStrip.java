/*
 * Pager tab strip whose theme comes from a style resource. Before the superclass is built, it
 * reads index 0 of AppAttrs.styleable.Toolbar, resolved through the given default style attribute
 * (appcompat toolbarStyle by default), and, if that attribute holds a resource id, wraps the
 * context in a ContextThemeWrapper using it.
 */
package com.alsadex.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.astuetz.PagerSlidingTabStrip;
import androidx.appcompat.R;
import com.alsadex.AppAttrs;

public class GEPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public GEPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public GEPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public GEPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createThemedContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
    }

    private static Context createThemedContext(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppAttrs.styleable.Toolbar, defStyleAttr, 0);
        // 0 means the attribute is unset, and the original context is returned unchanged.
        int resId = a.getResourceId(0, 0);

        if (resId != 0) {
            context = new ContextThemeWrapper(context, resId);
        }
        // The TypedArray is recycled on both paths before the context is returned.
        a.recycle();

        return context;
    }
}
