/*
 * Picks between the attendee directory and the notification centre for an event, and passes any
 * launch extras on to the directory.
 */
package com.alsadex.modules.notifications;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsadex.data.ProfileModule;
import com.alsadex.modules.networking.AttendeeDirectoryFragment;

/**
 * Where the messages and notifications of an event are shown: the attendee directory when the
 * event has one for the signed-in attendee, else the notification centre.
 */
public class AttendeeDirectoryFragmentFactory {

    public static Fragment createFragment(long eventId) {
        // Makes the same choice with no extras.
        return createFragment(eventId, null);
    }

    public static Fragment createFragment(long eventId, Bundle extras) {
        if (ProfileModule.getInstance(eventId).isAttendeeDirectoryAvailable()) {
            // The extras are copied so the caller's bundle stays unchanged. The event id goes
            // under the key that the directory's createModel reads.
            Bundle args = extras == null ? new Bundle() : new Bundle(extras);
            args.putLong("args_event_id", eventId);
            return AttendeeDirectoryFragment.newInstance(args);
        }
        return NotificationsCenterFragment.newInstance();
    }
}
