/*
 * Theme for one launcher module entry; its only own data is the home button whose module name
 * comes from EventsLauncherModule2.moduleName() and whose ModuleId equals the given id.
 */
package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.data.EventsLauncherModule2;

public class ModuleTile extends ButtonTheme {

    /**
     * ID of the module shown by this tile
     */
    private String moduleId;

    public ModuleTile(String moduleId) {
        this.moduleId = moduleId;

        // Get HomeButton's data
        final HomeButtonDao homeButtonDao = Application.getInstance().getCurrentSession().getHomeButtonDao();
        // Both conditions must hold; with no match homeButton is null.
        homeButton = homeButtonDao.queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(EventsLauncherModule2.moduleName()),
                       HomeButtonDao.Properties.ModuleId.eq(this.moduleId))
                .unique();
    }
}
