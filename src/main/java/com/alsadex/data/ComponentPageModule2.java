/*
 * Represents a component page module by its slug and reads that module's containers from the
 * database.
 */
package com.alsadex.data;

public class ComponentPageModule2 extends com.alsadex.data.ModuleBase {

    private long eventId;
    private String slug;

    public ComponentPageModule2() {
    }

    public ComponentPageModule2(long eventId, String slug) {
        this.eventId = eventId;
        this.slug = slug;
    }

    @Override
    public String getModuleName() {
        return com.alsadex.data.ComponentPageModule2.moduleName();
    }

    public static String moduleName() {
        return "componentPage";
    }

    @Override
    public String getModuleId() {
        return this.slug;
    }

    public com.alsadex.dao.DaoSession getDaoSession() {
        // Uses the session of the application's current event, not the eventId passed to the
        // constructor.
        return com.alsadex.Application.getInstance().getSession(com.alsadex.Application.getInstance().getCurrentEventId());
    }

    public java.util.List<com.alsadex.models.Container> getContainers() {
        // Each call runs a new query for containers whose ModuleId equals the slug and returns a
        // new list.
        return getDaoSession().getContainerDao().queryBuilder().where(com.alsadex.dao.ContainerDao.Properties.ModuleId.eq(this.slug)).build().list();
    }

}
