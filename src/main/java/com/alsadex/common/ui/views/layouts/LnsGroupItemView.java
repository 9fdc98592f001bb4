/*
 * Vertical tile that shows a title and any number of subtitles as TextViews, each taking an equal
 * weighted share of the height. setDesign takes two colours from an LnsTile and uses them the
 * other way round when selected: the normal text colour becomes the selected background and the
 * normal background the selected text colour. select and deselect recolour the background and
 * every child, and setDesign reapplies the current state.
 */
package com.alsadex.common.ui.views.layouts;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;

public class LnsGroupItemView extends LinearLayout {

    /**
     * ***********************************************************
     * MEMBERS
     * ***********************************************************
     */
    private Context context;
    /**
     * Created once in init and added to the layout on the first setTitle call.
     */
    private TextView title;

    /**
     * All four colours are 0, which is transparent, until setDesign is called.
     */
    private int normalBackground;
    private int normalTextColor;
    private int selectedBackground;
    private int selectedTextColor;

    private boolean selected;

    /**
     * ***********************************************************
     * CONSTRUCTOR
     * ***********************************************************
     */
    public LnsGroupItemView(Context context) {
        this(context, null);
    }

    public LnsGroupItemView(Context context,
                            AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsGroupItemView(Context context,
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

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        // Created but not yet added; setTitle adds it.
        this.title = new TextView(context);
    }

    /**
     * ***********************************************************
     * PUBLIC
     * ***********************************************************
     */
    //main title
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Before API 23 the context-taking overload is the one available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                this.title.setTextAppearance(this.context, R.style.TextView_Group_Item);
            } else {
                this.title.setTextAppearance(R.style.TextView_Group_Item);
            }
            this.title.setText(title);
            // The normal colour is used even when selected; select or setDesign recolours it.
            this.title.setTextColor(this.normalTextColor);
            this.title.setGravity(Gravity.CENTER);
        }

        // The title is added once, even when empty, so it still takes a weighted share of the height.
        if (this.title.getParent() == null) {
            // Each child has height 0 and weight 1, so a title with two subtitles each get a third
            // of the height.
            this.addView(this.title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                0,
                1
            ));
        }
    }

    //subtitles
    public void addSubtitle(String subtitle) {
        // Each call adds a new view; repeated or empty subtitles are not filtered here.
        TextView subtitleView = new TextView(this.context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            subtitleView.setTextAppearance(this.context, R.style.TextView_Group_Item_Subtitle);
        } else {
            subtitleView.setTextAppearance(R.style.TextView_Group_Item_Subtitle);
        }
        subtitleView.setText(subtitle);
        subtitleView.setTextColor(this.normalTextColor);
        subtitleView.setGravity(Gravity.CENTER);

        this.addView(subtitleView, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT,
            0,
            1
        ));
    }

    public void setTitleAndSubtitles(String title,
                                     String... subtitles) {
        // An empty title is skipped entirely, so the title view is not added by this method.
        if (!TextUtils.isEmpty(title)) {
            this.setTitle(title);
        }

        // A null array and empty entries are both skipped.
        if(subtitles != null) {
            for(String subtitle : subtitles) {
                if(!TextUtils.isEmpty(subtitle)) {
                    this.addSubtitle(subtitle);
                }
            }
        }
    }

    //design
    public void setDesign(LnsTile tile) {
        // The same two tile colours serve both states, swapped between text and background.
        this.normalTextColor = tile.getTitleColor();
        this.selectedTextColor = tile.getBgColor();
        this.normalBackground = tile.getBgColor();
        this.selectedBackground = tile.getTitleColor();

        // Reapplies the colors for the current state so a new design shows at once.
        if (this.selected) {
            this.select();
        } else {
            this.deselect();
        }
    }

    //select / deselect
    public void select() {
        this.setBackgroundColor(this.selectedBackground);
        // Every child is cast to TextView; this class adds only TextViews.
        for (int i = 0; i < this.getChildCount(); i++) {
            ((TextView)this.getChildAt(i)).setTextColor(this.selectedTextColor);
        }
        this.selected = true;
    }

    public void deselect() {
        this.setBackgroundColor(this.normalBackground);
        for (int i = 0; i < this.getChildCount(); i++) {
            ((TextView)this.getChildAt(i)).setTextColor(this.normalTextColor);
        }
        this.selected = false;
    }
}
