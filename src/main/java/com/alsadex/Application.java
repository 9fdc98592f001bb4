/*
 * Acts as the process-wide hub of a multi-event app: it tracks which event is current, owns the
 * one open SQLite database for that event, and stores per-event settings in shared preferences.
 * Other code reaches it through the static getInstance, which is set in onCreate. The current
 * event sits on a stack, and getCurrentEventId reads its top. Switching or popping an event clears
 * cached event data and calls resetStaticState, so per-event singletons reload. getSession and
 * getDaoMaster reopen the database whenever a different event's file is asked for, the update
 * methods swap a staged "-update" copy into place, and the class also listens on EventBus and to
 * process start and stop.
 */
package com.alsadex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsadex.beacon.BeaconService;
import com.alsadex.beacon.BeaconServiceFactory;
import com.alsadex.cache.EventBoundSingleton;
import com.alsadex.cache.EventManager;
import com.alsadex.cache.HomeMenu;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.cache.SplashManager;
import com.alsadex.cache.UpdateManager;
import com.alsadex.data.BadgeModule;
import com.alsadex.data.InfoModule;
import com.alsadex.data.InfoPageModule;
import com.alsadex.data.MapQueries;
import com.alsadex.data.MediaQueries;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.SearchModule;
import com.alsadex.data.VisitModule;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.sync.theme.BackgroundTheme;
import com.alsadex.sync.theme.EventsListTheme;
import com.alsadex.sync.theme.SimpleTheme;
import com.alsadex.button.theme.BadgeTile;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.MapTile;
import com.alsadex.button.theme.MenuTile;
import com.alsadex.button.theme.NetworkingButtonTheme;
import com.alsadex.button.theme.NullTile;
import com.alsadex.button.theme.QrCodeButtonTheme;
import com.alsadex.button.theme.ResettableHomeTile;
import com.alsadex.button.theme.VisitButtonTheme;
import com.alsadex.common.events.ProfileChangedEvent;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.download.SendMyVisitTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.exceptions.CrashRestartHandler;
import com.alsadex.exceptions.DBInitException;
import de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.modules.basic.ActivityCounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.geotracking.LocationSocketManager;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.requesters.RequesterFactory;
import com.alsadex.requesters.v4.V4Requester;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FileUtils;

import java.lang.reflect.Type;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public class Application extends android.app.Application implements LifecycleObserver, ReactApplication {

    /**
     * Set in onCreate, so getInstance returns null until the platform has created the application.
     */
    private static Application instance;

    public static boolean initialized = false;

    private static Boolean cachedFlag = null;
    public static HashMap<String, String> sharedStrings;

    private com.alsadex.modules.basic.ActivityCounter activityCounter;

    /**
     * The single open database. getSession and getDaoMaster replace it when a different event file
     * is requested, and applyDatabaseUpdate nulls it so the next request reopens the swapped file.
     */
    private DaoMaster daoMaster;
    private DaoMaster.OpenHelper dbOpenHelper;
    /**
     * Path of the database most recently opened by initDatabase.
     */
    private String dbPath;
    /**
     * Cached info row of the current event, reloaded by getInfoEvent when its id no longer
     * matches. Both this and timeZone are cleared on every event switch or pop.
     */
    private InfoEvent infoEvent;
    private static LocationSocketManager geoTracker;

    private TimeZone timeZone;
    private boolean inForeground;

    /**
     * Stack of event ids with the newest on top, and the top is the current event. After onCreate
     * it is never empty, because popEventId puts the last entry back.
     */
    private Deque<Long> eventIdStack;
    private static Bundle sharedBundle;
    private BeaconService beaconService;
    private static LocationManager locationManager;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the extra dex files as soon as the base context exists, before onCreate runs or
        // any class from them is loaded.
        MultiDex.install(base);
    }

    public static Application getInstance() {
        return instance;
    }

    public static boolean isDebugMode(){
        return false;
    }

    /**
     * Reads the base URL from a JVM system property and falls back to a fixed default when the
     * property is unset.
     */
    public static String getApiBaseUrl(){
        return System.getProperty("goomeo.api.url", "https://v3.eventsapp.example");
    }

    public static String getGapiBaseUrl(){
        return System.getProperty("goomeo.api.url", "https://gapi.eventsapp.example/v1.2");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object so the ON_START and ON_STOP handlers at the end of the class run
        // when the whole process moves to and from the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Set before any other startup step, since later steps and anything they trigger may call
        // getInstance.
        instance = this;
        cachedFlag = null;
        inForeground = false;
        // The stack must exist before the seed push below. While it is still null,
        // getCurrentEventId falls back to the fixed id 6478.
        eventIdStack = new ArrayDeque<>();
        activityCounter = new ActivityCounter();
        // base event id, kept at the bottom of the stack
        eventIdStack.push(6478L);
        // Needed for onEventMainThread to receive posted DataSyncEvent objects.
        EventBus.getDefault().register(this);

        GEBaseActivity.initSentry(this);

        try {
            // Replaces the handler for uncaught exceptions on every thread. A failure here is only
            // logged, so startup continues.
            Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler());
        } catch (Exception e) {
            timber.log.Timber.e(e, "Unable to set DefaultUncaughtExceptionHandler");
        }

        beaconService = BeaconServiceFactory.create(this);
    }

    /**
     * Opens or creates the SQLite file for one event and makes it the single open database. Ids
     * above zero get "alsadex<id>.db"; zero or negative ids share "alsadex.db". For
     * example, id 42 opens "alsadex42.db".
     */
    private void initDatabase(final long eventId) {
        String name = eventId > 0 ? "alsadex" + eventId + ".db" : "alsadex.db";
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, name, null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Files at schema version 243 or older are rebuilt from scratch: all tables are
                // dropped, the event's language map in preferences is emptied, and onCreate
                // recreates the schema. Newer files are migrated step by step by UpdateManager.
                if (oldVersion <= 243) {
                    DaoMaster.dropAllTables(db, true);

                    UpdateManager.parseEventIdFromDb(db);
                    Application.this.clearLangsMap(eventId);

                    onCreate(db);
                } else {
                    UpdateManager.onUpgrade(db, oldVersion, newVersion);
                }
            }
        };

        // Opening for writing is what triggers creation or the upgrade path of the helper above.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.setLockingEnabled(false);
        dbPath = db.getPath();
        dbOpenHelper = helper;
        daoMaster = new DaoMaster(db);
    }

    /**
     * Opens a database only when none has been opened yet; after that it returns the last opened
     * path whatever id is passed. For example, after event 42 was opened, getDbPath(7) still
     * returns the path of "alsadex42.db". It is synchronized with getSession, so two threads
     * cannot open at once.
     */
    public synchronized String getDbPath(long eventId) {
        if (dbPath == null) {
            initDatabase(eventId);
        }

        return dbPath;
    }

    public String getAppPackageName() {
        ApplicationInfo appInfo = getApplicationInfo();

        return appInfo.packageName;
    }

    public SharedPreferences getAppPreferences() {
        return getSharedPreferences(getAppPackageName(), MODE_PRIVATE);
    }

    /**
     * Returns 6478 while the stack is still null (before onCreate), 0 if the stack is empty, and
     * otherwise the top entry.
     */
    public long getCurrentEventId() {
        if (eventIdStack == null) return 6478L;

        if (eventIdStack.isEmpty()) {
            return 0;
        }

        return eventIdStack.peekFirst();
    }

    /**
     * Finds the entry directly beneath eventId on the stack. The deque is copied into a list in
     * bottom-to-top order, because iteration runs from the top and each id is inserted at index 0.
     * Example: after pushes of 6478, 42 and 77 the list is [6478, 42, 77], so asking for 77 gives
     * 42 and asking for 42 gives 6478. The id 6478 or an empty stack gives 0, a one-entry stack
     * gives that entry, and an id not found above the bottom gives the current top.
     */
    public long getPreviousEventId(long eventId){
        if (eventIdStack == null || eventIdStack.isEmpty() || eventId == 6478L) {
            return 0;
        }

        if(eventIdStack.size() == 1){
            return eventIdStack.peekFirst();
        }else {

            List<Long> stackId = new ArrayList<>();

            for (long id : eventIdStack) {
                stackId.add(0, id);
            }

            for (int i = 1; i < stackId.size(); i++) {
                if (eventId == stackId.get(i)) {
                    return stackId.get(i - 1);
                }
            }

            return eventIdStack.peekFirst();
        }
    }

    public InfoEvent getInfoEvent() {
        // Reloads the info row of the current database when nothing is cached or the cached row
        // belongs to another event. It also clears the time zone so getEventTimeZone derives it
        // again from the new row.
        if (infoEvent == null || infoEvent.getId() != getCurrentEventId()) {
            infoEvent = getCurrentSession().getInfoEventDao().queryBuilder().unique();
            timeZone = null;
        }

        return infoEvent;
    }

    public TimeZone getEventTimeZone() {
        // Called only for its refresh side effect. The event's time zone id is used when the row
        // has a non-empty one, otherwise the device default. The result stays cached until the
        // next event change or info reload, and an unrecognised id yields GMT, as
        // TimeZone.getTimeZone does.
        getInfoEvent();
        if (timeZone == null && infoEvent != null && !TextUtils.isEmpty(infoEvent.getTimezone())) {
            timeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
        } else if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * Does nothing when the id is already current. Otherwise it asks StatsRecorder to send the
     * outgoing event's stats, drops cached event data, pushes the new id and resets per-event
     * singletons. The same id can appear on the stack more than once if it is switched to again
     * from another event.
     */
    public void setCurrentEventId(long eventId) {
        long oldEventId = getCurrentEventId();
        if (eventId == oldEventId) {
            return;
        }

        StatsRecorder.getInstance().requestSend(oldEventId);
        timeZone = null;
        infoEvent = null;
        eventIdStack.push(eventId);
        resetStaticState();
    }

    /**
     * Removes the top id and returns the one that becomes current. When the popped id was the only
     * entry, it is pushed back, no stats are sent, and 0 is returned while the current event stays
     * the same; for example, popping from [6478] returns 0 and leaves [6478]. Caches and static
     * state are reset in both cases.
     */
    public long popEventId() {
        long oldEventId = eventIdStack.pop();
        long eventId = getCurrentEventId();

        if (eventIdStack.isEmpty()) {
            eventIdStack.push(oldEventId);
        } else {
            StatsRecorder.getInstance().requestSend(oldEventId);
        }

        timeZone = null;
        infoEvent = null;
        resetStaticState();
        return eventId;
    }

    public DaoSession getCurrentSession() {
        // Opens the current event's database first if another event's file is open.
        return getSession(getCurrentEventId());
    }

    public DaoSession openUpdateSession(long eventId) {
        // Opens the "-update" sibling of the event's file, for example "alsadex42.db-update", as a
        // separate database that is not stored in daoMaster. Staged data can thus be written while
        // the live database stays in use. Each call builds a new helper and connection.
        String name = eventId > 0 ? "alsadex" + eventId + ".db-update" : "alsadex.db-update";
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, name, null);
        DaoMaster currentMaster = new DaoMaster(helper.getWritableDatabase());
        return currentMaster.newSession();
    }

    public void applyDatabaseUpdate(long eventId) {
        // Swaps the staged "-update" file over the live one, but only when the event's
        // update-ready flag is set. Manual events are migrated first, while both files still
        // exist. The main file and its -wal, -shm and -journal companions are moved inside a
        // transaction of the live session. The ready flag is then cleared, and UpdateFinishedEvent
        // and a DataSyncEvent are posted in that order.
        if (!isUpdateReady(eventId)) {
            return;
        }

        EventBus.getDefault().post(new UpdateStartedEvent());

        UpdateManager.migrateManualEvents(eventId);

        // With id 42 this is the path of "alsadex42.db", so the source of the move is
        // "alsadex42.db-update".
        String dbFilePath = getSession(eventId).getDatabase().getPath();
        final String updatePath = dbFilePath + "-update";

        getSession(eventId).runInTx(new Runnable() {
            @Override
            public void run() {
                FileUtils.moveFile(updatePath, dbFilePath);

                FileUtils.moveFile(updatePath + "-wal", dbFilePath + "-wal");
                FileUtils.moveFile(updatePath + "-shm", dbFilePath + "-shm");
                FileUtils.moveFile(updatePath + "-journal", dbFilePath + "-journal");

                // Resetting here, and nulling daoMaster, keeps singletons and later getSession
                // calls from reusing a connection to the replaced file; the next request reopens
                // the moved file.
                resetStaticState();
                daoMaster = null;
            }
        });

        setUpdateReady(eventId, false);

        EventBus.getDefault().post(new UpdateFinishedEvent(eventId));
        EventBus.getDefault().post(new DataSyncEvent(eventId, true, null, true));
    }

    public void backupDatabase(long eventId) {
        // Copies the live file and its -wal, -shm and -journal companions to the same "-update"
        // paths that openUpdateSession opens and applyDatabaseUpdate moves back. Staged changes
        // can thus start from the current data.
        String dbFilePath = getSession(eventId).getDatabase().getPath();
        String backupPath = dbFilePath + "-update";

        FileUtils.copyFile(dbFilePath, backupPath, false);

        FileUtils.copyFile(dbFilePath + "-wal", backupPath + "-wal", false);
        FileUtils.copyFile(dbFilePath + "-shm", backupPath + "-shm", false);
        FileUtils.copyFile(dbFilePath + "-journal", backupPath + "-journal", false);
    }

    /**
     * Reuses the open database only when its path ends with this event's file name. For an id of
     * zero or below, the check is only ".db", so any open event file matches. For example, id 0
     * while "alsadex42.db" is open keeps that file open.
     */
    public synchronized DaoSession getSession(long eventId) {
        if (daoMaster == null || !daoMaster.getDatabase().getPath().endsWith(
                eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            initDatabase(eventId);
        }

        // Each call returns a new session on the shared DaoMaster.
        return daoMaster.newSession();
    }

    public synchronized DaoMaster getDaoMaster(long eventId) {
        // Same reopen rule as getSession, but it hands out the DaoMaster itself.
        if (daoMaster == null || !daoMaster.getDatabase().getPath().endsWith(
                eventId > 0 ? "alsadex" + eventId + ".db" : ".db")) {
            initDatabase(eventId);
        }

        return daoMaster;
    }

    public boolean testDatabaseCopy(long eventId) throws DBInitException {
        // Reads InfoEvent row 1 as a smoke test of a freshly copied file. A failure of that read
        // is wrapped in DBInitException, so the method never returns false.
        DaoSession session = getDaoMaster(eventId).newSession();
        try {
            session.getInfoEventDao().load(1L);
            return true;
        } catch (Exception e) {
            throw new DBInitException("Error while testing database after copy: " + e.toString(), e);
        }
    }

    public void setInForeground(boolean inForeground) {
        this.inForeground = inForeground;
    }

    public GDPR getGdpr(long eventId) {
        try {
            // Returns the first GDPR row of the event, or null when the table is empty or the
            // query throws.
            List<GDPR> gdp = Application.getInstance().getSession(eventId).getGDPRDao().queryBuilder().build().list();
            if (!CollectionUtils.isEmptyCollection(gdp)) {
                GDPR gdpr = gdp.get(0);
                if (gdpr != null) {
                    return gdpr;
                }
            }
        } catch (Exception e) {
            //Swallow
        }
        return null;
    }

    public int getVersionForCurrentEvent() {
        // Versions live in getAppPreferences under "versionv4_" plus the event id, and -1 means
        // none is stored.
        return getAppPreferences().getInt("versionv4_" + getCurrentEventId(), -1);
    }

    /**
     * Get stored version of the event in prefs
     */
    public int getStoredVersion(long eventId) {
        return getAppPreferences().getInt("versionv4_" + eventId, -1);
    }

    public void setStoredVersion(long eventId, int version) {
        getAppPreferences().edit().putInt("versionv4_" + eventId, version).apply();
    }

    public void clearEventPreferences(long eventId) {
        // Removes the three version keys of the event and sets both its last-visit and last-update
        // timestamps to 0.
        getAppPreferences().edit()
                .remove("version_" + eventId)
                .remove("versionv4_" + eventId)
                .remove("version_adv_" + eventId)
                .apply();
        setLastMyVisitTimestamp(eventId, 0);
        setLastUpdateTimestamp(eventId, 0);
    }

    public boolean isEventV6(long eventId){
        return getPrefs().getBoolean(String.format("is_event_v6_%s", eventId), false);
    }

    public void setEventV6(long eventId, boolean eventV6) {
        getPrefs().edit().putBoolean(String.format("is_event_v6_%s", eventId), eventV6).apply();
    }

    public void setRegistrationId(String id, long eventId) {
        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(String.format("registration_id_%d", eventId), id).apply();
    }

    public boolean shouldRegisterNotifications(long eventId) {
        SharedPreferences prefs = getPrefs();
        // True only when no registration id is stored for the event and notifications are on. The
        // status flag defaults to on when it was never written.
        return (TextUtils.isEmpty(prefs.getString(String.format("registration_id_%d", eventId), null)) &&
                prefs.getBoolean(String.format("notif_status_%d", eventId), true));
    }

    public boolean isRegisteredNotifDisabled(long eventId) {
        SharedPreferences prefs = getPrefs();
        // The reverse case: a registration id exists, but the status flag was explicitly set to
        // off.
        return (!TextUtils.isEmpty(prefs.getString(String.format("registration_id_%d", eventId), null)) &&
                !prefs.getBoolean(String.format("notif_status_%d", eventId), true));
    }

    public void setReloadDesign(boolean reload) {
        getPrefs().edit().putBoolean("key_preferences_reload_design", reload).apply();
    }

    public boolean isReloadDesign() {
        return getPrefs().getBoolean("key_preferences_reload_design", false);
    }

    public String getAccessToken(long eventId) {
        // Tokens are stored encrypted by CryptoUtils under per-event keys and are decrypted on
        // every read.
        return CryptoUtils.decrypt(getPrefs().getString(String.format("key_preferences_access_token_%s", eventId), null));
    }

    public void setAccessToken(long eventId, String accessToken) {
        String encryptedToken = CryptoUtils.encrypt(accessToken);
        getPrefs().edit().putString(String.format("key_preferences_access_token_%s", eventId), encryptedToken).apply();
    }

    public String getRefreshToken(long eventId) {
        return CryptoUtils.decrypt(getPrefs().getString(String.format("key_preferences_refresh_token_%s", eventId), null));
    }

    public void setRefreshToken(long eventId, String refreshToken) {
        String encryptedToken = CryptoUtils.encrypt(refreshToken);
        getPrefs().edit().putString(String.format("key_preferences_refresh_token_%s", eventId), encryptedToken).apply();
    }

    public String getProfileLogin(long eventId) {
        return getPrefs().getString(String.format("key_preferences_profile_login_%s", eventId), null);
    }

    public void setProfileLogin(long eventId, String login) {
        getPrefs().edit().putString(String.format("key_preferences_profile_login_%s", eventId), login).apply();
    }

    public String getProfileImagePath(long eventId) {
        return getPrefs().getString(String.format("key_preferences_profile_image_path_%s", eventId), "pickImageResult.jpeg");
    }

    public void setProfileImagePath(long eventId, String path) {
        getPrefs().edit().putString(String.format("key_preferences_profile_image_path_%s", eventId), path).apply();
    }

    public String getReactNativeHashProps(String id) {
        return getPrefs().getString(String.format("key_preferences_react_native_hash_props_%s", id), null);
    }

    public void setReactNativeHashProps(String id, String props) {
        getPrefs().edit().putString(String.format("key_preferences_react_native_hash_props_%s", id), props).apply();
    }

    public boolean isBarcodeReminderStopped(long eventId) {
        return getPrefs().getBoolean(String.format("key_preferences_stopremindme_barcode_reader_%s", eventId), false);
    }

    public void setBarcodeReminderStopped(long eventId, boolean stopped) {
        getPrefs().edit().putBoolean(String.format("key_preferences_stopremindme_barcode_reader_%s", eventId), stopped).apply();
    }

    public String getLangsMap(long eventId) {
        return getPrefs().getString(String.format("key_preferences_langs_map_%s", eventId), null);
    }

    public void setLangsMapIfAbsent(long eventId, String langsMap) {
        // Writes only when the stored map is missing or empty, so a non-empty map is never
        // replaced here. clearLangsMap stores an empty string, so the first call after it writes
        // again.
        if (TextUtils.isEmpty(getPrefs().getString(String.format("key_preferences_langs_map_%s", eventId), ""))) {
            getPrefs().edit().putString(String.format("key_preferences_langs_map_%s", eventId), langsMap).apply();
        }
    }

    public String getLeadsTrackerForEvent(long eventId) {
        // Goes through the account name stored for the event; with no account name found, the
        // result is null.
        return getLeadsTracker(getProfileAccountName(eventId));
    }

    public String getLeadsTracker(String accountName) {
        if (!TextUtils.isEmpty(accountName)) {
            return getPrefs().getString(String.format("key_preferences_leads_tracker_%s", accountName), null);
        }
        return null;
    }

    public void setLeadsTracker(String accountName, String tracker) {
        getPrefs().edit().putString(String.format("key_preferences_leads_tracker_%s", accountName), tracker).apply();
    }

    public String getLeadsCityTrackerForEvent(long eventId) {
        return getLeadsCityTracker(getProfileAccountName(eventId));
    }

    public String getLeadsCityTracker(String accountName) {
        if (!TextUtils.isEmpty(accountName)) {
            // Unlike getLeadsTracker, this returns an empty string rather than null when an
            // account is known but no city tracker is stored.
            return getPrefs().getString(String.format("key_preferences_leads_city_tracker_%s", accountName), "");
        }
        return null;
    }

    public void setLeadsCityTracker(String accountName, String tracker) {
        getPrefs().edit().putString(String.format("key_preferences_leads_city_tracker_%s", accountName), tracker).apply();
    }

    public void setLeadsCityTrackerTimestamp(long eventId, long timestamp) {
        getPrefs().edit().putLong(String.format("key_preferences_leads_city_tracker_timestamp_%d", eventId), timestamp).apply();
    }

    public long getLeadsCityTrackerTimestamp(long eventId) {
        return getPrefs().getLong(String.format("key_preferences_leads_city_tracker_timestamp_%d", eventId), 0);
    }

    public boolean isLeadsSilentScan(long eventId) {
        return getPrefs().getBoolean(String.format("key_preferences_settings_leads_silent_scan_%s", eventId), true);
    }

    public void saveLeadsEncounters(long eventId) {
        SharedPreferences.Editor editor = getInstance().getAppPreferences().edit();

        // Snapshots all encounter rows of the event as a JSON array in preferences. The key is
        // "database_leads_list" followed by the id with no separator, for example
        // "database_leads_list42", and an empty table stores an empty string.
        List<LeadsEncounter> leadsEncounters = getSession(eventId).getLeadsEncounterDao().queryBuilder().list();
        if (leadsEncounters.size() > 0) {
            String leadsEcnForPrefs = new Gson().toJson(leadsEncounters);
            editor.putString("database_leads_list" + eventId, leadsEcnForPrefs);
        } else {
            editor.putString("database_leads_list" + eventId, "");
        }
        editor.apply();
    }

    public List<LeadsEncounter> loadLeadsEncounters(long eventId) {
        try {
            // Gson turns the stored empty string into null. Callers thus get null both when no
            // data was saved and when the JSON cannot be parsed, the latter case being logged.
            String leadsEncounterString = getPrefs().getString("database_leads_list" + eventId, "");
            Type listType = new TypeToken<ArrayList<LeadsEncounter>>() {
            }.getType();
            return new Gson().fromJson(leadsEncounterString, listType);
        } catch (Exception e) {
            timber.log.Timber.w("Error while trying to cast Leads Encounter SharedPreferences into LeadsEncounter list : ", e);
            return null;
        }
    }

    public void saveLeadsQualifiers(long eventId) {
        SharedPreferences.Editor editor = getInstance().getAppPreferences().edit();

        List<LeadsQualifierQualifiers> leadsQualifierQualifiers =
                getSession(eventId).getLeadsQualifierQualifiersDao().queryBuilder().list();
        if (leadsQualifierQualifiers.size() > 0) {
            String leadsQualifiersForPrefs = new Gson().toJson(leadsQualifierQualifiers);
            editor.putString("database_qualifiers_list" + eventId, leadsQualifiersForPrefs);
        } else {
            editor.putString("database_qualifiers_list" + eventId, "");
        }
        editor.apply();
    }

    public List<LeadsQualifierQualifiers> loadLeadsQualifiers(long eventId) {
        // This has no try block, so malformed JSON throws to the caller; an empty stored value
        // yields null.
        String leadsQualifiersString = getPrefs().getString("database_qualifiers_list" + eventId, "");
        Type listType = new TypeToken<ArrayList<LeadsQualifierQualifiers>>() {
        }.getType();
        return new Gson().fromJson(leadsQualifiersString, listType);
    }

    public void setLeadsDisclaimerShown(long eventId, boolean displayed) {
        getPrefs().edit().putBoolean(String.format("key_preferences_leads_show_disclaimer_%s", eventId),
                displayed).apply();
    }

    public boolean isLeadsDisclaimerShown(long eventId) {
        return getPrefs().getBoolean(String.format("key_preferences_leads_show_disclaimer_%s", eventId), true);
    }

    public String getProfileAccountName(long eventId) {
        // Stored values carry the prefix "preferences_profile_account_name_", and that prefix is
        // stripped: a stored "preferences_profile_account_name_abc" returns "abc". Values without
        // the prefix, and empty or missing ones, give null.
        String accountName = getInstance().getAppPreferences().getString(String.format("preferences_profile_account_name_%s", eventId), null);
        if (!TextUtils.isEmpty(accountName) && accountName.startsWith("preferences_profile_account_name_")) {
            return accountName.replace("preferences_profile_account_name_", "");
        }
        return null;
    }

    public boolean isSplashShown(long eventId) {
        return getPrefs().getBoolean(String.format("key_preferences_show_splash_%s", eventId), true);
    }

    public void setSplashShown(long eventId, boolean shown) {
        getPrefs().edit().putBoolean(String.format("key_preferences_show_splash_%s", eventId), shown).apply();
    }

    public int getGdprVersionChecked(long eventId) {
        return getPrefs().getInt(String.format("key_preferences_gdpr_version_checked_%s", eventId), -1);
    }

    public void setGdprConsent(long eventId, boolean consent, int version) {
        // The checked version is saved even when the event has no GDPR row; consent is written
        // only to an existing row.
        getPrefs().edit()
                .putInt(String.format("key_preferences_gdpr_version_checked_%s", eventId), version)
                .apply();
        GDPR gdpr = getSession(eventId).getGDPRDao().queryBuilder().unique();
        if (gdpr != null) {
            gdpr.setConsent(consent);
            gdpr.update();
        }
    }

    public void saveExternalEvents(long eventId, String moduleId) {
        // Collects the module's manually added external events, joins their JSON objects with
        // commas and no enclosing brackets, and stores the text keyed by module id rather than
        // event id. With no such events, null is stored, which removes the key.
        List<ExternalEvent> externalEvents = getSession(eventId).getExternalEventDao()
                .queryBuilder().where(
                        ExternalEventDao.Properties.ModuleId.eq(moduleId),
                        ExternalEventDao.Properties.ManuallyAdded.eq(true))
                .build().list();

        String externalJsonString = null;

        if (!CollectionUtils.isEmptyCollection(externalEvents)) {
            List<String> jsonObjs = new ArrayList<>();
            for (ExternalEvent extEvent : externalEvents) {
                jsonObjs.add(extEvent.getJSONObject().toString());
            }
            externalJsonString = CollectionUtils.joinNonEmpty(",", jsonObjs);
        }
        getPrefs().edit().putString(
                String.format("key_preferences_external_event_%s", moduleId),
                externalJsonString).apply();
    }

    public void clearLangsMap(long eventId) {
        getPrefs().edit().putString(String.format("key_preferences_langs_map_%s", eventId), "").apply();
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public boolean isGooglePlayAsked() {
        return getPrefs().getBoolean("key_preferences_googleplay_asked", false);
    }

    public void setGooglePlayAsked(boolean asked) {
        getPrefs().edit().putBoolean("key_preferences_googleplay_asked", asked).apply();
    }

    public boolean isUpdateReady(long eventId) {
        // applyDatabaseUpdate proceeds only when this reads true, and it clears the flag once the
        // swap is done.
        return getPrefs().getBoolean(String.format("key_preferences_update_ready_%d", eventId), false);
    }

    public void setUpdateReady(long eventId, boolean isReady) {
        getPrefs().edit().putBoolean(String.format("key_preferences_update_ready_%d", eventId), isReady).apply();
    }

    public SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public float getInversePortraitRatio() {
        // Landscape scale is the reciprocal of the stored portrait ratio, so a stored 0.5 gives
        // 2.0. A stored 0 would give float infinity.
        return 1 / getPortraitRatio();
    }

    public float getPortraitRatio() {
        return getAppPreferences().getFloat("key_preferences_ratio_portrait", 1.0f);
    }

    public void setInversePortraitRatio(float ratio) {
        // Stores the reciprocal, so getInversePortraitRatio later returns the value given; setting
        // 2.0 stores 0.5.
        setPortraitRatio(1 / ratio);
    }

    public void setPortraitRatio(float ratio) {
        getAppPreferences().edit().putFloat("key_preferences_ratio_portrait", ratio).apply();
    }

    public float getScaleForOrientation() {
        if (DeviceUtils.isLandscape()) {
            return getInversePortraitRatio();
        } else {
            return getPortraitRatio();
        }
    }

    public void setScale(float scale) {
        getAppPreferences().edit().putFloat("key_preferences_scale", scale).apply();
    }

    public float getScale() {
        return getAppPreferences().getFloat("key_preferences_scale", 1);
    }

    public BeaconService getBeaconService() {
        return beaconService;
    }

    public static Bundle getSharedBundle() {
        // Created lazily and discarded by resetStaticState, so its contents last only until the
        // next event switch, pop or database swap.
        if (sharedBundle == null) {
            sharedBundle = new Bundle();
        }
        return sharedBundle;
    }

    public static void resetStaticState() {
        // Clears the per-event singletons and caches listed here so each reloads from the newly
        // current event's database on next use. It is called on event switch, on pop and inside
        // the database swap. The requester cache is not touched.
        BadgeTile.resetInstance();
        MenuTile.resetInstance();
        MapTile.resetInstance();
        NullTile.resetInstance();
        ButtonTheme.resetInstance();
        VisitButtonTheme.resetInstance();
        QrCodeButtonTheme.resetInstance();
        QrCodeButtonTheme.resetInstance();
        ResettableHomeTile.reset();
        BackgroundTheme.clearInstance();
        EventsListTheme.clearInstance();
        SimpleTheme.clearInstance();
        NetworkingButtonTheme.resetInstance();
        BadgeModule.reset();
        InfoModule.reset();
        InfoPageModule.reset();
        MapQueries.reset();
        MediaQueries.reset();
        ModuleBase.reset();
        VisitModule.clearInstance();
        SearchModule.clearInstance();
        WebLinkHandler.reset();
        WwwLinkModule.clearInstance();
        EventBoundSingleton.clearInstance();
        HomeMenu.resetInstance();
        ImageLoader.reset();
        EventManager.resetInstance();
        SplashManager.reset();
        UpdateManager.reset();
        cachedFlag = null;
        sharedBundle = null;
    }

    public V4Requester getRequester(long eventId) {
        return getRequesterWithOptions(eventId, false);
    }

    private ReentrantLock requesterLock = new ReentrantLock();

    public V4Requester getRequesterWithOptions(long eventId, boolean withRetry) {
        V4Requester requester;
        try {
            // The lock guards both the lazy creation of the cache and the lookup-then-insert, so
            // two threads asking for a new event id get the same requester.
            requesterLock.lock();
            if (requesterCache == null) {
                requesterCache = new LongSparseArray<>();
            }

            // withRetry always builds a fresh requester that is never cached. Otherwise one
            // requester per event id is created on first use and reused afterwards; for example,
            // two calls for 42 return the same object, while a call for 7 creates another.
            if (withRetry) {
                requester = RequesterFactory.createV4RequesterWithOptions(eventId, true);
            } else {
                requester = requesterCache.get(eventId);

                if (requester == null) {
                    requester = RequesterFactory.createV4Requester(eventId);
                    requesterCache.put(eventId, requester);
                }
            }

        } finally {
            requesterLock.unlock();
        }

        return requester;
    }

    /**
     * Keyed by event id and kept for the life of the process.
     */
    private LongSparseArray<V4Requester> requesterCache;

    public long getLastCrashTime() {
        return getAppPreferences().getLong("key_preferences_last_crash", 0);
    }

    public void setLastCrashTimeNow() {
        getAppPreferences().edit().putLong("key_preferences_last_crash", System.currentTimeMillis()).apply();
    }

    public void markVisitChanged(long eventId){
        setVisitChanged(eventId, true);
    }

    public void setVisitChanged(long eventId, boolean visitChanged){
        // Posts ProfileChangedEvent on every write, including when the flag is cleared.
        getAppPreferences().edit().putBoolean(String.format("key_preferences_visit_changed_%d", eventId), visitChanged).apply();
        EventBus.getDefault().post(new ProfileChangedEvent(eventId));
    }

    public ActivityCounter getActivityCounter() {
        return activityCounter;
    }

    public void setLastMyVisitTimestamp(long eventId, long time) {
        getPrefs().edit()
                .putLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), time).apply();
    }

    public long getLastMyVisitTimestamp(long eventId) {
        return getPrefs()
                .getLong(String.format("key_preferences_last_myvisit_timestamp_%d", eventId), 0);
    }

    public void setLastUpdateTimestamp(long eventId, long timestamp) {
        getPrefs().edit()
                .putLong(String.format("key_preferences_last_update_timestamp_%d", eventId), timestamp).apply();
    }

    public long getLastUpdateTimestamp(long eventId) {
        return getPrefs()
                .getLong(String.format("key_preferences_last_update_timestamp_%d", eventId), 0);
    }

    public void setGuideMeFirstLaunch(boolean firstLaunch) {
        getPrefs().edit().putBoolean("key_preferences_tutorial_guide_me_first_launch", firstLaunch).apply();
    }

    public boolean isGuideMeFirstLaunch() {
        return getPrefs().getBoolean("key_preferences_tutorial_guide_me_first_launch", true);
    }

    public void setTrafficLightsFirstLaunch(boolean firstLaunch) {
        getPrefs().edit().putBoolean("key_preferences_tutorial_traffic_lights_first_launch", firstLaunch).apply();
    }

    public boolean isTrafficLightsFirstLaunch() {
        return getPrefs().getBoolean("key_preferences_tutorial_traffic_lights_first_launch", true);
    }

    public void setLeadsLicenceConfirmed(String accountName, boolean confirmed) {
        getPrefs().edit().putBoolean(String.format("key_preferences_leads_profile_licence_confirmed_%s", accountName), confirmed).apply();
    }

    public boolean isLeadsLicenceConfirmed(String accountName) {
        return getPrefs().getBoolean(String.format("key_preferences_leads_profile_licence_confirmed_%s", accountName), false);
    }

    public void setMyVisitPermissionAsked(boolean permissionAsked) {
        getPrefs().edit().putBoolean("key_preferences_my_visit_permission_asked", permissionAsked).apply();
    }

    public boolean isMyVisitPermissionAsked() {
        return getPrefs().getBoolean("key_preferences_my_visit_permission_asked", false);
    }

    /**
     * After a successful sync, schedules a scan for the event and,
     * once the visit permission was asked, queues the visit upload.
     */
    public void onEventMainThread(DataSyncEvent event) {
        // EventBus delivers each posted DataSyncEvent here on the main thread, including the one
        // posted by applyDatabaseUpdate. Nothing happens for unsuccessful syncs.
        if (event.isSuccessful()) {
            if (beaconService != null) {
                beaconService.scheduleScan(event.getEventId());
            }

            if (isMyVisitPermissionAsked()) {
                UploadTaskManager.getInstance().moveToFront(new SendMyVisitTask(event.getEventId()));
                UploadTaskService.start(this);
            }

            // Audience-tracking hits stored while offline are sent once the event is synced.
            if (XitiTracker.isConfigured()) {
                XitiTracker.getInstance(this).sendOfflineStats();
            }
        }
    }

    public void initLocationManager() {
        // Kept in a static field shared by all callers until releaseLocationManager clears it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    public void releaseLocationManager() {
        if (locationManager != null) {
            locationManager.addGpsStatusListener(null);
            locationManager = null;
        }
    }

    /**
     * Posted by applyDatabaseUpdate before any file moves. UpdateFinishedEvent follows after the
     * swap and carries the event id.
     */
    public static class UpdateStartedEvent {
    }

    public static class UpdateFinishedEvent {
        private final long eventId;

        public UpdateFinishedEvent(long eventId) {
            this.eventId = eventId;
        }
    }

    public LocationSocketManager getGeoTracker() {
        return geoTracker;
    }

    public void startGeoTracking(Activity activity) {
        // Starts only when the current event's profile has an entity with a non-empty id. Any
        // previous tracker is disconnected first, so at most one connection started here is open,
        // and the new one is bound to the given activity.
        if (ProfileModule.getInstance(getCurrentEventId()).getLnsEntity() != null) {
            String entityId = ProfileModule.getInstance(getCurrentEventId()).getLnsEntity().getId();

            if (!TextUtils.isEmpty(entityId)) {
                stopGeoTracking();
                geoTracker = new LocationSocketManager(activity, entityId);
                geoTracker.connect();
            }
        }
    }

    public void stopGeoTracking() {
        // Disconnects but keeps the reference, so getGeoTracker still returns the disconnected
        // tracker.
        if (geoTracker == null) return;
        geoTracker.disconnect();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        // Runs when the whole process goes to the background and sets the current event's last
        // update timestamp to 0, the same value clearEventPreferences writes.
        setLastUpdateTimestamp(getCurrentEventId(), 0);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return null;
    }
}
