/*
 * Runs GcmRegisterService's work for the current event against the test backend and checks the
 * register and unregister requests it posts and the registration id it keeps in the app
 * preferences. Requests are counted against their number before each step, since the backend may
 * already hold posts from setup.
 */
package com.alsadex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GcmRegisterServiceTest {

    private Application app;
    private long eventId;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        app = Application.getInstance();
        eventId = app.getCurrentEventId();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The service sees a connected Wi-Fi network as the active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void handle() {
        // Calls onHandleIntent directly on the test thread, with the event id as the only extra.
        Robolectric.setupService(GcmRegisterService.class).onHandleIntent(new Intent().putExtra("key_event_id", eventId));
    }

    @Test
    public void pushIsRegisteredWithTheBackendThenUnregisteredWhenTurnedOff() {
        SharedPreferences prefs = app.getPrefs();
        // The registration id is stored per event, under registration_id_ followed by the event
        // id.
        String key = String.format("registration_id_%d", eventId);
        int registered = VisitTestEvent.backend.posted("/notification/push/register").size();
        handle();

        String id = prefs.getString(key, null);
        List<ObjectNode> posted = VisitTestEvent.backend.posted("/notification/push/register");
        assertEquals(registered + 1, posted.size());
        // The posted push_token equals the id the service stored, and eventId is sent as a string.
        assertEquals(id, posted.get(posted.size() - 1).path("push_token").asText());
        assertEquals(String.valueOf(eventId), posted.get(posted.size() - 1).path("eventId").asText());

        // once registered, nothing more is sent
        handle();
        assertEquals(registered + 1, VisitTestEvent.backend.posted("/notification/push/register").size());

        // Turning notifications off for this event through notif_status_<id> makes the next run
        // unregister and remove the stored id.
        prefs.edit().putBoolean(String.format("notif_status_%d", eventId), false).apply();
        int unregistered = VisitTestEvent.backend.posted("/notification/push/unregister").size();
        handle();
        assertEquals(unregistered + 1, VisitTestEvent.backend.posted("/notification/push/unregister").size());
        assertNull(prefs.getString(key, null));
    }
}
