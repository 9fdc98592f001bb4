package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MapModule;

/**
 * Map tile for one module. It keeps the main design loaded by ButtonTheme, and falls back on the
 * default theme when there is none.
 */
public class MapTile extends DefaultTile {

    /**
     * ID du module
     */
    private String moduleId;


    public MapTile(String moduleId) {
        super();
        this.moduleId = moduleId;
        if (design == null) {
            fallback = ButtonTheme.getInstance();
        }
    }

    @Override
    public String getIconUrl() {
        // Returns "" when nothing matches or the query throws.
        String icon = "";
        final HomeButtonDao homeButtonDao =
                Application.getInstance().getCurrentSession().getHomeButtonDao();
        try {
            final HomeButton homeButton = homeButtonDao.queryBuilder()
                    .where(HomeButtonDao.Properties.ModuleId.eq(moduleId))
                    .unique();

            if(homeButton == null) {
                return "";
            }

            icon = homeButton.getIcon();
        } catch (Exception e) {
            // Do nothing
        }

        return icon;
    }

    @Override
    public String getLabel() {
        MapModule module = Application.getInstance().getCurrentSession()
                .getMapModuleDao().load(moduleId);
        if(module == null) return null;
        return module.getName();
    }

    /**
     * Uses the inherited fallback field, set by the constructor when no design was loaded.
     */
    @Override
    public int getActionBarColor() {
        if(design != null) {
            return super.getActionBarColor();
        }
        else {
            return fallback.getActionBarColor();
        }
    }
}
