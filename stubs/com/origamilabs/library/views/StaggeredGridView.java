/*
 * Stand-in for the origamilabs StaggeredGridView (com.origamilabs.library.views), which no registry
 * serves: a plain GridView whose cells line up in rows instead of being staggered. Only the members
 * the app calls (setColumnCount, setAdapter) are used.
 */
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class StaggeredGridView extends GridView {

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnCount(int columns) {
        setNumColumns(columns);
    }
}
