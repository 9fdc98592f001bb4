/*
 * Builds a NotificationCenterModule for the event on a background thread and returns its unread
 * and unseen counts packed in a ColorScheme.
 */
package com.alsadex.loaders;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.alsadex.data.NotificationCenterModule;

/**
 * Counts the unread and unseen notifications of an event off the UI thread.
 */
public class AttendeeNotificationLoader extends AsyncTaskLoader<ColorScheme> {

    private final long eventId;

    public AttendeeNotificationLoader(Context context, long eventId) {
        super(context);
        this.eventId = eventId;
    }

    @Override
    public ColorScheme loadInBackground() {
        // A new module is made on each load, for the event id given at construction.
        NotificationCenterModule module = new NotificationCenterModule(eventId);
        return new ColorScheme(module.getUnreadCount(), module.getUnseenCount());
    }
}
