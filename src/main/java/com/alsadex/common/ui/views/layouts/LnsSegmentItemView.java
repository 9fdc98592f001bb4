/*
 * Single-text segment that swaps two LnsTile colours between text and background when selected.
 * Text is centred and styled in init; setDesign stores the colours and applies them for the
 * current state, and select and deselect switch between the pairs.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;

public class LnsSegmentItemView extends AppCompatTextView {

    /**
     * ***********************************************************
     * MEMBERS
     * ***********************************************************
     */
    private Context context;

    /**
     * All four colours are 0, which is transparent, until setDesign is called.
     */
    private int normalBackground;
    private int normalTextColor;
    private int selectedBackground;
    private int selectedTextColor;

    /**
     * Read by setDesign to choose which pair to apply.
     */
    private boolean selected;

    /**
     * ***********************************************************
     * CONSTRUCTOR
     * ***********************************************************
     */
    public LnsSegmentItemView(Context context) {
        this(context, null);
    }

    public LnsSegmentItemView(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsSegmentItemView(Context context,
                              AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        init();
    }

    /**
     * ***********************************************************
     * PRIVATE
     * ***********************************************************
     */
    private void init() {
        this.selected = false;

        this.setGravity(Gravity.CENTER);

        // Before API 23 the context-taking overload is the one available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.setTextAppearance(this.context, R.style.TextView_Segment_Item);
        } else {
            this.setTextAppearance(R.style.TextView_Segment_Item);
        }
    }

    /**
     * ***********************************************************
     * PUBLIC
     * ***********************************************************
     */
    //design
    public void setDesign(LnsTile tile) {
        this.normalTextColor = tile.getTitleColor();
        this.normalBackground = tile.getBgColor();
        // Selected colours are the normal ones swapped.
        this.selectedTextColor = tile.getBgColor();
        this.selectedBackground = tile.getTitleColor();

        // Applies the pair for the current state so a new design shows at once.
        this.setTextColor(this.selected? this.selectedTextColor : this.normalTextColor);
        this.setBackgroundColor(this.selected? this.selectedBackground : this.normalBackground);
    }

    //select / deselect
    public void select() {
        this.setTextColor(this.selectedTextColor);
        this.setBackgroundColor(this.selectedBackground);
        this.selected = true;
    }

    public void deselect() {
        this.setTextColor(this.normalTextColor);
        this.setBackgroundColor(this.normalBackground);
        this.selected = false;
    }
}
