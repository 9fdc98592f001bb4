/*
 * Stand-in for the old support library's RecyclerView (com.android.support:recyclerview-v7), which
 * the served SlidingUpPanel build (com.sothree.slidinguppanel:library 3.4.0) tests scrollable views
 * against and which no registry here serves. The app makes none (its lists are androidx or platform
 * views), so the test is always false; only the members that library names, doing nothing.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Always null here, unlike RecyclerView, which returns what setAdapter and setLayoutManager
     * set.
     */
    public Adapter getAdapter() {
        return null;
    }

    public LayoutManager getLayoutManager() {
        return null;
    }

    public int getChildLayoutPosition(View child) {
        return -1;
    }

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        public int getDecoratedTop(View child) {
            return child.getTop();
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }

        public int getDecoratedMeasuredHeight(View child) {
            return child.getMeasuredHeight();
        }
    }
}
