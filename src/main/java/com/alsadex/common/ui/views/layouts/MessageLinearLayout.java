/*
 * Checkable layout that also tracks a read flag, adds the custom state_read to its drawable state
 * so backgrounds can style read messages, and passes the flag down to every descendant
 * implementing ReadStateView.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.state.ReadStateView;
import com.alsadex.goomeo.R;

public class MessageLinearLayout extends CheckableLinearLayout implements ReadStateView {

    /**
     * Merged into the drawable state while read.
     */
    private static final int[] readStateSet = {
            R.attr.state_read
    };

    private boolean read = false;

    public MessageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asking for one extra slot leaves room for the merged read state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isRead()) {
            mergeDrawableStates(drawableState, readStateSet);
        }
        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pushes the combined state to the background and redraws.
        Drawable d = getBackground();
        if (d != null) {
            d.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public void setRead(boolean read) {
        this.read = read;
        // Descendants are updated before this layout refreshes its own state.
        setReadRecursively(this, read);
        refreshDrawableState();
    }

    private void setReadRecursively(ViewGroup root, boolean read) {
        for(int i=0, c=root.getChildCount(); i<c; i++) {
            View child = root.getChildAt(i);
            // A child that is both ReadStateView and ViewGroup gets setRead and is then walked
            // too, so if its own setRead recurses, its descendants receive the flag twice.
            if(child instanceof ReadStateView)
                ((ReadStateView) child).setRead(read);
            if(child instanceof ViewGroup)
                setReadRecursively((ViewGroup) child, read);
        }
    }

    public boolean isRead() {
        return read;
    }
}
