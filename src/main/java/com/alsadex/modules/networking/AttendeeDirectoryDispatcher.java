/*
 * Chooses the fragment for an attendee directory module. The directory opens only when both the
 * signed-in account and the stored module exist; every other outcome gives the profile screen.
 */
package com.alsadex.modules.networking;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.profile.ProfileFragments;
import com.alsadex.modules.webview.AuthWebViewFragment;

/**
 * Opens an attendee directory module: its web app for a signed-in attendee, the profile screen
 * otherwise.
 */
public class AttendeeDirectoryDispatcher {

    public static Fragment createFragment(long eventId, String moduleId) {
        LnsEntity account;
        try {
            // Any exception while reading the account is logged and handled like a missing
            // account.
            account = ProfileModule.getInstance(eventId).getLnsEntity();
        } catch (Exception e) {
            timber.log.Timber.w(e, "Error while getting account in AttendeeDirectoryDispatcher");
            return ProfileFragments.create(true);
        }
        // A null module id skips the lookup, so the dispatch ends on the profile screen.
        AttendeeDirectoryModule module = moduleId == null ? null
                : Application.getInstance().getSession(eventId).getAttendeeDirectoryModuleDao().load(moduleId);
        if (account == null || module == null) {
            return ProfileFragments.create(true);
        }
        Bundle args = new Bundle();
        args.putString("args_module_id", moduleId);
        // Passes the module id, plus the event id added by withEventId, as the fragment's
        // arguments.
        return AttendeeDirectoryFragment.newInstance(AuthWebViewFragment.withEventId(args, eventId));
    }
}
