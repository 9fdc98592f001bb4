/*
 * Map tile theme that reloads its design and home button from the current session at construction,
 * overwriting what DefaultTile's constructor set, and keeps a private fallbackTheme separate from
 * DefaultTile's public fallback field. Only the action bar and accent colors switch between the
 * loaded design and that fallback. getMapHdTile shares one instance, rebuilt when isStale reports
 * it stale.
 */
package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;

public class MapHdTile extends DefaultTile {

    private static MapHdTile instance;
    private ButtonTheme fallbackTheme;

    /**
     * Initialization of the model with the entry datas.
     */
    public MapHdTile() {
        super();
        super.loadedEventId = Application.getInstance().getCurrentEventId();
        super.context = Application.getInstance();
        final DaoSession currentSession = Application.getInstance().getCurrentSession();
        final DesignDao designDao = currentSession.getDesignDao();
        final HomeButtonDao homeButtonDao = currentSession.getHomeButtonDao();

        // unique() gives null when no design matches; the fallback check below covers that case.
        super.design = designDao.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1))
                .unique();

        super.homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("maphdmobil"))
                .unique();

        // Fall back on the default theme if no design was loaded from the database.
        if (design == null) {
            // Runs after the design query, so it reflects the row loaded above.
            fallbackTheme = ButtonTheme.getInstance();
        }
    }

    @Override
    public int getActionBarColor() {
        if(design != null) {
            // super here is DefaultTile, which passes straight on to ButtonTheme.
            return super.getActionBarColor();
        }
        else {
            return fallbackTheme.getActionBarColor();
        }
    }

    @Override
    public int getAccentColor() {
        if(design != null) {
            return super.getAccentColor();
        }
        else {
            return fallbackTheme.getAccentColor();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton implementation
    ///////////////////////////////////////////////////////////////////////////
    public static MapHdTile getMapHdTile() {
        if(isStale(instance)){
            synchronized (MapHdTile.class){
                if(isStale(instance)){
                    instance = new MapHdTile();
                }
            }
        }

        return instance;
    }
}
