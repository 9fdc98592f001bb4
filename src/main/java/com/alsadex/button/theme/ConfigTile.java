/*
 * Theme for the config tile, which loads its own design and home button from the current database
 * session instead of keeping what the superclass constructor chose. getConfigTile keeps one shared
 * instance and builds a new one whenever isStale reports the cached one stale. Construction
 * queries the design row first, then decides whether a fallback theme is needed, then looks up the
 * home button. The overridden color, gradient and drawable getters return the loaded design's
 * values through ButtonTheme, or the fallback theme's when no design row matched.
 */
package com.alsadex.button.theme;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

/**
 * Theme configuration for Config module
 *
 */
public class ConfigTile extends ButtonTheme {

    private static ConfigTile instance;

    private ButtonTheme fallback;

    public static ConfigTile getConfigTile(){
        if(isStale(instance)){
            // Only one thread builds the tile; the repeated check inside the lock stops a thread
            // that waited for the lock from replacing a tile another thread just built.
            synchronized (ConfigTile.class){
                if(isStale(instance)){
                    instance = new ConfigTile();
                }
            }
        }

        return instance;
    }

    protected ConfigTile() {
        super();
        // Stores the event id current at construction, next to the design queried for that
        // session.
        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        final DaoSession currentSession = Application.getInstance().getCurrentSession();
        final DesignDao designDao = currentSession.getDesignDao();
        final HomeButtonDao homeButtonDao = currentSession.getHomeButtonDao();

        // unique() yields null when no row matches both conditions, the case the fallback below
        // covers; this assignment replaces whatever design the superclass constructor set.
        design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(19), DesignDao.Properties.Type.eq(1))
                .unique();

        // Fall back on the default theme if no design was loaded from the database.
        if (design == null) {
            // Must stay after the query above: checking earlier would test the superclass's design
            // instead of the one this tile uses.
            fallback = ButtonTheme.getInstance();
        }

        // Looked up independently of design, so the tile keeps its home button even when its
        // colors come from the fallback.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("confi"))
                .unique();
    }

    @Override
    public boolean isEnabled() {
        if(design != null) {
            return super.isEnabled();
        }
        else {
            return fallback.isEnabled();
        }
    }

    @Override
    protected boolean hasGradient() {
        // hasGradient and getGradientColors take the same branch, so for a given design the answer
        // and the colors come from the same theme.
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
}
