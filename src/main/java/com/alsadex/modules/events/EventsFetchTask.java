/*
 * Runnable run on the list fragment's executor. It reads the loader's external events off the main
 * thread and posts them on the default EventBus with the loader's event id and module id. A
 * subscriber checks both ids before taking the list, because other loaders post the same event
 * type.
 */
package com.alsadex.modules.events;

import com.alsadex.data.EventsLauncherModule2;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;

import java.util.List;

public class EventsFetchTask extends EventsTask implements Runnable {

    public EventsFetchTask(EventsLauncherModule2 loader) {
        super(loader);
    }

    @Override
    public void run() {
        EventBus.getDefault().post(new EventsLoadedEvent(getEventId(), getModuleId(), getLoader().getExternalEvents()));
    }

    /**
     * Immutable carrier for one fetch result; the ids identify the loader that produced the list.
     */
    static class EventsLoadedEvent {
        private long eventId;
        private String moduleId;
        private List<ExternalEvent> events;

        EventsLoadedEvent(long eventId, String moduleId, List<ExternalEvent> events) {
            this.eventId = eventId;
            this.moduleId = moduleId;
            this.events = events;
        }

        public long getEventId() {
            return eventId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public List<ExternalEvent> getEvents() {
            return events;
        }
    }

}
