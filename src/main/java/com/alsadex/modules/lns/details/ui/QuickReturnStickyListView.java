/*
 * Extends the sticky-header list so it paints an external view over its top strip and hands
 * touches in that strip to it, so an overlay header stays interactive above the scrolling rows.
 * The list registers itself as its own scroll listener and forwards each event to a client
 * listener stored by setOnScrollListener. After the rows draw, it clips to the overlay's height
 * and paints an optional fill color and then the overlay.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class QuickReturnStickyListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {

    private enum ScrollState {
        NONE,
        BEING_CLICKED
    }

    private AbsListView.OnScrollListener scrollListener;

    private View viewToDraw = null;

    private ScrollState scrollState = ScrollState.NONE;

    private boolean clipToPadding;
    private Drawable actionsColorDrawable;

    public QuickReturnStickyListView(Context context) {
        super(context);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickReturnStickyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // This must call super, because the overridden setOnScrollListener only stores the client
        // listener and would not register this list.
        super.setOnScrollListener(this);
    }

    /**
     * Invalidates a strip tall enough for the taller of the old and new views, so leftovers of the
     * old one are repainted. For example, swapping a 300px view for a 200px one redraws 300px.
     */
    public void setViewToDraw(View view) {
        if (viewToDraw == view) {
            return;
        }
        final int viewToDrawH = view == null ? 0 : view.getMeasuredHeight();
        final int oldViewToDrawH = viewToDraw == null ? 0 : viewToDraw.getMeasuredHeight();
        final int maxHeight = Math.max(viewToDrawH, oldViewToDrawH);

        this.viewToDraw = view;

        invalidate(0, 0, getWidth(), maxHeight);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Stores the listener instead of registering it, so scroll events reach it through the
        // forwarding methods below.
        this.scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        this.clipToPadding = clipToPadding;
    }

    /**
     * A touch above the overlay's bottom is first offered to the overlay, in list coordinates and
     * unchanged. If the overlay consumes it, the list never sees it; otherwise the list handles it
     * as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (viewToDraw == null) {
            return super.dispatchTouchEvent(e);
        } else {
            final int headerHeight = viewToDraw.getBottom();
            boolean eventAddressedToHeader = false;

            if ((e.getY() < headerHeight)) {
                eventAddressedToHeader = viewToDraw.dispatchTouchEvent(e);
                invalidate(0, 0, getWidth(), headerHeight);
            }

            return eventAddressedToHeader || super.dispatchTouchEvent(e);
        }
    }

    /**
     * When padding is not clipped, the top padding is subtracted for any position but the first.
     * For example, padding 100, offset 20 and position 5 give -80.
     */
    public void setSelectionOffset(int pos, int offset) {
        int topOffset = offset;
        if (pos != 0 && !clipToPadding) {
            topOffset -= getPaddingTop();
        }
        this.setSelectionFromTop(pos, topOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (viewToDraw == null) {
            return;
        }

        // Everything after this line is confined to the overlay's height.
        canvas.clipRect(0, 0, getWidth(), viewToDraw.getHeight());
        if (null != actionsColorDrawable) {
            actionsColorDrawable.setBounds(0, 0, getWidth(), viewToDraw.getHeight());
            actionsColorDrawable.draw(canvas);
        }
        viewToDraw.draw(canvas);
    }

    /**
     * No invalidate here, so the new color appears on the next draw.
     */
    public void setActionsColor(int actionsColor) {
        actionsColorDrawable = new ColorDrawable(actionsColor);
    }
}
