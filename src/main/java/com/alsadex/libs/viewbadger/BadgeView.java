/*
 * A TextView styled as a badge: bold, centred, padded at the sides and hidden until shown, with a
 * red rounded background and white text unless a background came from XML or a style.
 * setTargetView moves the badge beside the target in a FrameLayout, reusing the target's parent
 * when it already is one and otherwise wrapping the target in a new one that takes its slot.
 * Position and margins are kept in fields and applied to the badge's FrameLayout.LayoutParams, so
 * they take effect only once the badge is in such a layout. show and hide change visibility at
 * once, optionally with a 200 ms fade.
 */
package com.alsadex.libs.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge (a count or a mark) drawn over a corner of a target view. setTargetView puts
 * the badge and the target together in a FrameLayout in the target's place.
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other value falls back to the top-right placement.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Margins in pixels: horizontal from the side edge, vertical from the top or bottom edge,
     * depending on the position.
     */
    private int badgeMarginH;
    private int badgeMarginV;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A background from attrs or a style is kept, and then the text colour is left as set too.
        if (getBackground() == null) {
            // 8 dp on every corner; RoundRectShape takes an x,y radius pair per corner, hence
            // eight values.
            float r = dip(8);
            ShapeDrawable background = new ShapeDrawable(
                    new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
            background.getPaint().setColor(Color.RED);
            setBackground(background);
            setTextColor(Color.WHITE);
        }
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        // 5 dp on the sides only, so the height comes from the text line.
        int padH = (int) dip(5);
        setPadding(padH, 0, padH, 0);
        // Starts hidden; the badge shows only after a call to show.
        setVisibility(View.GONE);
    }

    private float dip(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Detaches the badge from any current parent first, so calling again moves it; a null target
     * leaves it detached.
     */
    public void setTargetView(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        FrameLayout container;
        // A FrameLayout parent is reused as is, and the target keeps its own layout params there.
        if (parent instanceof FrameLayout) {
            container = (FrameLayout) parent;
        } else {
            container = new FrameLayout(getContext());
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                // The wrapper takes the target's index and layout params, so the surrounding
                // layout places it exactly where the target was.
                int index = group.indexOfChild(target);
                ViewGroup.LayoutParams targetParams = target.getLayoutParams();
                group.removeView(target);
                group.addView(container, index, targetParams);
            }
            // The target fills the wrapper, so the wrapper's bounds match the target's and the
            // badge gravity lines up with the target's corners.
            container.addView(target, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Added last, so FrameLayout draws it above the target.
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Applies any position or margins set before the badge had FrameLayout params.
        applyPosition();
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        badgeMarginH = horizontal;
        badgeMarginV = vertical;
        applyPosition();
    }

    private void applyPosition() {
        // Does nothing until the badge sits in a FrameLayout; setTargetView calls this again after
        // adding it, so settings made earlier still apply.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Clears margins so those of a previous position don't linger on sides the new one doesn't
        // set.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
                break;
            case POSITION_CENTER:
                // Centre placement still takes the left and top margins, shifting the badge right
                // and down from the middle.
                lp.gravity = Gravity.CENTER;
                lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
                break;
            default:
                // Top-right, also used for unknown values: margins go on the top and right edges.
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
                break;
        }
        // Setting the params again makes the layout pick up the new gravity and margins.
        setLayoutParams(lp);
    }

    public void show() {
        show(null);
    }

    public void show(boolean animate) {
        show(animate ? fade(0, 1) : null);
    }

    public void show(Animation animation) {
        // Visible first, so a given animation then plays on a shown view.
        setVisibility(View.VISIBLE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    public void hide(boolean animate) {
        hide(animate ? fade(1, 0) : null);
    }

    public void hide(Animation animation) {
        setVisibility(View.GONE);
        if (animation != null) {
            startAnimation(animation);
        }
    }

    /**
     * Alpha change over 200 ms: fade(0, 1) fades in and fade(1, 0) fades out.
     */
    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(200);
        return animation;
    }
}
