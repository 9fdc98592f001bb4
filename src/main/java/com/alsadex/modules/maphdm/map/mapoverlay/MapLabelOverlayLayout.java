/*
 * Places Android views over a map as labels, each entry holding a screen point, a depth value, an
 * id and a layer id. Callers add, move or drop entries by layer, then call refresh. The refresh
 * pass sorts entries by depth, hides those off screen, measures each view once and sets margins so
 * the view's bottom-center sits on its point.
 */
package com.alsadex.modules.maphdm.map.mapoverlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapLabelOverlayLayout extends FrameLayout{

	List<Child> entries;

	public MapLabelOverlayLayout(Context context) {
		super(context);
		initEntries();
	}

	public MapLabelOverlayLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEntries();
	}

	public MapLabelOverlayLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initEntries();
	}

	/**
	 * There is no duplicate check, so a second call with the same id and layer adds a second view;
	 * nothing shows until refresh.
	 */
	public void addEntry(View view, long id, long layerId, float x, float y, float z){
		Child entry = new Child(view, id, layerId, x, y, z);
		entries.add(entry);
	}

	/**
	 * Changes only the first entry that matches both id and layer id; a pair with no entry is
	 * ignored.
	 */
	public void updateEntry(long id, long layerId, float x, float y, float z){
		int index = -1;
		for (int i = 0; i < entries.size(); i++) {
			Child entry = entries.get(i);
			if(id == entry.key && layerId == entry.group){
				index = i;
				break;
			}
		}
		if (index >= 0 && index < entries.size()) {
			Child entry = entries.get(index);
			entry.x = x;
			entry.y = y;
			entry.order = z;
		}
	}

	public void refresh(){
		layoutChildren();
	}

	/**
	 * Detaches every child view, not only this layer's; layoutChildren re-adds the remaining ones
	 * because their parent is then null.
	 */
	public void removeEntries(long layerId){
		List<Child> toDelete = new ArrayList<>();
		for (Child entry : entries) {
			if (layerId == entry.group) {
				toDelete.add(entry);
			}
		}

		removeAllViews();
		entries.removeAll(toDelete);

		layoutChildren();
	}

	private void initEntries(){
		entries = new ArrayList<>();
	}

	private void layoutChildren(){
		long t = System.currentTimeMillis();
		long n = System.nanoTime();
		int width = getWidth();
		int height = getHeight();

		// Sorts by descending order value and brings each view to the front in turn, so the entry
		// with the smallest order is drawn on top.
		Collections.sort(entries);
		for (Child entry : entries) {
			if (entry.order < 0 || entry.x < 0 || entry.x > width || entry.y < 0) {
				entry.view.setVisibility(View.GONE);
				continue;
			}
			// -1 marks an unmeasured view; the size is then cached, so later content changes in
			// the view are not re-measured.
			if (entry.measuredWidth == -1 || entry.measuredHeight == -1) {
				entry.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				entry.view.measure(ViewGroup.MeasureSpec.UNSPECIFIED, ViewGroup.MeasureSpec.UNSPECIFIED);
				entry.measuredWidth = entry.view.getMeasuredWidth();
				entry.measuredHeight = entry.view.getMeasuredHeight();
			}
			// A point up to one label height below the bottom edge still shows, since the label is
			// drawn above its point.
			if(entry.y > height + entry.measuredHeight){
				entry.view.setVisibility(View.GONE);
				continue;
			}
			entry.view.setVisibility(View.VISIBLE);

			// Anchors at bottom-center: x=100, width 40, y=300, height 60 gives left 80, top 240.
			int left = (int)(entry.x - entry.measuredWidth / 2.0f);
			int top = (int)entry.y - entry.measuredHeight;

			LayoutParams params = new LayoutParams(entry.view.getLayoutParams());
			params.leftMargin = left;
			params.topMargin = top;
			// Negative right and bottom margins offset the space FrameLayout subtracts for the
			// left and top margins, so labels near an edge keep their measured size.
			params.rightMargin = -entry.measuredWidth;
			params.bottomMargin = -entry.measuredHeight;

			if (entry.view.getParent() != null) {
				entry.view.setLayoutParams(params);
				bringChildToFront(entry.view);
			} else {
				// Adds the view without requesting another layout, which avoids re-entering layout
				// from inside this pass; the invalidate below redraws.
				addViewInLayout(entry.view, -1, params, true);
			}
		}

		invalidate();
	}

	private class Child implements Comparable {

		View view;
		long key;
		long group;
		int measuredWidth = -1;
		int measuredHeight = -1;
		float x, y;
		float order;

		private Child(View view, long id, long layerId, float x, float y, float order){
			this.view = view;
			this.key = id;
			this.group = layerId;
			this.x = x;
			this.y = y;
			this.order = order;
		}

		@Override
		public int compareTo(Object child) {
			return compareByOrder((Child) child);
		}

		public int compareByOrder(Child child){
			if(this.order > child.order){
				return -1;
			}else if(this.order < child.order){
				return 1;
			}
			return 0;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Child child = (Child) o;

			return key == child.key && group == child.group;
		}

		@Override
		public int hashCode() {
			return (int) (key ^ (key >>> 32));
		}

		@Override
		public String toString() {
			final StringBuilder sb = new StringBuilder("Child{");
			sb.append("view=").append(view);
			sb.append(", id=").append(key);
			sb.append(", x=").append(x);
			sb.append(", y=").append(y);
			sb.append(", order=").append(order);
			sb.append('}');
			return sb.toString();
		}
	}
}
