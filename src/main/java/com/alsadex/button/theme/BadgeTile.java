/*
 * Theme for the badge tile that takes its colors, gradients and drawables from the design the
 * ButtonTheme constructor leaves in design, and hands the same calls to the shared theme from
 * ButtonTheme.getInstance() when that design is absent. The choice happens at two points: the
 * constructor decides once whether to fetch fallback, and each override checks design again on
 * every call. The label is a constant and never depends on design.
 */
package com.alsadex.button.theme;

import android.graphics.drawable.Drawable;

/**
 * Theme configuration for Badge module
 *
 */
public class BadgeTile extends ButtonTheme {

    private static BadgeTile instance;

    /**
     * The default theme, set by the constructor when no design was loaded.
     */
    private ButtonTheme fallback;

    /**
     * Keeps the main design loaded by ButtonTheme, and falls back on the default theme when there
     * is none.
     */
    public BadgeTile() {
        super();
        // design here is whatever super() set; fallback is fetched only in the null case, so it
        // stays null whenever a design was present at construction.
        if (design == null) {
            fallback = ButtonTheme.getInstance();
        }
    }

    /**
     * Every override below follows one rule: use the loaded design when present, otherwise
     * delegate to fallback.
     */
    @Override
    public boolean isEnabled() {
        // The test runs on each call rather than once, so a design assigned to this tile after
        // construction takes over from the fallback.
        if(design != null) {
            return super.isEnabled();
        }
        else {
            return fallback.isEnabled();
        }
    }

    @Override
    protected boolean hasGradient() {
        if(design != null) {
            return super.hasGradient();
        }
        else {
            return fallback.hasGradient();
        }
    }

    @Override
    protected int[] getGradientColors() {
        if(design != null) {
            return super.getGradientColors();
        }
        else {
            return fallback.getGradientColors();
        }
    }

    @Override
    protected int getActionBarColor() {
        if(design != null) {
            return super.getActionBarColor();
        }
        else {
            return fallback.getActionBarColor();
        }
    }

    @Override
    public Drawable createBackground() {
        // With no design, the whole background is built by the fallback object from its own state,
        // not from this tile's overridden getters.
        if(design != null) {
            return super.createBackground();
        }
        else {
            return fallback.createBackground();
        }
    }

    @Override
    public int getBlendedColor() {
        if(design != null) {
            return super.getBlendedColor();
        }
        else {
            return fallback.getBlendedColor();
        }
    }

    @Override
    public int getAccentColor() {
        if(design != null) {
            return super.getAccentColor();
        }
        else {
            return fallback.getAccentColor();
        }
    }

    @Override
    public int getDefaultTextColor() {
        if(design != null) {
            return super.getDefaultTextColor();
        } else {
            return fallback.getDefaultTextColor();
        }
    }

    @Override
    public int getEvenColor() {
        if(design != null) {
            return super.getEvenColor();
        } else {
            return fallback.getEvenColor();
        }
    }

    @Override
    public int getOddColor() {
        if(design != null) {
            return super.getOddColor();
        } else {
            return fallback.getOddColor();
        }
    }

    @Override
    public int getChannelColor() {
        if(design != null) {
            return super.getChannelColor();
        } else {
            return fallback.getChannelColor();
        }
    }


    @Override
    public int getSelectedColor() {
        if(design != null) {
            return super.getSelectedColor();
        } else {
            return fallback.getSelectedColor();
        }
    }

    @Override
    public int getBgColor() {
        if(design != null) {
            return super.getBgColor();
        } else {
            return fallback.getBgColor();
        }
    }

    @Override
    public int getTitleColor() {
        if(design != null) {
            return super.getTitleColor();
        } else {
            return fallback.getTitleColor();
        }
    }

    @Override
    public Drawable getEvenRowDrawable() {
        if(design != null) {
            return super.getEvenRowDrawable();
        } else {
            return fallback.getEvenRowDrawable();
        }
    }

    @Override
    public Drawable getOddRowDrawable() {
        if(design != null) {
            return super.getOddRowDrawable();
        } else {
            return fallback.getOddRowDrawable();
        }
    }

    @Override
    public Drawable getChannelDrawable() {
        if(design != null) {
            return super.getChannelDrawable();
        } else {
            return fallback.getChannelDrawable();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton implementation
    ///////////////////////////////////////////////////////////////////////////
    public static void resetInstance(){
        instance = null;
    }

    @Override
    public String getLabel() {
        // Same label whether or not a design was loaded.
        return "badge";
    }
}
