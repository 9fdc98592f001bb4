package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MapModule;

/**
 * Map tile for one module. It sets neither design nor fallback itself.
 */
public class MapTile extends DefaultTile {

    /**
     * ID du module
     */
    private String moduleId;


    public MapTile(String moduleId) {
        super();
        this.moduleId = moduleId;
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
     * Uses the inherited fallback field, which stays null unless assigned elsewhere, so a null
     * design with no fallback throws.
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
