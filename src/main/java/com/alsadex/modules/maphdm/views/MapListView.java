/*
 * A ListView with an optional height cap: onMeasure shrinks the height spec to maxHeight when the
 * spec asks for more, and keeps the spec's mode.
 */
package com.alsadex.modules.maphdm.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import com.alsadex.AppAttrs;

public class MapListView extends ListView {

	private int maxHeight;

	public MapListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapListView(Context context) {
		super(context);
	}

	public MapListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, AppAttrs.StyleableIds.MapListView);
			// Reads index 0 of the styleable; if the attribute is absent the cap is
			// Integer.MAX_VALUE, which never applies. The other constructors leave it 0, meaning
			// no cap.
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
		// For example, a height spec of 800 with maxHeight 500 becomes 500.
		if (maxHeight > 0 && maxHeight < measuredHeight) {
			height = maxHeight;
			int mode = MeasureSpec.getMode(heightMeasureSpec);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMaxHeight(int maxHeight){
		// Lays out again only when the value actually changes.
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
