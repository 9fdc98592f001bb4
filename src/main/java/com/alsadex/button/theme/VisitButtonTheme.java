/*
 * Themes the visit button from the design row with Mod_id 7 and Type 1 and from the home button
 * whose module is "visit". The base constructor first loads the main design, then this constructor
 * replaces design and homeButton with the module's rows. Every getter overridden here checks
 * design and, when it is null, forwards to the shared ButtonTheme held in fallbackTheme. Unlike
 * NetworkingButtonTheme it also forwards getDefaultColor, so the inherited getPrimaryColor
 * combines the fallback's accent and default colours but caches the result in this object.
 */
package com.alsadex.button.theme;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class VisitButtonTheme extends ButtonTheme {

    private static VisitButtonTheme instance;

    private ButtonTheme fallbackTheme = null;

    /**
     * Built under the class lock only when isStale reports the cached instance.
     */
    public static VisitButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (VisitButtonTheme.class) {
                if (isStale(instance)) {
                    instance = new VisitButtonTheme();
                }
            }
        }

        return instance;
    }

    /**
     * The next getInstance call builds a fresh object and repeats both queries.
     */
    public static void resetInstance() {
        instance = null;
    }

    protected VisitButtonTheme()
    {
        super();

        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();


        // Replaces the design that super() loaded; unique() yields null when the module has no row
        // of its own.
        design = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(7), DesignDao.Properties.Type.eq(1)).unique();
        // getTitle and getLabel use this button's title, or the inherited title when no row
        // matches.
        homeButton = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit")).unique();

        // Without a module-specific design, everything is taken from the main theme
        if (design == null)
        {
            // Captured once, so a later replacement of ButtonTheme's shared instance does not
            // reach this object.
            fallbackTheme = ButtonTheme.getInstance();
        }

    }

    @Override
    public boolean isEnabled() {
        if (design != null) {
            return super.isEnabled();
        }
        return fallbackTheme.isEnabled();
    }

    @Override
    protected boolean hasGradient() {
        if (design != null) {
            return super.hasGradient();
        }
        return fallbackTheme.hasGradient();
    }

    @Override
    protected int[] getGradientColors() {
        if (design != null) {
            return super.getGradientColors();
        }
        return fallbackTheme.getGradientColors();
    }

    @Override
    protected int getActionBarColor() {
        if (design != null) {
            return super.getActionBarColor();
        }
        return fallbackTheme.getActionBarColor();
    }

    @Override
    public Drawable createBackground() {
        if (design != null) {
            return super.createBackground();
        }
        return fallbackTheme.createBackground();
    }

    @Override
    public int getBlendedColor() {
        if (design != null) {
            return super.getBlendedColor();
        }
        return fallbackTheme.getBlendedColor();
    }

    @Override
    public int getDefaultColor() {
        // Keeps the inherited getPrimaryColor and getTopBarBgColor, which both call
        // getDefaultColor, on the fallback's default when design is null.
        if (design != null) {
            return super.getDefaultColor();
        }
        return fallbackTheme.getDefaultColor();
    }

    @Override
    public int getAccentColor() {
        if (design != null) {
            return super.getAccentColor();
        }
        return fallbackTheme.getAccentColor();
    }

    @Override
    public int getDefaultTextColor() {
        if (design != null) {
            return super.getDefaultTextColor();
        }
        return fallbackTheme.getDefaultTextColor();
    }

    @Override
    public int getEvenColor() {
        if (design != null) {
            return super.getEvenColor();
        }
        return fallbackTheme.getEvenColor();
    }

    @Override
    public int getOddColor() {
        if (design != null) {
            return super.getOddColor();
        }
        return fallbackTheme.getOddColor();
    }

    @Override
    public int getChannelColor() {
        if (design != null) {
            return super.getChannelColor();
        }
        return fallbackTheme.getChannelColor();
    }

    @Override
    public int getSelectedColor() {
        if (design != null) {
            // getSelectedColorHex is not forwarded, so createStateDrawable still reads this
            // object's design or, without one, the colour resource.
            return super.getSelectedColor();
        }
        return fallbackTheme.getSelectedColor();
    }

    @Override
    public int getBgColor() {
        if (design != null) {
            return super.getBgColor();
        }
        return fallbackTheme.getBgColor();
    }

    @Override
    public int getTitleColor() {
        if (design != null) {
            return super.getTitleColor();
        }
        return fallbackTheme.getTitleColor();
    }

    @Override
    public Drawable getEvenRowDrawable() {
        if (design != null) {
            // With a design, the row colours are cached in this object's fields; otherwise the
            // fallback's fields are used.
            return super.getEvenRowDrawable();
        }
        return fallbackTheme.getEvenRowDrawable();
    }

    @Override
    public Drawable getOddRowDrawable() {
        if (design != null) {
            return super.getOddRowDrawable();
        }
        return fallbackTheme.getOddRowDrawable();
    }

    @Override
    public Drawable getChannelDrawable() {
        if (design != null) {
            return super.getChannelDrawable();
        }
        return fallbackTheme.getChannelDrawable();
    }

}
