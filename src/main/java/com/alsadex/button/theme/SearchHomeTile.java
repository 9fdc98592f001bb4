/*
 * Supplies the theme for the search home tile. It looks up the design row with mod id 0 and type 1
 * and the home button row for the "search" module, then answers every colour, gradient and
 * drawable query from that design through the ButtonTheme superclass. When no such design exists,
 * each overridden method forwards to the default ButtonTheme instance instead. One instance is
 * shared through getTileInstance and rebuilt when isStale reports it out of date, and a rebuild
 * reads both rows again.
 */
package com.alsadex.button.theme;

public class SearchHomeTile extends com.alsadex.button.theme.ButtonTheme
{
    private static com.alsadex.button.theme.SearchHomeTile instance = null;
    private com.alsadex.button.theme.ButtonTheme fallbackTile = null;

    public static com.alsadex.button.theme.SearchHomeTile getTileInstance()
    {
        // Double-checked lazy creation. The second isStale check inside the lock stops
        // two threads that both passed the first check from each building an instance.
        if (isStale(instance))
        {
            synchronized (com.alsadex.button.theme.SearchHomeTile.class)
            {
                if (isStale(instance))
                    instance = new com.alsadex.button.theme.SearchHomeTile();
            }
        }
        return instance;
    }

    /**
     * Needs a current DAO session from the Application, since the result of getCurrentSession is
     * used without a null check.
     */
    protected SearchHomeTile()
    {
        // Event id and context are captured once at construction, so the instance keeps them until
        // isStale calls for a new one.
        this.loadedEventId = com.alsadex.Application.getInstance().getCurrentEventId();
        this.context = com.alsadex.Application.getInstance();

        com.alsadex.dao.DaoSession currentSession = com.alsadex.Application.getInstance().getCurrentSession();
        com.alsadex.dao.DesignDao designDao = currentSession.getDesignDao();
        com.alsadex.dao.HomeButtonDao homeButtonDao = currentSession.getHomeButtonDao();

        de.greenrobot.dao.query.WhereCondition modIdCondition = com.alsadex.dao.DesignDao.Properties.Mod_id.eq(0);
        de.greenrobot.dao.query.WhereCondition typeCondition = com.alsadex.dao.DesignDao.Properties.Type.eq(1);
        // greenDAO's unique() gives null when no row matches and throws when more than one does,
        // so at most one design row may have mod id 0 and type 1.
        this.design = designDao.queryBuilder().where(modIdCondition, typeCondition).unique();
        // Stored in the inherited homeButton field, and it follows the same uniqueness rule: at
        // most one home button row may have module "search".
        this.homeButton = homeButtonDao.queryBuilder().where(com.alsadex.dao.HomeButtonDao.Properties.Module.eq("search")).unique();

        // Without a dedicated design, every value comes from the default theme
        if (this.design == null)
            this.fallbackTile = com.alsadex.button.theme.ButtonTheme.getInstance();
    }

    /**
     * Even whether the tile is enabled follows the default theme when no design was found.
     */
    @Override
    public boolean isEnabled()
    {
        // Every override below has this shape: the design decides, and fallbackTile is read only
        // when design is null, which is exactly when the constructor set it.
        if (this.design != null)
            return super.isEnabled();
        return this.fallbackTile.isEnabled();
    }

    @Override
    protected boolean hasGradient()
    {
        if (this.design != null)
            return super.hasGradient();
        return this.fallbackTile.hasGradient();
    }

    @Override
    protected int[] getGradientColors()
    {
        if (this.design != null)
            return super.getGradientColors();
        return this.fallbackTile.getGradientColors();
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

    @Override
    public int getBlendedColor()
    {
        if (this.design != null)
            return super.getBlendedColor();
        return this.fallbackTile.getBlendedColor();
    }

    @Override
    public int getAccentColor()
    {
        if (this.design != null)
            return super.getAccentColor();
        return this.fallbackTile.getAccentColor();
    }

    @Override
    public int getDefaultTextColor()
    {
        if (this.design != null)
            return super.getDefaultTextColor();
        return this.fallbackTile.getDefaultTextColor();
    }

    @Override
    public int getEvenColor()
    {
        if (this.design != null)
            return super.getEvenColor();
        return this.fallbackTile.getEvenColor();
    }

    @Override
    public int getOddColor()
    {
        if (this.design != null)
            return super.getOddColor();
        return this.fallbackTile.getOddColor();
    }

    @Override
    public int getChannelColor()
    {
        if (this.design != null)
            return super.getChannelColor();
        return this.fallbackTile.getChannelColor();
    }

    @Override
    public int getSelectedColor()
    {
        if (this.design != null)
            return super.getSelectedColor();
        return this.fallbackTile.getSelectedColor();
    }

    @Override
    public int getBgColor()
    {
        if (this.design != null)
            return super.getBgColor();
        return this.fallbackTile.getBgColor();
    }

    @Override
    public int getTitleColor()
    {
        if (this.design != null)
            return super.getTitleColor();
        return this.fallbackTile.getTitleColor();
    }

    @Override
    public android.graphics.drawable.Drawable getEvenRowDrawable()
    {
        if (this.design != null)
            return super.getEvenRowDrawable();
        return this.fallbackTile.getEvenRowDrawable();
    }

    @Override
    public android.graphics.drawable.Drawable getOddRowDrawable()
    {
        if (this.design != null)
            return super.getOddRowDrawable();
        return this.fallbackTile.getOddRowDrawable();
    }

    @Override
    public android.graphics.drawable.Drawable getChannelDrawable()
    {
        if (this.design != null)
            return super.getChannelDrawable();
        return this.fallbackTile.getChannelDrawable();
    }
}
