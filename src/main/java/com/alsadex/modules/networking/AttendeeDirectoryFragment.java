/*
 * Runs the directory web app inside the authenticated web view base. createModel picks the event
 * and module, and loadData refreshes the installed bundle and reports whether it can be shown.
 * onStoredIdLoaded then opens the sign-in or messages page, and onPageLoaded follows any room or
 * invitations request left in the arguments. The arguments bundle is shared state, and each
 * request is removed from it once acted on.
 */
package com.alsadex.modules.networking;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alsadex.button.theme.PlainButtonTheme;
import com.alsadex.dao.AttendeeDirectoryModuleDao;
import com.alsadex.data.AttendeeDirectoryModule2;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.geotracking.LocationSocketManager;
import com.alsadex.modules.webview.AuthWebViewFragment;
import com.alsadex.utils.ModuleUpdateUtils;
import com.alsadex.utils.NetworkUtils;

import java.io.File;

/**
 * The attendee directory's web app, shown from its installed bundle and signed in with the
 * attendee's tokens.
 */
public class AttendeeDirectoryFragment extends AuthWebViewFragment<AttendeeDirectoryModule2, PlainButtonTheme> {

    public static AttendeeDirectoryFragment newInstance(Bundle args) {
        AttendeeDirectoryFragment fragment = new AttendeeDirectoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected AttendeeDirectoryModule2 createModel() {
        // Takes the event id from the arguments when set, as the notifications factory does, and
        // otherwise the fragment's own.
        long eventId = getArguments().getLong("args_event_id", getEventId());
        String moduleId = getModuleId();
        if (moduleId == null) {
            // messages open on the event's available directory
            AttendeeDirectoryModule module = com.alsadex.Application.getInstance().getSession(eventId).getAttendeeDirectoryModuleDao()
                    .queryBuilder().where(AttendeeDirectoryModuleDao.Properties.IsAvailable.eq(true)).limit(1).unique();
            // limit(1).unique() takes one available module. When none is available, the model gets
            // a null module id.
            moduleId = module != null ? module.getId() : null;
        }
        return new AttendeeDirectoryModule2(eventId, moduleId);
    }

    @Override
    protected PlainButtonTheme createTheme() {
        return PlainButtonTheme.getInstance();
    }

    @Override
    protected String getTitleText() {
        // The title is null when the module is not found.
        AttendeeDirectoryModule module = getModule();
        return module != null ? module.getName() : null;
    }

    private AttendeeDirectoryModule getModule() {
        // Loaded fresh from the event's session on every call, using the ids the model holds.
        return com.alsadex.Application.getInstance().getSession(getModel().getEventId())
                .getAttendeeDirectoryModuleDao().load(getModel().getModuleId());
    }

    @Override
    protected Object loadData() {
        super.loadData();
        AttendeeDirectoryModule module = getModule();
        // The bundle is updated only for a signed-in attendee of a stored module, on a fast
        // network and with storage permission.
        if (account != null && module != null && NetworkUtils.isOnFastNetwork() && hasStoragePermission()) {
            ModuleUpdateUtils.update(account, module.getId(), module.getWebapp());
        }
        // True only for a signed-in attendee whose module directory already holds index.html, so
        // an earlier bundle still counts when no update ran.
        return account != null && new File(ModuleUpdateUtils.getModuleDir(getModel().getModuleId()), "index.html").exists();
    }

    /**
     * Signs in on the directory, or on its messages when a messaging dispatch (ExtraKeys) opened it.
     */
    @Override
    public void onStoredIdLoaded(String storedId) {
        Bundle args = getArguments();
        if (args.getBoolean(ExtraKeys.INTENT_MESSAGE) || args.getBoolean(ExtraKeys.INTENT_ALL_CONVERSATION)) {
            // Both pages are loaded under the bundle's index url. An invitations request also
            // lands here and is completed by onPageLoaded.
            loadPage(getModel().getIndexUrl(), getModel().getMessagesUrl(sessionToken, fallbackId));
        } else {
            // Auto-login adds the attendee's id to the session token and fallback id.
            loadPage(getModel().getIndexUrl(), getModel().getAutoLoginUrl(getModel().getLnsId(), sessionToken, fallbackId));
        }
    }

    /**
     * Once signed in, opens the room or the invitations the dispatch named, only once.
     */
    @Override
    public void onPageLoaded(WebView webView, String url) {
        super.onPageLoaded(webView, url);
        // a room named by a message link comes under the socket's room key
        String roomKey = getArguments().containsKey(ExtraKeys.INTENT_ROOM_ID) ? ExtraKeys.INTENT_ROOM_ID : LocationSocketManager.roomIdKey;
        String roomId = getArguments().getString(roomKey);
        if (!TextUtils.isEmpty(roomId)) {
            // Removed before loading, so a later onPageLoaded does not open the same room again.
            getArguments().remove(roomKey);
            webView.loadUrl(getModel().getIndexUrl() + getModel().getRoomsUrl(roomId));
        } else if (getArguments().getBoolean(ExtraKeys.INTENT_ALL_CONVERSATION)) {
            getArguments().remove(ExtraKeys.INTENT_ALL_CONVERSATION);
            webView.loadUrl(getModel().getIndexUrl() + getModel().getInvitationsUrl());
        }
        // Dismissed after every page load, whichever branch ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
