/*
 * Gives access to the external events stored for one events-launcher module, using the event's
 * session and the module slug. It counts and lists those events, with the latest start first. It
 * saves one event at a time and loads the module's own row.
 */
package com.alsadex.data;

import com.alsadex.Application;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;

import java.util.List;

public class EventsLauncherModule2 extends ModuleBase {

    private String slug;

    private long eventId;

    public EventsLauncherModule2(long eventId, String slug) {
        this.eventId = eventId;
        this.slug = slug;
    }

    public long countExternalEvents() {
        return Application.getInstance().getSession(this.eventId)
                .getExternalEventDao()
                .queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(this.slug))
                .count();
    }

    /**
     * Ordered descending by Start, so the event that starts latest comes first.
     */
    public List<ExternalEvent> getExternalEvents() {
        return Application.getInstance().getSession(this.eventId)
                .getExternalEventDao()
                .queryBuilder()
                .where(ExternalEventDao.Properties.ModuleId.eq(this.slug))
                .orderDesc(ExternalEventDao.Properties.Start)
                .list();
    }

    public void saveExternalEvent(ExternalEvent eventToSave) {
        // Deletes any stored row with the same event id in this module before inserting. Saving
        // through this method therefore keeps at most one row per event id and module, even when
        // the new row has a different primary key.
        Application.getInstance().getSession(this.eventId).getExternalEventDao()
                .queryBuilder()
                .where(ExternalEventDao.Properties.EventId.eq(eventToSave.getEventId()), ExternalEventDao.Properties.ModuleId.eq(this.slug))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        Application.getInstance().getSession(this.eventId).getExternalEventDao().insertOrReplace(eventToSave);
    }

    @Override
    public String getModuleName() {
        return EventsLauncherModule2.moduleName();
    }

    public static String moduleName() {
        return "events-launcher";
    }

    @Override
    public String getModuleId() {
        return this.slug;
    }

    public static String getUniqueName() {
        return "events-launcher-unique";
    }

    public long getEventId()
    {
        return this.eventId;
    }

    public EventsLauncherModule getLauncherModule()
    {
        // Loads by primary key; null when no module row has this slug.
        return Application.getInstance().getSession(this.eventId)
                .getEventsLauncherModuleDao().load(this.slug);
    }

}
