/*
 * Draws a rectangular border as up to four stroked lines, one per side, each with its own width,
 * in a colour chosen by the selected flag. Widths come from a comma-separated string parsed by
 * MarginParser or from setSides, and the model constructors copy colours from an item, container
 * or component. applyTo sets the drawable as a view background and, by default, pads the view by
 * the same widths.
 */
package com.alsadex.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;

import com.alsadex.models.BottomNavigationItem;
import com.alsadex.models.Component;
import com.alsadex.models.Container;

public class BorderDrawable extends ShapeDrawable {
    private String borderColor, borderSelectColor;
    private boolean selected;
    private Paint paint = new Paint();
    /**
     * Per-side widths, read by draw and used as padding by applyTo; a side at zero or below is not
     * drawn.
     */
    public int borderTop, borderRight, borderBottom, borderLeft;

    public BorderDrawable(String border_width, boolean selected) {
        this.borderTop = 0;
        this.borderRight = 0;
        this.borderBottom = 0;
        this.borderLeft = 0;
        // Empty or null widths become "0", so every side is zero and draw paints nothing.
        if (TextUtils.isEmpty(border_width)) {
            border_width = "0";
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        this.selected = selected;
        setWidths(border_width);
    }

    public BorderDrawable(BottomNavigationItem item, boolean selected) {
        this(item.getBorderThickness(), selected);
        if (item.getBorderColor() != null) {
            this.borderColor = item.getBorderColor();
        }
        if (item.getBorderSelectColor() != null) {
            this.borderSelectColor = item.getBorderSelectColor();
        }
    }

    public BorderDrawable(Container container) {
        this(container.getBorder(), false);
        if (container.getBorder_color() != null) {
            this.borderColor = container.getBorder_color();
        }
    }

    public BorderDrawable(Component component) {
        this(component.getBorder(), false);
        if (component.getBorder_color() != null) {
            this.borderColor = component.getBorder_color();
        }
    }
    /**
     * Uses "1" as the width string, so all four sides get whatever width MarginParser makes of
     * "1".
     */
    public BorderDrawable(String hex_color) {
        this("1", false);
        borderColor = hex_color;
    }
    public BorderDrawable(String hex_color, String border_width){
        this(border_width, false);
        borderColor = hex_color;
    }

    public void setWidths(String borderString) {
        MarginParser border = new MarginParser(borderString, ",");
        this.borderTop = border.getTop();
        this.borderRight = border.getRight();
        this.borderBottom = border.getBottom();
        this.borderLeft = border.getLeft();
    }

    /**
     * Replaces the parsed widths with 1 dp converted to pixels on the right, bottom and left, and
     * on the top only when top is true.
     */
    public void setSides(boolean top) {
        this.borderTop = DisplayUtils.dpToPx(top ? 1 : 0);
        this.borderRight = DisplayUtils.dpToPx(1);
        this.borderBottom = DisplayUtils.dpToPx(1);
        this.borderLeft = DisplayUtils.dpToPx(1);
    }

    @Override
    public void draw(Canvas canvas) {
        // borderSelectColor is only set by the bottom-navigation constructor; Color.TRANSPARENT is
        // passed to ColorUtils.parseOpaqueColor as the fallback.
        String color = this.selected ? borderSelectColor : borderColor;
        paint.setColor(ColorUtils.parseOpaqueColor(color, Color.TRANSPARENT));
        if(borderTop > 0) {
            // A stroke is centred on its line, so doubling the width leaves a band of borderTop on
            // the inner side of the edge; borderTop 3 gives a 6-wide stroke with 3 inside the
            // bounds.
            paint.setStrokeWidth(borderTop*2);
            canvas.drawLine(getBounds().left, getBounds().top, getBounds().right, getBounds().top, paint);
        }
        if(borderRight > 0) {
            paint.setStrokeWidth(borderRight*2);
            canvas.drawLine(getBounds().right, getBounds().top, getBounds().right, getBounds().bottom, paint);
        }
        if(borderBottom > 0) {
            paint.setStrokeWidth(borderBottom*2);
            canvas.drawLine(getBounds().left, getBounds().bottom, getBounds().right, getBounds().bottom, paint);
        }
        if(borderLeft > 0) {
            paint.setStrokeWidth(borderLeft*2);
            canvas.drawLine(getBounds().left, getBounds().top, getBounds().left, getBounds().bottom, paint);
        }
    }

    public void applyTo(View view) {
        applyTo(view, true);
    }

    public void applyTo(View view, boolean parentPadding) {
        DrawableUtils.setBackground(view, this);
        if (parentPadding) {
            // Padding mirrors the border widths, so a left width of 4 moves the child content 4 in
            // past the drawn line.
            view.setPadding(borderLeft, borderTop, borderRight, borderBottom);
        }
    }
}
