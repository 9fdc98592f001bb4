/*
 * Tests the offline queue of leads. Leads are queued per event and sent with sendLeads once a
 * network is reported. parseLeadsResponse then applies the server's answer to that event's
 * database. Connectivity is switched through the shadowed ConnectivityManager, and the backend is
 * the stub that VisitTestEvent starts. LeadsSync.lastResponse is static state shared by sending
 * and parsing, so the test that sets it by hand clears it in a finally block. The other tests
 * cover a sync for an event that is no longer the current one, and an answer that deletes a lead
 * and adds a qualifier.
 */
package com.alsadex.common.download;

import static com.alsadex.modules.leads.LeadsTestEvent.lead;
import static com.alsadex.modules.leads.LeadsTestEvent.module;
import static com.alsadex.modules.leads.LeadsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@RunWith(RobolectricTestRunner.class)
public class LeadsSyncTest {

    /**
     * true reports a connected Wi-Fi network; false removes the active network entirely.
     */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Queues a lead taken offline, with one comment. */
    private static void queueLead(long eventId, String badge, String firstname, String lastname, String comment) {
        SyncLeadsContent content = new SyncLeadsContent();
        content.setFirstname(firstname);
        content.setLastname(lastname);
        // Queues a lead with one comment, stamped with the current time and with an empty list of
        // strings, under the given event.
        LeadsSync.queueLead(eventId, new SyncLeads(badge, Arrays.asList(comment), content,
                new ArrayList<String>(), System.currentTimeMillis(), null, null, false));
    }

    @Test
    public void leadsTakenOfflineAreQueuedThenSynchronised() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        module("leads-free", "free");

        queueLead(eventId, "B-1", "Ada", "Lovelace", "hot lead");

        network(false);
        // With no network, sendLeads returns 3 and the lead stays in the pending list.
        assertEquals(3, LeadsSync.sendLeads(app, eventId, ""));
        assertEquals(1, LeadsSync.loadPendingList(eventId).getSyncLeadsList().size());

        network(true);
        // Online, sendLeads returns 1. parseLeadsResponse then applies the response it stored and
        // also returns 1.
        assertEquals(1, LeadsSync.sendLeads(app, eventId, ""));
        assertEquals(1, LeadsSync.parseLeadsResponse());

        LeadsEncounter lead = session().getLeadsEncounterDao().queryBuilder()
                .where(LeadsEncounterDao.Properties.Badge.eq("B-1")).unique();
        assertNotNull(lead);
        assertEquals("Ada", lead.getFirstname());
        assertEquals("hot lead", lead.getComment1());
        // Once the answer is applied, the pending list for the event is empty.
        assertEquals(0, LeadsSync.loadPendingList(eventId).getSyncLeadsList().size());
    }

    @Test
    public void aSyncForAnEventThatIsNotTheCurrentOneFillsThatEventsDatabase() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        module("leads-free", "free");

        queueLead(eventId, "B-2", "Grace", "Hopper", "call back");
        network(true);

        // the visitor has opened another event since the sync was queued
        app.setCurrentEventId(1234L);
        // run must write into the session of the event it was built for, not into the session of
        // the current event.
        assertEquals(1, new LeadsSync(eventId).run(app));

        LeadsEncounter lead = app.getSession(eventId).getLeadsEncounterDao().queryBuilder()
                .where(LeadsEncounterDao.Properties.Badge.eq("B-2")).unique();
        assertNotNull(lead);
        assertEquals("Grace", lead.getFirstname());
        // The current event's lead table stays empty.
        assertEquals(0, app.getSession(1234L).getLeadsEncounterDao().count());
    }

    @Test
    public void aLeadDeletedHereAndAnsweredAsDeletedIsRemovedAndAQualifierWithoutDateIsStored() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        module("leads-free", "free");
        // The lead was already synchronised and has now been deleted on the device.
        LeadsEncounter deleted = lead("B-2", "B-2", "Bob", "Martin", new Date(1700000000000L));
        deleted.setIsDeleted(true);
        deleted.setIsSynchronized(true);
        session().getLeadsEncounterDao().update(deleted);
        app.saveLeadsEncounters(eventId);

        // The server answer flags lead B-2 with delete true and returns one qualifier with id,
        // unik and value but no date field.
        String answer = "{\"leads\": [{\"badge_id\": \"B-2\", \"delete\": true, \"lastUpdate\": 1700000100,"
                + " \"content\": {\"date_scan\": \"1700000000\", \"firstname\": \"Bob\", \"lastname\": \"Martin\"}}],"
                + " \"qualifiers\": [{\"id\": \"q-hot\", \"unik\": \"q-hot\", \"value\": \"Hot\"}]}";
        // Plants a 200 JSON response where parseLeadsResponse reads it, so no request goes out.
        LeadsSync.lastResponse = new Response("http://localhost/leads/sync", 200, "OK", Collections.<Header>emptyList(),
                new TypedByteArray("application/json", answer.getBytes(StandardCharsets.UTF_8)));
        try {
            assertEquals(1, LeadsSync.parseLeadsResponse());
        } finally {
            // The static field is cleared even if the assertion fails, so later tests never parse
            // this answer.
            LeadsSync.lastResponse = null;
        }

        // The lead is removed from the table, and the qualifier is stored under its id with the
        // value "Hot".
        assertNull(session().getLeadsEncounterDao().queryBuilder().where(LeadsEncounterDao.Properties.Badge.eq("B-2")).unique());
        assertEquals("Hot", session().getLeadsQualifierQualifiersDao().queryBuilder()
                .where(LeadsQualifierQualifiersDao.Properties._id.eq("q-hot")).unique().getValue());
    }
}
