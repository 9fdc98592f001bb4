/*
 * Draws one circle per item of the pager's adapter and repaints when a page is selected.
 * setViewPager moves this listener from any previous pager to the new one and reads its current
 * item. Nothing is drawn until a pager with a non-empty adapter is set. Only whole page selections
 * are tracked, so scrolling between pages doesn't move the fill.
 */
package com.alsadex.libs.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of a ViewPager, centred in the view; the current page's circle
 * is filled with the fill colour, the others with the page colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 3 dp radius; the measured height and the circle spacing both derive from it.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        fillPaint.setColor(Color.WHITE);
        pagePaint.setColor(Color.GRAY);
    }

    public void setColors(int fillColor, int pageColor) {
        fillPaint.setColor(fillColor);
        pagePaint.setColor(pageColor);
        invalidate();
    }

    /**
     * The pager must not be null, since the listener is added to it at once; the old pager stops
     * sending page changes here.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One diameter plus vertical padding plus one pixel; e.g. a 4.5 px radius and no padding
        // gives 9 + 1 = 10.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // Centres 3 radii apart leave a gap of one radius between neighbouring circles.
        float spacing = radius * 3;
        // First centre, placed so the row is centred in the full width: width 300, 4 pages and
        // spacing 9 give (300 - 27) / 2 = 136.5.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        // Vertical centre of the space inside the top and bottom padding.
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, radius, i == currentPage ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stores the new page and redraws, moving the fill to that circle.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
