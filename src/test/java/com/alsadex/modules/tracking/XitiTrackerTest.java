/*
 * Checks that a page hit stored while offline is sent once the next sync happens. setUp starts a
 * local HTTP server that records each request URI and points the tracking URL at it. It then
 * serves a copy of the sample data whose event infos gain xtsd and xtsite, and clears both tracker
 * singletons. The test switches the shadowed Wi-Fi state around one page hit and one posted
 * DataSyncEvent, and tearDown restores the properties and stops both servers.
 */
package com.alsadex.modules.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.a.Tracker;
import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.cache.EventManager;
import com.alsadex.common.state.DataSyncEvent;
import com.sun.net.httpserver.HttpServer;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** Audience tracking: the event's account from its data, a page hit stored offline and sent after the next sync. */
@RunWith(RobolectricTestRunner.class)
public class XitiTrackerTest {

    /**
     * Written from the server's handler thread and read by the test thread, so a list safe for
     * concurrent reads and writes is used.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private HttpServer collector;
    private StubBackend backend;
    private String apiUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port on the loopback address; the chosen port is
        // read back when the tracking URL is set.
        collector = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        collector.createContext("/", exchange -> {
            hits.add(exchange.getRequestURI().toString());
            // A length of -1 sends no body, since the test needs only the request URI.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        collector.start();
        System.setProperty("goomeo.xiti.url", "http://localhost:" + collector.getAddress().getPort());

        File data = Files.createTempDirectory("xiti").toFile();
        FileUtils.copyDirectory(StubBackend.defaultDataDir(), data);
        Path event = data.toPath().resolve("events/6478/data.json");
        // replaceFirst puts the two keys first inside infos, so the fetched event carries the
        // logc1 and 4242 values that the tracker and the assertions use.
        Files.write(event, new String(Files.readAllBytes(event), StandardCharsets.UTF_8)
                .replaceFirst("\"infos\": \\{", "\"infos\": {\"xtsd\": \"logc1\", \"xtsite\": \"4242\",").getBytes(StandardCharsets.UTF_8));
        backend = StubBackend.start(data);
        // The previous API address is kept so tearDown can restore it, or clear the property when
        // there was none.
        apiUrl = System.getProperty("goomeo.api.url");
        System.setProperty("goomeo.api.url", backend.getUrl());
        // Both static instances are cleared so that no tracker built with an earlier test's
        // settings is reused.
        resetTrackers();
    }

    @After
    public void tearDown() {
        resetTrackers();
        System.clearProperty("goomeo.xiti.url");
        if (apiUrl != null) {
            System.setProperty("goomeo.api.url", apiUrl);
        } else {
            System.clearProperty("goomeo.api.url");
        }
        backend.stop();
        collector.stop(0);
    }

    private static void resetTrackers() {
        // The static instance fields are set to null through reflection.
        ReflectionHelpers.setStaticField(Tracker.class, "instance", null);
        ReflectionHelpers.setStaticField(XitiTracker.class, "instance", null);
    }

    private static void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Mobile data is disconnected as well, so Wi-Fi alone decides whether the device is
        // online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // With Wi-Fi down, no network is active at all.
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
    }

    @Test
    public void pageHitStoredOfflineIsSentAfterTheNextSync() throws Exception {
        Application app = Application.getInstance();
        // Fetching the event's data is what supplies the values that isConfigured checks.
        EventManager.getInstance().fetchEventData(6478);
        assertTrue(XitiTracker.isConfigured());

        setWifi(false);
        XitiTracker.getInstance(app).trackPage("1", "Accueil");
        // Created with the same two values as the event data, and used here only to read the count
        // of stored hits.
        Tracker tracker = Tracker.create(app, "logc1", "4242");
        VisitTestEvent.waitFor(() -> tracker.getStoredCount() == 1);
        // While offline the hit is only stored; nothing has reached the local server.
        assertTrue(hits.isEmpty());

        setWifi(true);
        // Posting a sync event for the event on the default bus is what sends the stored hit, now
        // that Wi-Fi is up.
        EventBus.getDefault().post(new DataSyncEvent(6478, true, null, true));
        VisitTestEvent.waitFor(() -> hits.size() == 1 && tracker.getStoredCount() == 0);

        assertEquals(1, hits.size());
        String hit = hits.get(0);
        // The hit goes to hit.xitif with the site value first, and names the page "Accueil" and an
        // offline marker.
        assertTrue(hit, hit.startsWith("/hit.xitif?s=4242&"));
        assertTrue(hit, hit.contains("&p=Accueil"));
        assertTrue(hit, hit.contains("=offline"));
        assertEquals(0, tracker.getStoredCount());
    }
}
