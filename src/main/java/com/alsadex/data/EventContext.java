/*
 * Holds the slug of an event context, while the event id used by getLanguage and getDaoSession
 * sits in a static field shared by every instance.
 */
package com.alsadex.data;

import android.text.TextUtils;

public class EventContext extends com.alsadex.data.ModuleBase {
    public static long eventId = 0;
    public String slug;
    public static EventContext instance = null;

    public EventContext() {
    }

    public EventContext(long eventId, String slug) {
        // Writes the shared static field, so constructing any instance changes the event for all
        // the others.
        EventContext.eventId = eventId;
        this.slug = slug;
    }

    public String getLanguage() {
        String langCode = com.alsadex.Application.getInstance().getLangsMap(eventId);
        return TextUtils.isEmpty(langCode) ? "en" : langCode;
    }

    public com.alsadex.dao.DaoSession getDaoSession() {
        return com.alsadex.Application.getInstance().getSession(eventId);
    }

    @Override
    public String getModuleName() {
        return null;
    }

}
