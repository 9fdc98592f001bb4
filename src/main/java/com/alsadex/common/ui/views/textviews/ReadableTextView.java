package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alsadex.common.ui.views.state.ReadStateView;
import com.alsadex.goomeo.R;

/**
 * Unread items are drawn bold and read items normal, keeping the current typeface family.
 */
public class ReadableTextView extends TextView implements ReadStateView {

    private boolean read;

    /**
     * Declares the read state attribute as a drawable state set.
     */
    private static final int[] STATE_READ_SET = {R.attr.state_read};

    public ReadableTextView(Context context) {
        super(context);
        read = false;
    }

    public ReadableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        read = false;
    }

    public ReadableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        read = false;
    }

    @Override
    public void setRead(boolean read) {
        this.read = read;
        setTypeface(getTypeface(), this.read ? Typeface.NORMAL : Typeface.BOLD);
    }

}
