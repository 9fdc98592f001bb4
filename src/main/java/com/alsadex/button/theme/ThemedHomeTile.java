/*
 * Themes a home tile from the design row with mod id 0, with no type filter, and falls back to the
 * default ButtonTheme when that row is missing. Only the action bar colour and the background
 * switch to the fallback. The blended colour always comes from the superclass, and the two header
 * getters read the design directly. One instance is shared through getTileInstance and rebuilt
 * when isStale says so.
 */
package com.alsadex.button.theme;

public class ThemedHomeTile extends com.alsadex.button.theme.ButtonTheme
{
    private static com.alsadex.button.theme.ThemedHomeTile instance = null;
    private ButtonTheme fallbackTile;

    public static com.alsadex.button.theme.ThemedHomeTile getTileInstance()
    {
        if (isStale(instance))
        {
            synchronized (com.alsadex.button.theme.ThemedHomeTile.class)
            {
                if (isStale(instance))
                    instance = new com.alsadex.button.theme.ThemedHomeTile();
            }
        }
        return instance;
    }

    protected ThemedHomeTile()
    {
        this.loadedEventId = com.alsadex.Application.getInstance().getCurrentEventId();
        this.context = com.alsadex.Application.getInstance();
        com.alsadex.dao.DaoSession currentSession = com.alsadex.Application.getInstance().getCurrentSession();
        com.alsadex.dao.DesignDao designDao = currentSession.getDesignDao();
        // Matches on mod id alone, so more than one design row with mod id 0 makes unique() throw.
        this.design = designDao.queryBuilder().where(com.alsadex.dao.DesignDao.Properties.Mod_id.eq(0L)).unique();
        if (this.design == null)
            this.fallbackTile = com.alsadex.button.theme.ButtonTheme.getInstance();
    }

    @Override
    public int getBlendedColor()
    {
        // Unlike the other overrides there is no fallback: the superclass computes this even when
        // design is null.
        return super.getBlendedColor();
    }

    @Override
    protected int getActionBarColor()
    {
        if (this.design != null)
            return super.getActionBarColor();
        return this.fallbackTile.getActionBarColor();
    }

    @Override
    public android.graphics.drawable.Drawable createBackground()
    {
        if (this.design != null)
            return super.createBackground();
        return this.fallbackTile.createBackground();
    }

    public String getHeaderBgColor()
    {
        // Precondition: a design row was found, because the header colours have no fallback.
        return this.design.getHbgColor();
    }

    public String getHeaderTextColor()
    {
        return this.design.getHtxtColor();
    }
}
