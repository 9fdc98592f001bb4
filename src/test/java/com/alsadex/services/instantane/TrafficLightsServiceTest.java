/*
 * Runs the traffic-light service against a stub backend that serves light-status JSON from a
 * temporary folder, then reads the stored entities back to see what the service wrote. Each test
 * writes a file under events/<eventId>/lightstatus/<moduleId>.json, passes that event and module
 * in the intent, and checks which database received each status.
 */
package com.alsadex.services.instantane;

import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.LnsEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class TrafficLightsServiceTest {

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private StubBackend backend;

    @Before
    public void setUp() throws Exception {
        // The served list holds one id with no local entity and one with status 3, so a single run
        // shows both an update and a skipped entry.
        File lights = new File(data.getRoot(), "events/6478/lightstatus/stands.json");
        lights.getParentFile().mkdirs();
        Files.write(lights.toPath(), "[{\"lns_id\":\"gone\"},{\"lns_id\":\"b1\",\"status\":3}]"
                .getBytes(StandardCharsets.UTF_8));
        backend = StubBackend.start(data.getRoot());
        // Points the code under test at the stub's URL; tearDown clears the property so later
        // tests don't inherit it.
        System.setProperty("goomeo.api.url", backend.getUrl());
        module("stands", "exhibitors");
        entity("b1", "stands", "Booth 1", null);
        entity("b2", "stands", "Booth 2", null);
    }

    @After
    public void tearDown() {
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    @Test
    public void liveStatusIsStoredOnKnownEntitiesOnly() {
        Intent intent = new Intent().putExtra("arg_eventId", 6478L).putExtra("arg_moduleId", "stands");
        Robolectric.setupService(TrafficLightsService.class).onHandleIntent(intent);

        // b1 gets 3 from the file, b2 is not in the file and keeps no status, and gone is never
        // created.
        assertEquals(Integer.valueOf(3), session().getLnsEntityDao().load("b1").getLightStatus());
        assertNull(session().getLnsEntityDao().load("b2").getLightStatus());
        assertNull(session().getLnsEntityDao().load("gone"));
    }

    @Test
    public void liveStatusOfAnotherEventIsStoredInThatEventsDatabase() throws Exception {
        File lights = new File(data.getRoot(), "events/42/lightstatus/stands.json");
        lights.getParentFile().mkdirs();
        Files.write(lights.toPath(), "[{\"lns_id\":\"b1\",\"status\":2}]".getBytes(StandardCharsets.UTF_8));
        LnsEntity booth = new LnsEntity("b1");
        booth.setHighlighted(false);
        // Event 42 gets its own b1 in its own session, so the status can only land there if the
        // service opens the session of the intent's event.
        Application.getInstance().getSession(42L).getLnsEntityDao().insert(booth);

        Intent intent = new Intent().putExtra("arg_eventId", 42L).putExtra("arg_moduleId", "stands");
        Robolectric.setupService(TrafficLightsService.class).onHandleIntent(intent);

        assertEquals(Integer.valueOf(2), Application.getInstance().getSession(42L).getLnsEntityDao().load("b1").getLightStatus());
        // The same id in the session used by the first test stays without a status.
        assertNull(session().getLnsEntityDao().load("b1").getLightStatus());
    }
}
