/*
 * Drives an event's data through its sync services against a stub HTTP backend that serves
 * documents from a temporary directory. Covered paths are the first download, update checks, a
 * staged update that is only swapped in on request, cache clearing and resource file downloads.
 * setUp seeds the directory with the sample event, and each test rewrites that document with copy
 * or write before it triggers a service. Results are read from the DataSyncEvents that
 * SyncListener queues, from sticky EventBus events, and from the event's DaoSession. The api URL
 * system property picks the server the app calls, and tests point it at a closed port to simulate
 * a lost network.
 */
package com.alsadex.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.cache.UpdateManager;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.common.state.ErrorEvent;
import com.alsadex.common.state.PageState;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.common.state.TimestampHolder;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.FileUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

/** First download, update, clearing and resource files of an event, through the sync services and the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class EventDataSyncTest {

    /**
     * Queues every DataSyncEvent posted on the default EventBus, so the test thread can wait for
     * one with a timeout whichever thread posts it.
     */
    public static class SyncListener {
        final BlockingQueue<DataSyncEvent> syncs = new LinkedBlockingQueue<>();

        /**
         * EventBus finds subscriber methods by the onEvent name and the parameter type, so this
         * method must stay public under this name.
         */
        public void onEvent(DataSyncEvent event) {
            syncs.add(event);
        }
    }

    /** Points the app back at the backend when the first download's retry starts (its third PageState). */
    public class Reconnect {
        /**
         * Counts PageState events from the moment of registration and is never reset, so each
         * instance serves one run only.
         */
        int states;

        public void onEvent(PageState state) {
            // The pre-increment makes the first state count as 1; only the third state changes the
            // URL, and later states leave it alone.
            if (++states == 3) {
                System.setProperty("goomeo.api.url", backend.getUrl());
            }
        }
    }

    /**
     * JUnit builds a new test instance per test, so each test starts with an empty queue.
     */
    private final SyncListener listener = new SyncListener();
    private StubBackend backend;
    private File dataDir;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The shared backend must exist, because tearDown restores the URL to it.
        VisitTestEvent.startBackend();
        dataDir = Files.createTempDirectory("events").toFile();
        // Seeds event 6478 with the sample's own version before the backend starts on dataDir;
        // tests later overwrite this file while the backend runs and expect it to serve the new
        // content.
        copy(6478, null);
        backend = StubBackend.start(dataDir);
        System.setProperty("goomeo.api.url", backend.getUrl());
        app = Application.getInstance();
        EventBus.getDefault().register(listener);
        // Sticky events stay in the static default bus between tests; a leftover TimestampHolder
        // or ErrorEvent would skew the assertNull and message checks.
        EventBus.getDefault().removeStickyEvent(TimestampHolder.class);
        EventBus.getDefault().removeStickyEvent(ErrorEvent.class);
    }

    @After
    public void tearDown() {
        // Unregistering first stops events from a late-running service landing in a finished
        // test's queue.
        EventBus.getDefault().unregister(listener);
        backend.stop();
        // Restores the URL rather than clearing it, so later tests that use VisitTestEvent keep
        // reaching its backend.
        System.setProperty("goomeo.api.url", VisitTestEvent.backend.getUrl());
    }

    /** Writes the sample event's document as event id, with the given version (null: unchanged). */
    private ObjectNode copy(long id, Integer version) throws Exception {
        // Always reads the untouched sample from the default data directory, so earlier rewrites
        // in dataDir never pile up.
        ObjectNode data = (ObjectNode) new ObjectMapper().readTree(new File(StubBackend.defaultDataDir(), "events/6478/data.json"));
        ((ObjectNode) data.get("infos")).put("id", id).put("code", "EV" + id).put("name", "Event " + id + (version == null ? "" : " v" + version));
        // Only an explicit version changes version and cacheId; copy(6478, 2) gives the name
        // "Event 6478 v2", version 2 and cacheId "6478-2", which
        // onlyNewerDataIsDownloadedThenSwappedIn asserts after the swap.
        if (version != null) {
            data.put("version", version).put("cacheId", id + "-" + version);
        }
        // Returns the node, so callers can add fields and pass it back to write.
        return write(id, data);
    }

    private ObjectNode write(long id, ObjectNode data) throws Exception {
        File dir = new File(dataDir, "events/" + id);
        // Creates the folder for ids that are not seeded yet, such as 7001.
        dir.mkdirs();
        new ObjectMapper().writeValue(new File(dir, "data.json"), data);
        return data;
    }

    private DataSyncEvent init(long eventId) throws Exception {
        MultipleInitUpdateIntentService service = Robolectric.setupService(MultipleInitUpdateIntentService.class);
        // The true flag asks for a first download; updateStarted reads the same flag as
        // key_isinit, where false means an update.
        service.onStartCommand(MultipleInitUpdateIntentService.createIntent(app, eventId, true), 0, 1);
        // Waits up to 20 seconds; a timeout gives null, and the assertion then fails with a
        // message instead of a NullPointerException later.
        DataSyncEvent event = listener.syncs.poll(20, TimeUnit.SECONDS);
        assertNotNull("no DataSyncEvent", event);
        return event;
    }

    private static InfoEvent info(DaoSession session) {
        // greenDAO's unique returns null when no row matches, which the tests take as "no event
        // info stored".
        return session.getInfoEventDao().queryBuilder().unique();
    }

    @Test
    public void firstDownloadMapsTheEventIntoItsDatabase() throws Exception {
        DataSyncEvent event = init(6478);
        assertTrue(event.isSuccessful());
        // The sample document downloads as version 1, which matches the cacheId "6478-1" checked
        // below.
        assertEquals(1, app.getStoredVersion(6478));
        assertEquals("Event 6478", info(app.getSession(6478)).getName());
        assertEquals("6478-1", app.getSession(6478).getRootDataDao().loadAll().get(0).getCacheId());
        // Each event id gets its own database file, named after the id.
        assertTrue(app.getSession(6478).getDatabase().getPath().endsWith("alsadex6478.db"));
        // an entity's value takes the place of the empty field the mapper first writes for it
        List<LnsField> booth = app.getSession(6478).getLnsFieldDao().queryBuilder().where(
                LnsFieldDao.Properties.IdEntity.eq("ent-acme"), LnsFieldDao.Properties.IdFieldDescription.eq("fd-booth")).list();
        // A single row shows the placeholder was replaced rather than kept beside the value.
        assertEquals(1, booth.size());
        assertEquals("A12", booth.get(0).getStringValue());
    }

    private void checkForUpdate() {
        // Runs the service synchronously on the test thread; the id is put as a long because an
        // int extra would not be read by getLongExtra.
        Robolectric.buildIntentService(CheckUpdateService.class, new Intent(app, CheckUpdateService.class).putExtra("arg_eventId", 6478L)).handleIntent();
    }

    @Test
    public void onlyNewerDataIsDownloadedThenSwappedIn() throws Exception {
        init(6478);
        checkForUpdate();
        // The backend still serves the same version, so no update is announced.
        assertNull(EventBus.getDefault().getStickyEvent(TimestampHolder.class));

        copy(6478, 2);
        checkForUpdate();
        // A newer version announces the update through a sticky TimestampHolder whose timestamp
        // field carries 6478.
        assertEquals(6478, EventBus.getDefault().getStickyEvent(TimestampHolder.class).timestamp);

        MultipleInitUpdateIntentService service = Robolectric.setupService(MultipleInitUpdateIntentService.class);
        // The false flag asks for an update download, which completes on its own; the loop below
        // polls for up to 200 × 100 ms = 20 s.
        service.onStartCommand(MultipleInitUpdateIntentService.createIntent(app, 6478, false), 0, 1);
        for (int i = 0; i < 200 && !app.isUpdateReady(6478); i++) {
            Thread.sleep(100);
        }
        assertTrue(app.isUpdateReady(6478));
        // The downloaded update is staged and the database in use still shows the old name until
        // applyDatabaseUpdate.
        assertEquals("Event 6478", info(app.getSession(6478)).getName());
        // The backend recorded exactly one POST to /cache/applied during the download.
        assertEquals(1, backend.posted("/cache/applied").size());

        app.applyDatabaseUpdate(6478);
        assertEquals("Event 6478 v2", info(app.getSession(6478)).getName());
        assertEquals("6478-2", app.getSession(6478).getRootDataDao().loadAll().get(0).getCacheId());
        assertEquals(2, app.getStoredVersion(6478));
        // Applying the update also clears the ready flag.
        assertFalse(app.isUpdateReady(6478));
    }

    @Test
    public void clearingTheCacheEmptiesTheEventDatabase() throws Exception {
        init(6478);
        // Clearing takes an array of event ids under key_events_ids.
        Robolectric.buildIntentService(ClearCacheService.class, new Intent(app, ClearCacheService.class)
                .putExtra("key_events_ids", new long[]{6478})).handleIntent();
        assertNull(info(app.getSession(6478)));
        // After a clear the stored version reads -1, as it does after a failed first download.
        assertEquals(-1, app.getStoredVersion(6478));
        assertTrue(app.getSession(6478).getRootDataDao().loadAll().isEmpty());
    }

    @Test
    public void anExternalEventGetsItsOwnDatabase() throws Exception {
        init(6478);
        copy(7001, null);
        // copy(7001, null) gives the code "EV7001", and event 6478's requester resolves that code
        // to id 7001.
        assertEquals(7001L, (long) app.getRequester(6478).getExternalEvent("EV7001").getEventId());

        // Makes 7001 the current event before its own first download.
        app.setCurrentEventId(7001);
        assertTrue(init(7001).isSuccessful());
        assertEquals("Event 7001", info(app.getSession(7001)).getName());
        assertTrue(app.getSession(7001).getDatabase().getPath().endsWith("alsadex7001.db"));
        // Event 6478's database is left as it was.
        assertEquals("Event 6478", info(app.getSession(6478)).getName());
        assertEquals(1, app.getStoredVersion(7001));
    }

    @Test
    public void aFirstDownloadCutOffOnceIsKeptWhenTheRetryLoadsIt() throws Exception {
        // Port 0 binds a free port, and try-with-resources closes it again, so connections to that
        // port are refused until Reconnect restores the URL.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("goomeo.api.url", "http://localhost:" + closed.getLocalPort());
        }
        Reconnect reconnect = new Reconnect();
        EventBus.getDefault().register(reconnect);
        try {
            assertTrue(init(6478).isSuccessful());
        } finally {
            // Unregisters even when the assertion fails, because a Reconnect left on the static
            // bus would keep changing the URL in later tests.
            EventBus.getDefault().unregister(reconnect);
        }
        assertEquals("Event 6478", info(app.getSession(6478)).getName());
    }

    @Test
    public void aServerErrorFailsTheFirstDownloadAndLeavesAnEmptySchema() throws Exception {
        // Overwrites the seed with text that is not valid JSON.
        Files.write(new File(dataDir, "events/6478/data.json").toPath(), "{\"version\": 1, broken".getBytes(StandardCharsets.UTF_8));
        DataSyncEvent event = init(6478);
        assertFalse(event.isSuccessful());
        assertNull(info(app.getSession(6478)));
        // Allows either 0 or -1, since the test does not pin which value a failed first download
        // leaves.
        assertTrue(app.getStoredVersion(6478) <= 0);
    }

    @Test
    public void aServerErrorInTheEventDataFailsTheFirstDownload() throws Exception {
        ObjectNode data = copy(6478, null);
        // Adds an error object with code 500 to an otherwise valid document.
        data.putObject("error").put("code", 500).put("devMsge", "server_error").put("usrMsge", "Try again later");
        write(6478, data);
        DataSyncEvent event = init(6478);
        assertFalse(event.isSuccessful());
        // The event carries the app's generic init-data error string, not the usrMsge sent by the
        // server.
        assertEquals(app.getString(R.string.error_init_data), event.getErrorMessage());
        assertNull(info(app.getSession(6478)));
        assertEquals(-1, app.getStoredVersion(6478));
    }

    @Test
    public void anUpdateCheckWithoutNetworkTellsTheUser() throws Exception {
        init(6478);
        // Same closed-port setup as in aFirstDownloadCutOffOnceIsKeptWhenTheRetryLoadsIt, here
        // without a reconnect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("goomeo.api.url", "http://localhost:" + closed.getLocalPort());
        }
        checkForUpdate();
        assertNull(EventBus.getDefault().getStickyEvent(TimestampHolder.class));
        // A check that cannot reach the server raises no update and leaves a sticky ErrorEvent
        // with the network error text.
        assertEquals(app.getString(R.string.error_network_big), EventBus.getDefault().getStickyEvent(ErrorEvent.class).message);
    }

    @Test
    public void theEventResourceFilesAreDownloadedIntoTheCache() throws Exception {
        File files = new File(dataDir, "files");
        files.mkdirs();
        Files.write(new File(files, "logo.png").toPath(), new byte[]{1, 2, 3, 4});
        // The stub backend serves files placed in dataDir/files under /files/.
        String url = backend.getUrl() + "/files/logo.png";
        ObjectNode data = copy(6478, null);
        data.putObject("resources").putArray("load").add(url);
        write(6478, data);
        init(6478);
        // The first download records one pending download row for the listed resource.
        assertEquals(1, app.getSession(6478).getDownloadDao().count());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Forces a connected wifi network before DownloaderService runs.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildIntentService(DownloaderService.class, new Intent(app, DownloaderService.class)
                .putExtra("key_event_id", 6478L)).create().handleIntent().destroy();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(FileUtils.getImageCacheFile(app, url).toPath()));
        // The pending row is removed once the file is in the cache.
        assertEquals(0, app.getSession(6478).getDownloadDao().count());
    }

    @Test
    public void aPrelaunchEventWaitsForASignedInProfile() throws Exception {
        ObjectNode data = copy(6478, null);
        ((ObjectNode) data.get("infos")).putObject("authentication").put("activated", true).put("connected", true);
        write(6478, data);
        assertTrue(init(6478).isSuccessful());
        // The download still reports success, but stored version 0 and no root data show that the
        // event data was held back.
        assertEquals(0, app.getStoredVersion(6478));
        assertEquals(0, app.getSession(6478).getRootDataDao().count());
    }

    @Test
    public void aFailedUpdateDoesNotBlockTheNextChecks() throws Exception {
        init(6478);
        ObjectNode data = copy(6478, 2);
        data.putObject("error").put("code", 500).put("devMsge", "server_error").put("usrMsge", "Try again later");
        write(6478, data);
        UpdateManager updates = UpdateManager.getInstance(6478);
        // True because the backend now offers version 2.
        assertTrue(updates.checkForUpdate());
        try {
            // The error object in the version 2 document makes applyUpdate throw
            // V4ServerException.
            updates.applyUpdate(6478);
            fail("broken update applied");
        } catch (V4ServerException expected) {
        }
        // The update flag must be cleared after the failure, or later checks would see an update
        // still running.
        assertFalse(updates.isUpdating());
        assertEquals("the event in use is kept", "Event 6478", info(app.getSession(6478)).getName());
        assertEquals(1, app.getStoredVersion(6478));
    }

    @Test
    public void noUpdateIsCheckedOnMobileDataWhenTheSyncPreferenceSaysWifiOnly() throws Exception {
        init(6478);
        copy(6478, 2);
        // Stores "1", the value this test treats as wifi only, in prefs_sync.
        app.getDefaultPreferences().edit().putString("prefs_sync", "1").commit();
        checkForUpdate();
        // The active network is Robolectric's default mobile connection, so no update is announced
        // even though version 2 is available.
        assertNull(EventBus.getDefault().getStickyEvent(TimestampHolder.class));
    }

    /** Whether the open screen started the update download. */
    private boolean updateStarted() {
        // getNextStartedService removes each intent it returns, so this drains the queue and a
        // second call only sees services started after the first.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(MultipleInitUpdateIntentService.class.getName())
                    && !started.getBooleanExtra("key_isinit", true)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFoundUpdateIsFetchedOnlyOnWifiWhenTheSyncPreferenceSaysSo() throws Exception {
        init(6478);
        copy(6478, 2);
        app.getDefaultPreferences().edit().putString("prefs_sync", "1").commit();
        // Opens the main screen, which starts the update download once the update is found.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        try {
            // Drops the services the activity started during setup, so only the check's effects
            // are inspected.
            shadowOf(app).clearStartedServices();
            checkForUpdate();
            // Runs work posted to the main thread, where the screen reacts to the update check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("mobile data only", updateStarted());

            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Switches the active network to connected wifi, so the second check may start the
            // download.
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            checkForUpdate();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(updateStarted());
        } finally {
            // Closes the activity even when an assertion fails.
            controller.pause().stop().destroy();
        }
    }
}
