/*
 * Keeps one process-wide instance. It is replaced when the inherited isStale check reports it
 * stale, and dropped by clearCache so the next getInstance builds a new one.
 */
package com.alsadex.cache.data;

import com.alsadex.Application;
import com.alsadex.cache.EventBoundSingleton;

/**
 * Cache of the current event's loaded data, dropped when the event's tables are rebuilt.
 */
public class EventDataCache extends EventBoundSingleton {

    private static EventDataCache instance;

    public static EventDataCache getInstance() {
        // The unlocked check is the fast path. The checks repeat under the class lock so two
        // threads that both saw a stale instance build only one replacement.
        if (isStale(instance)) {
            synchronized (EventDataCache.class) {
                if (isStale(instance)) {
                    instance = null;
                }
                if (instance == null) {
                    instance = new EventDataCache();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets the entities held by the current event's session.
     */
    public void clearCache() {
        // Clears the session's entities first, then drops the instance under the lock getInstance
        // uses.
        Application.getInstance().getSession(getEventId()).clear();
        synchronized (EventDataCache.class) {
            instance = null;
        }
    }
}
