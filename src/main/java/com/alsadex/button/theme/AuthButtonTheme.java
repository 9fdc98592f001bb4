/*
 * Styles the auth button from the AuthDesignProfile row of the current event, falling back to the
 * shared ButtonTheme when no such row exists. The base constructor runs load() first, so the
 * inherited design is also set. This constructor then queries the profile and, if there is none,
 * captures ButtonTheme.getInstance() as fallbackTheme. Each getter checks designProfile: with a
 * profile it uses the base logic, which here never takes the gradient path. Without one, several
 * getters forward to the fallback.
 */
package com.alsadex.button.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.alsadex.Application;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;

public class AuthButtonTheme extends ButtonTheme {

    private AuthDesignProfile designProfile;
    private static AuthButtonTheme instance;
    private ButtonTheme fallbackTheme = null;

    /**
     * Double-checked lock on the class: the instance is rebuilt only when isStale reports the
     * cached one, and the check is repeated inside the lock so two threads don't both build it.
     */
    public static AuthButtonTheme getInstance() {
        if (isStale(instance)) {
            synchronized (AuthButtonTheme.class) {
                if (isStale(instance)) {
                    instance = new AuthButtonTheme();
                }
            }
        }

        return instance;
    }

    protected AuthButtonTheme() {
        super();

        loadedEventId = Application.getInstance().getCurrentEventId();
        context = Application.getInstance();
        DaoSession session = Application.getInstance().getCurrentSession();
        AuthDesignProfileDao designProfileDao = session.getAuthDesignProfileDao();


        // unique() yields at most one profile. A null here puts the object into fallback mode for
        // its whole life, because designProfile is assigned nowhere else.
        designProfile = designProfileDao.queryBuilder().where(AuthDesignProfileDao.Properties.EventId.eq(Application.getInstance().getCurrentEventId())).unique();

        if (designProfile == null) {
            fallbackTheme = ButtonTheme.getInstance();
        }
    }

    @Override
    public boolean isEnabled() {
        if (designProfile != null) {
            return super.isEnabled();
        }
        return true;
    }

    @Override
    protected boolean hasGradient() {
        // Forcing false sends super.createBackground and super.getBlendedColor down their
        // solid-colour path, so both end at getActionBarColor, the profile's header colour.
        return false;
    }


    @Override
    protected int[] getGradientColors() {
        if (designProfile != null) {
            return super.getGradientColors();
        }
        return fallbackTheme.getGradientColors();
    }

    @Override
    protected int getActionBarColor() {
        if (designProfile != null) {
            // The header colour is stored as hex without '#'; Color.parseColor throws
            // IllegalArgumentException if the result isn't a valid colour.
            return Color.parseColor("#" + designProfile.getBackgroundHeader());
        }
        else {
            return Color.BLACK;
        }
    }

    @Override
    public Drawable createBackground() {
        if (designProfile != null) {
            return super.createBackground();
        }
        return fallbackTheme.createBackground();
    }

    @Override
    public int getBlendedColor() {
        if (designProfile != null) {
            return super.getBlendedColor();
        }
        return fallbackTheme.getBlendedColor();
    }

    @Override
    public int getAccentColor() {
        if (designProfile != null) {
            return super.getAccentColor();
        }
        return fallbackTheme.getAccentColor();
    }

}
