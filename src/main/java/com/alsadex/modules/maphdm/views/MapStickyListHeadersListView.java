/*
 * Applies the same height cap as MapListView to a StickyListHeadersListView, reading the cap from
 * its own styleable.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.alsadex.AppAttrs;

public class MapStickyListHeadersListView extends StickyListHeadersListView {

	private int maxHeight;

	public MapStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapStickyListHeadersListView(Context context) {
		super(context);
	}

	public MapStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttrs.StyleableIds.MapStickyListHeadersListView);
			// Reads index 0 of the styleable; if absent, Integer.MAX_VALUE never caps, and the
			// other constructors leave 0, which turns the cap off.
			maxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
			a.recycle();
		} else {
			maxHeight = 0;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// A spec of 800 with maxHeight 500 is measured at 500 in the same mode; an unspecified
		// spec of size 0 is left unchanged.
		if (maxHeight > 0 && maxHeight < measuredHeight) {
			height = maxHeight;
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMaxHeight(int maxHeight){
		// Setting the same value does nothing; a new value triggers a fresh measure.
		if(this.maxHeight != maxHeight) {
			this.maxHeight = maxHeight;
			requestLayout();
			invalidate();
		}
	}

	public int getMaxHeight() {
		return maxHeight;
	}
}
