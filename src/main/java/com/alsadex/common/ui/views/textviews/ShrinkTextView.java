/*
 * Expands and collapses a text view on each click. Collapsed shows one line and expanded allows up
 * to ten, with the state kept in a single flag. Long presses are consumed without any action.
 */
package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Un TextView pouvant etre reduit et etendu avec un click
 */
public class ShrinkTextView extends TextView {

    private boolean collapsed;

    public ShrinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners(attrs);
    }

    public ShrinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners(attrs);
    }

    public ShrinkTextView(Context context) {
        super(context);
        initListeners(null);
    }

    /**
     * Collapsed starts false, so the first click sets one line whatever limit the layout gave.
     */
    private void initListeners(AttributeSet attrs) {
        collapsed = false;

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCollapsed();
            }
        });
        // Returning true reports the long press as handled, so it does not also fall through to
        // the click toggle.
        this.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }


    private void toggleCollapsed() {
        collapsed = !collapsed;

        if (!collapsed) {
            setMaxLines(10);
        }
        else {
            setMaxLines(1);
        }
    }
}
