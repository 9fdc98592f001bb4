/*
 * Describes one attendee directory module of an event, identified by its slug, and builds the URLs
 * that open its web pages from a locally cached index.html with hash routes. Every event-dependent
 * value goes through getEventId, which falls back to the application's current event when none was
 * given. refreshCache stops geo tracking if a tracker exists, then removes the cache of each
 * stored attendee directory module, keyed by the profile's LNS id.
 */
package com.alsadex.data;

import android.text.TextUtils;

public class AttendeeDirectoryModule2 extends com.alsadex.data.ModuleBase {
    private long eventId;
    private String slug;

    public AttendeeDirectoryModule2() {
    }

    public AttendeeDirectoryModule2(long eventId, String slug) {
        this.eventId = eventId;
        this.slug = slug;
    }

    @Override
    public String getModuleName() {
        return com.alsadex.data.AttendeeDirectoryModule2.moduleName();
    }

    public static String moduleName() {
        return "attendee-directory";
    }

    public long getEventId() {
        // Zero means no event was given, as with the no-arg constructor. The current event id is
        // then kept in the field, so later changes of the current event are not picked up.
        if (this.eventId == 0) {
            this.eventId = com.alsadex.Application.getInstance().getCurrentEventId();
        }
        return this.eventId;
    }

    @Override
    public String getModuleId() {
        return this.slug;
    }

    public com.alsadex.models.LnsEntity getLnsEntity() {
        return com.alsadex.data.ProfileModule.getInstance(getEventId()).getLnsEntity();
    }

    public String getLnsId() {
        java.lang.String lnsId = null;
        // Null when the profile module has no LNS entity; the entity is fetched a second time to
        // read its id.
        if (this.getLnsEntity() != null)
            lnsId = this.getLnsEntity().getId();
        return lnsId;
    }

    public void refreshCache() {
        if (com.alsadex.Application.getInstance().getGeoTracker() != null) {
            com.alsadex.Application.getInstance().stopGeoTracking();
        }
        this.syncModules();
    }


    public void syncModules() {
        // Lists every attendee directory module row in the event's session, not only this slug, so
        // one refresh clears the cache of all of them.
        java.util.List<com.alsadex.models.AttendeeDirectoryModule> modules = com.alsadex.Application.getInstance().getSession(this.getEventId()).getAttendeeDirectoryModuleDao().queryBuilder().build().list();
        for (com.alsadex.models.AttendeeDirectoryModule module : modules) {
            this.removeCachedItem(module.getId());
        }
    }

    public void removeCachedItem(String itemId) {
        com.alsadex.utils.ModuleUpdateUtils.removeModuleCache(this.getLnsId(), itemId);
    }

    /**
     * Points at index.html inside a cache folder named by the slug, under the app's folder on
     * external storage; getGripUrl and getPageUrl append hash routes to it.
     */
    public String getIndexUrl() {
        return "file://" + android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + com.alsadex.Application.getInstance().getPackageName() + "/cache/" + this.getModuleId() + "/index.html";
    }

    public String getEventUrl() {
        // Hash route prefix, for example "#en/event/42". The language falls back to "en" when the
        // map entry is missing or empty.
        java.lang.String lang = com.alsadex.Application.getInstance().getLangsMap(this.getEventId());
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        return "#" + lang + "/event/" + this.getEventId();
    }

    public String getAutoLoginUrl(String username, String token, String secondaryToken) {
        // Example: with lang "en", event 42 and slug "dir", the URL starts
        // "#en/event/42/dir/autologin/" followed by the username and ends with
        // "/platform/android". The tokens are concatenated as given, without encoding.
        return this.getEventUrl() + "/" + this.getModuleId() + "/autologin/" + username + "/deviceId/" + com.alsadex.utils.DeviceUtils.getDeviceId() + "/accessToken/" + token + "/refreshToken/" + secondaryToken + "/platform/android";
    }

    public String getMessagesUrl(String token, String secondaryToken) {
        return this.getEventUrl() + "/autologin/messages" + "/deviceId/" + com.alsadex.utils.DeviceUtils.getDeviceId() + "/accessToken/" + token + "/refreshToken/" + secondaryToken + "/platform/android";
    }

    public String getGripUrl() {
        // Full file URL followed by a hash route, for example the index URL plus
        // "#en/event/42/grip/dir".
        return this.getIndexUrl() + this.getEventUrl() + "/grip/" + this.getModuleId();
    }

    public String getPageUrl(String pageId) {
        return this.getIndexUrl() + this.getEventUrl() + "/" + pageId + "/" + this.getModuleId();
    }

    public String getRoomsUrl(String roomId) {
        // A null or empty roomId gives "#en/event/42/messenger/rooms"; any other id is appended as
        // one more path segment.
        return this.getEventUrl() + "/messenger/rooms" + (TextUtils.isEmpty(roomId) ? "" : "/" + roomId);
    }

    public String getInvitationsUrl() {
        return this.getEventUrl() + "/messenger/invitations";
    }

}
