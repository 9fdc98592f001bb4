/*
 * Checks that recorded statistics are sent only once the accepted consent version matches the one
 * in force, and that sent rows are removed from the event database. With an outdated acceptance,
 * no send service is started and the row stays. Once acceptance is up to date, requestSend starts
 * SendStatsService, the test runs it, and then inspects the last POST to /stat on the shared
 * backend.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.GDPR;
import com.alsadex.modules.stats.StatsRecorder;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendStatsServiceTest {

    @Test
    public void statsAreSentOnlyWithTheCurrentConsent() throws Exception {
        VisitTestEvent.startBackend();
        final Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        final DaoSession session = app.getSession(eventId);
        // The per-event preference key that holds the consent version the visitor accepted.
        String checked = String.format("key_preferences_gdpr_version_checked_%s", eventId);

        StatsRecorder.getInstance().recordQrLink(eventId, "code", "url", "https://example.org");
        // Recording completes on its own, so the test polls until one statistic row exists.
        VisitTestEvent.waitFor(() -> session.getStatisticDao().count() == 1);

        // version 2 of the consent is in force, the visitor accepted version 1 only
        GDPR gdpr = new GDPR();
        gdpr.setIdEvent(eventId);
        gdpr.setVersion(2);
        session.getGDPRDao().insert(gdpr);
        app.getPrefs().edit().putInt(checked, 1).apply();
        StatsRecorder.getInstance().requestSend(eventId);
        // Gives a request that would start the service time to do so before the checks below.
        Thread.sleep(300);
        assertNull(shadowOf(app).peekNextStartedService());
        // Nothing was sent, so the row is still there.
        assertEquals(1, session.getStatisticDao().count());

        app.getPrefs().edit().putInt(checked, 2).apply();
        StatsRecorder.getInstance().requestSend(eventId);
        // Requesting again now starts the send service, and the test waits for its intent.
        VisitTestEvent.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent send = shadowOf(app).getNextStartedService();
        assertNotNull(send);
        // The backend is shared with other tests, so earlier posts are counted first.
        int sent = VisitTestEvent.backend.posted("/stat").size();
        Robolectric.setupService(SendStatsService.class).onHandleIntent(send);

        List<ObjectNode> posted = VisitTestEvent.backend.posted("/stat");
        assertEquals(sent + 1, posted.size());
        // The stats field holds a JSON string whose parsed object carries the stats array.
        JsonNode stats = new ObjectMapper().readTree(posted.get(posted.size() - 1).path("stats").asText()).path("stats");
        boolean link = false;
        for (JsonNode stat : stats) {
            // Looks for a link statistic whose data URL matches the one recorded.
            link |= "link".equals(stat.path("code").asText()) && "https://example.org".equals(stat.path("data").path("url").asText());
        }
        assertTrue(stats.toString(), link);
        // Sent rows are deleted from the event database.
        assertEquals(0, session.getStatisticDao().count());
    }
}
