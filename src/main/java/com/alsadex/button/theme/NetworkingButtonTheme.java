/*
 * Themes the networking button from the base design row and from the home button whose module is
 * "networking", which supplies its title. When no design row is found, every getter it overrides
 * except getLabel forwards to the shared ButtonTheme captured at construction. With a design, each
 * of them uses the base logic. Getters not overridden here, such as getDefaultColor and
 * getPrimaryColor, keep the base behaviour on this object.
 */
package com.alsadex.button.theme;

import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class NetworkingButtonTheme extends ButtonTheme {

    private static NetworkingButtonTheme instance;
    private ButtonTheme fallbackTheme = null;

    /**
     * Rebuilt under the class lock only when isStale reports the cached instance.
     */
    public static NetworkingButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (NetworkingButtonTheme.class) {
                if (isStale(instance)) {
                    instance = new NetworkingButtonTheme();
                }
            }
        }

        return instance;
    }

    /**
     * Nulls the cached instance, so the next getInstance call runs both queries again.
     */
    public static void resetInstance() {
        instance = null;
    }

    protected NetworkingButtonTheme() {
        super();

        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        DesignDao designDao = session.getDesignDao();
        HomeButtonDao homeButtonDao = session.getHomeButtonDao();


        // Uses the same Mod_id 0 and Type 1 filters as load().
        design = designDao.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1)).unique();
        // With no matching row, homeButton stays null and getTitle falls back to the inherited
        // title.
        homeButton = homeButtonDao.queryBuilder().where(HomeButtonDao.Properties.Module.eq("networking")).unique();

        // This fallback choice holds unless load() runs again; getBackgroundType and
        // applyBackground call it when design is null.
        if (design == null) {
            fallbackTheme = ButtonTheme.getInstance();
        }
    }

    @Override
    public boolean isEnabled() {
        if (design != null) {
            return super.isEnabled();
        }
        // Forwards to the instance captured at construction, even if ButtonTheme's shared instance
        // has been replaced since.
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

    /**
     * The fallback's drawable uses the fallback's own cached row colours, not this object's
     * fields.
     */
    @Override
    public Drawable getEvenRowDrawable() {
        if (design != null) {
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

    /**
     * Fixed text, independent of both the home button and the design.
     */
    @Override
    public String getLabel() {
        return "badge";
    }

}
