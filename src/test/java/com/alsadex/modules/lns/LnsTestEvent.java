/*
 * Builds list modules, categories and entities in the current event's database through
 * Application's current session. module() inserts the settings row first so the module can take
 * its id. entity() can link an entity to a category through a separate link row. Tests call
 * module() before entity() and give the entity the module's id.
 */
package com.alsadex.modules.lns;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;

/**
 * Fills the current event's database with list modules, categories and entities.
 */
public class LnsTestEvent {

    public static DaoSession session() {
        return Application.getInstance().getCurrentSession();
    }

    /**
     * Settings use "OR" as their filter operator and are inserted before the module reads
     * settings.getId().
     */
    public static LnsModule module(String id, String type) {
        LnsSettings settings = new LnsSettings();
        settings.setIdModule(id);
        settings.setFilterOperator("OR");
        session().getLnsSettingsDao().insert(settings);
        LnsModule module = new LnsModule();
        module.setId(id);
        module.setName("Module " + id);
        module.setType(type);
        module.setIsEnabled(true);
        module.setIdSettings(settings.getId());
        session().getLnsModuleDao().insert(module);
        return module;
    }

    /**
     * A null parent makes a top-level category. Count 1 and priority 0 are fixed for every
     * category built here.
     */
    public static LnsCategory category(String id, String moduleId, String parentId) {
        LnsCategory category = new LnsCategory();
        category.setId(id);
        category.setIdModule(moduleId);
        category.setIdCategoryParent(parentId);
        category.setName("Category " + id);
        category.setType("category");
        category.setCount(1);
        category.setPrio(0L);
        session().getLnsCategoryDao().insert(category);
        return category;
    }

    /**
     * The link row is inserted only when a category id is given. Otherwise the entity belongs to
     * no category.
     */
    public static LnsEntity entity(String id, String moduleId, String name, String categoryId) {
        LnsEntity entity = new LnsEntity();
        entity.setId(id);
        entity.setIdModule(moduleId);
        entity.setName(name);
        entity.setHighlighted(false);
        session().getLnsEntityDao().insert(entity);
        if (categoryId != null) {
            ALnsEntityCategory link = new ALnsEntityCategory();
            link.setIdEntity(id);
            link.setIdCategory(categoryId);
            session().getALnsEntityCategoryDao().insert(link);
        }
        return entity;
    }
}
