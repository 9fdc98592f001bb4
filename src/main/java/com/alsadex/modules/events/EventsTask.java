package com.alsadex.modules.events;

import com.alsadex.data.EventsLauncherModule2;

/**
 * Base for tasks working on the loader of an events launcher module.
 */
public class EventsTask {

    private EventsLauncherModule2 loader;

    /**
     * @param loader The loader this task works on
     */
    public EventsTask(EventsLauncherModule2 loader) {
        this.loader = loader;
    }

    /**
     * Accessor to the Loader
     *
     * @return the Loader
     */
    protected EventsLauncherModule2 getLoader() {
        return this.loader;
    }

    /**
     * Accessor to the eventId
     *
     * @return the eventId corresponding to the task.
     */
    protected long getEventId() {
        return getLoader().getEventId();
    }


    /**
     * Returns the loader's module id; listeners compare it with their module id.
     */
    protected String getModuleId() {
        return getLoader().getModuleId();
    }
}
