/*
 * Shows a horizontal strip of action tiles and handles its own touch input instead of using
 * HorizontalScrollView's scrolling. The constructors build a HorizontalScrollView that holds a
 * horizontal action container. One shared listener consumes every touch on this view, the scroll
 * view and the container, so their own onTouchEvent never runs. dispatchTouchEvent then passes
 * each event to a GestureDetector. Its onScroll moves this layout's own scroll offset across the
 * container's extra width, and its onSingleTapUp maps the tap position to an entry of the list
 * from setItems and runs it.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alsadex.modules.lns.details.actions.BaseLnsAction;

import java.util.List;

public class ScrollableHorizontalLinearLayout extends LinearLayout implements GestureDetector.OnGestureListener {

    private HorizontalScrollView scrollView;
    private LinearLayout actionContainer;
    /**
     * Actions in the same order as their tiles. onSingleTapUp indexes this list by horizontal
     * position, so tile i is taken to span itemWidth pixels starting at i times itemWidth.
     */
    private List<BaseLnsAction> items;
    private int itemWidth;

    private GestureDetector gestureDetector;
    private ScrollTouchListener touchListener;


    public ScrollableHorizontalLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    public ScrollableHorizontalLinearLayout(Context context, AttributeSet attr) {
        super(context, attr);
        initViews(context);
    }

    public ScrollableHorizontalLinearLayout(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initViews(context);
    }

    private void initViews(Context context) {

        gestureDetector = new GestureDetector(this);
        // With long press disabled, a slow press still ends in onSingleTapUp instead of being
        // taken as a long press.
        gestureDetector.setIsLongpressEnabled(false);

        scrollView = new HorizontalScrollView(context);
        actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(HORIZONTAL);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
        );
        scrollView.addView(actionContainer, params);
        addView(scrollView);

        touchListener = new ScrollTouchListener();
        // The listener returns true, which stops onTouchEvent on each of these views, so the
        // HorizontalScrollView never scrolls by itself and all movement comes from onScroll.
        setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);
        actionContainer.setOnTouchListener(touchListener);
    }

    /**
     * Stores only the list and the tile width and creates no views; tiles go into
     * getActionContainer separately and in the same order, and taps do nothing until this is
     * called.
     */
    public void setItems(List<BaseLnsAction> items, int itemWidth) {
        this.items = items;
        this.itemWidth = itemWidth;
    }

    public HorizontalScrollView getHorizontalScrollView() {
        return scrollView;
    }

    public LinearLayout getActionContainer() {
        return actionContainer;
    }


    /******************************************************************
     * Implements GestureDetector.OnGestureListener
     ******************************************************************/

    @Override
    public boolean onDown(MotionEvent e) {
        // dispatchTouchEvent ignores the return values of these callbacks and always reports the
        // event as handled.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // nothing yet
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // nothing yet
    }

    /**
     * Moves this layout's offset, not the inner scroll view's, within 0 to the container width
     * minus this view's width, and does nothing when the container is not wider. Example with a
     * range of 300: at scrollX 250, dx 80 fails the sum check (330 > 300), so it scrolls by 300 -
     * max(80, 250) = 50 to reach 300. At scrollX 50, dx -80 would pass 0, so it scrolls by
     * -min(80, 50) = -50.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {


        final int elementsContainerWidth = actionContainer.getWidth() - getWidth();
        if (getScrollX() >= 0 && getScrollX() <= elementsContainerWidth && elementsContainerWidth > 0) {
            int dx = (int) distanceX;

            if (getScrollX() + dx >= 0 && Math.abs(dx) + Math.abs(getScrollX()) <= elementsContainerWidth) {
                scrollBy(dx, 0);
                invalidate();
            } else {
                if (distanceX >= 0) {
                    scrollBy(elementsContainerWidth
                            - Math.max(Math.abs(dx), Math.abs(getScrollX())), 0);

                    invalidate();
                } else {
                    scrollBy(-Math.min(Math.abs(dx), Math.abs(getScrollX())), 0);
                    invalidate();
                }
            }
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {

        // Example: tap at x 30 with scrollX 200 and itemWidth 100 gives index 2; a tap past the
        // last item is ignored.
        if (items == null || itemWidth <= 0) {
            return true;
        }
        // getX is relative to this view, so adding the scroll offset gives the position along the
        // whole strip.
        final int index = ((int) ev.getX() + getScrollX()) / itemWidth;

        if (index < 0 || index >= items.size()) {
            return true;
        }
        BaseLnsAction action = items.get(index);
        action.execute();

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        super.dispatchTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Returning true whatever the children did keeps the rest of each gesture coming to this
        // view and its detector.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Draws only the action container and then the scroll view, skipping any that is GONE, in
     * place of the usual child loop, so any other child added here is not drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {

        long drawingTime = getDrawingTime();

        if (actionContainer.getVisibility() != View.GONE) {
            drawChild(canvas, actionContainer, drawingTime);
        }
        if (scrollView.getVisibility() != View.GONE) {
            drawChild(canvas, scrollView, drawingTime);
        }
    }

    public class ScrollTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent ev) {
            return true; // consumes every touch on the views it is attached to
        }
    }
}
