/*
 * Theme for the Lns module whose id is given at construction. It caches nothing: getModule reloads
 * the LnsModule from the current session's DAO on each call, and the label, the list, category and
 * sheet designs and the settings-based placeholders all go through it, returning null, or false,
 * when the module is missing. The icon URL instead comes from the home button whose ModuleId
 * matches.
 */
package com.alsadex.button.theme;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.DesignListCat;
import com.alsadex.models.DesignListLns;
import com.alsadex.models.DesignSheetLns;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.utils.BooleanUtils;

public class LnsTile extends ButtonTheme {

    /**
     * ID du module
     */
    private String moduleId;


    public LnsTile(String moduleId) {
        super();
        this.moduleId = moduleId;
    }

    @Override
    public String getIconUrl() {
        String icon = "";
        final HomeButtonDao homeButtonDao =
                Application.getInstance().getCurrentSession().getHomeButtonDao();
        // Any exception from the query, such as unique() finding more than one matching button, is
        // swallowed and the empty string set above is returned.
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

    public LnsModule getModule() {
        LnsModule module = Application.getInstance().getCurrentSession()
                .getLnsModuleDao().load(moduleId);
        return module;
    }

    private LnsSettings getSettings() {
        LnsModule module = getModule();
        if(module == null) return null;
        return module.getSettings();
    }

    @Override
    public String getLabel() {
        LnsModule module = getModule();
        if(module == null) return null;
        return module.getName();
    }

    public DesignListLns getListDesign() {
        LnsModule module = getModule();
        if(module == null) return null;
        return module.getDesignListLns();
    }

    public DesignListCat getCategoryDesign() {
        LnsModule module = getModule();
        if(module == null) return null;
        return module.getDesignListCat();
    }

    public DesignSheetLns getSheetDesign(LnsEntity lnsEntity) {
        // A design set on the entity wins over the module's default sheet design; lnsEntity must
        // not be null.
        if(lnsEntity.getDesignSheetLns() != null) {
            return lnsEntity.getDesignSheetLns();
        }

        LnsModule module = getModule();
        if(module == null) return null;
        return module.getDesignSheetLns();
    }

    /**
     * Get template's Id for an entity.
     *
     * @param lnsEntity Entity
     * @return Template's Id
     */
    public Integer getTemplate(LnsEntity lnsEntity){
        // Returns 0 when neither the entity nor the module supplies a sheet design.
        if(getSheetDesign(lnsEntity) != null){
            return getSheetDesign(lnsEntity).getTpl();
        }
        return 0;
    }

    /**
     * Get icons placeholder
     */
    public String getIconPlaceholder() {
        LnsSettings settings = getSettings();
        return settings == null ? null : settings.getIconPlaceholder();
    }

    /**
     * Get header placeholder
     */
    public String getHeaderPlaceholder() {
        LnsSettings settings = getSettings();
        return settings == null ? null : settings.getHeaderPlaceholder();
    }

    /**
     * Get category background placeholder
     */
    public String getCatBgPlaceholder() {
        LnsSettings settings = getSettings();
        return settings == null ? null : settings.getCatBgPlaceholder();
    }

    /**
     * Get if you display groups on top of entities.
     */
    public boolean isGroupsOnTop() {
        LnsSettings settings = getSettings();
        // A missing module, missing settings and an unset flag all give false, so callers never
        // get null.
        return settings == null ? false : BooleanUtils.orFalseIfNull(settings.getDisplayGroupsOnTopOfListLns());
    }
}
