/*
 * Lays out top-bar cells in a horizontal row and finds them by their type code. addItem keeps two
 * lists in step with the child views, one for the TopBarItem models and one for the item types, so
 * types.get(i) describes child i as long as children are added only through addItem. Lookups such
 * as the title cell or the badge cell scan the children and return the first match.
 */
package com.alsadex.common.ui.views.topbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alsadex.goomeo.R;
import com.alsadex.models.TopBarItem;

import java.util.ArrayList;

public class TopBarView extends LinearLayout
{
    private Context context;
    /**
     * Parallel to the child views: types.get(i) is the type of child i, which may be null.
     */
    private ArrayList<Integer> types;
    private ArrayList<TopBarItem> items;

    public TopBarView(Context context)
    {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs)
    {
        setOrientation(HORIZONTAL);

        types = new ArrayList<Integer>();
        items = new ArrayList<TopBarItem>();

        if (attrs != null)
        {
            getResources();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void addItem(TopBarItemView item, TopBarItem topBarItem)
    {
        items.add(topBarItem);
        // The type is read at this point, so setType must be called on the item before it is
        // added.
        types.add(item.getType());
        addView(item);
    }

    public ArrayList<Integer> getTypeList()
    {
        return types;
    }

    public ArrayList<TopBarItem> getItemList()
    {
        return items;
    }

    public void clearItems()
    {
        removeAllViews();
        // New lists replace the old ones, so lists returned earlier by getTypeList or getItemList
        // keep their old contents.
        types = new ArrayList<>();
        items = new ArrayList<>();
    }

    /**
     * Toggles only the first child whose recorded type equals the given one; with no match,
     * nothing changes.
     */
    public void toggleItemByType(int type)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (types.get(i) != null && types.get(i).equals(type))
            {
                TopBarItemView topBarItemView = (TopBarItemView) getChildAt(i);
                topBarItemView.toggleState();
                return;
            }
        }
    }

    public void setTitle(String title)
    {
        setTitleWithColor(title, null);
    }

    public void setTitleWithColor(String title, Integer colorOverride)
    {
        TopBarItemView lnsTitleItem = getLnsTitleItem();
        if (lnsTitleItem != null) lnsTitleItem.setTitle(title, colorOverride);
    }

    public String getLnsTitleColor()
    {
        TopBarItemView item = getLnsTitleItem();
        return item == null ? null : item.getTextColor();
    }

    public ColorDrawable getLnsTitleBackground()
    {
        TopBarItemView item = getLnsTitleItem();
        // With no title cell, a transparent drawable is returned, so callers never receive null.
        return item == null ? new ColorDrawable(Color.TRANSPARENT) : item.getBackgroundColorDrawable();
    }

    public TopBarItemView getLnsTitleItem()
    {
        return getItemByType(10);
    }

    /**
     * Reads the type from each child rather than from the types list and returns the first match,
     * or null if none matches. Children with a null type are skipped.
     */
    public TopBarItemView getItemByType(int itemType)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            if (((TopBarItemView) getChildAt(i)).getType() == null) continue;
            else if (((TopBarItemView) getChildAt(i)).getType().equals(itemType)) return (TopBarItemView) getChildAt(i);
        }
        return null;
    }

    /**
     * Shows the badge on the type 5 cell when unreadCount is above zero and hides it for zero or
     * negative counts; does nothing if that cell or its badge is absent.
     */
    public void setNotificationMark(int unreadCount)
    {
        TopBarItemView item = getItemByType(5);
        if (item == null) return;
        View mark = item.findViewById(R.id.badgeview_profile);
        if (mark == null) return;
        mark.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
    }

}
