/*
 * Runs AddExternalEventTask synchronously against a StubBackend that serves files from stubs/data,
 * with the API URL handed over in a system property. Each test instance registers on the default
 * EventBus and collects the started, added and failed events in the order they arrive. After the
 * task runs, the test reads that list and the EventsLauncherModule2 it gave the task.
 */
package com.alsadex.modules.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsadex.data.EventsLauncherModule2;
import com.alsadex.models.ExternalEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events launcher: an external event added by its code, against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class AddExternalEventTaskTest {

    /**
     * The backend is static because it is started once for the whole class and stopped after the
     * last test.
     */
    private static StubBackend backend;

    private final List<Object> posted = new ArrayList<>();
    private EventsLauncherModule2 launcher;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start(new File("stubs/data"));
        // The property is set before any task runs and cleared afterwards, so later test classes
        // do not reach this backend.
        System.setProperty("goomeo.api.url", backend.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    @Before
    public void setUp() {
        // A fresh launcher is made before every test, for event 6478 under module id
        // launcher-expos.
        launcher = new EventsLauncherModule2(6478L, "launcher-expos");
        // EventBus finds the onEvent methods by name and parameter type. Unregistering in tearDown
        // keeps a finished test instance from collecting later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The assertions read the list straight after run(), so they count on these handlers being
     * called before run() returns.
     */
    public void onEvent(AddExternalEventTask.ExternalEventStarted event) {
        posted.add(event);
    }

    public void onEvent(AddExternalEventTask.ExternalEventAdded event) {
        posted.add(event);
    }

    public void onEvent(AddExternalEventTask.ExternalEventFailed event) {
        posted.add(event);
    }

    @Test
    public void eventAddedByItsCodeIsStoredInTheLauncher() {
        new AddExternalEventTask(launcher, "expo26", null).run();

        // Exactly two events: started, then added, with no failure between them.
        assertEquals(2, posted.size());
        assertTrue(posted.get(0) instanceof AddExternalEventTask.ExternalEventStarted);
        AddExternalEventTask.ExternalEventAdded added = (AddExternalEventTask.ExternalEventAdded) posted.get(1);
        assertEquals("launcher-expos", added.getModuleId());
        List<ExternalEvent> events = launcher.getExternalEvents();
        assertEquals(1, events.size());
        assertEquals(6478L, (long) events.get(0).getEventId());
        assertEquals("Sample Expo 2026", events.get(0).getName());
        assertTrue(events.get(0).getManuallyAdded());
        assertEquals("launcher-expos", events.get(0).getModuleId());
    }

    @Test
    public void addingTheSameEventTwiceKeepsOneCopy() {
        new AddExternalEventTask(launcher, "EXPO26", null).run();
        // The same code is added a second time, and only one stored event may result.
        new AddExternalEventTask(launcher, "EXPO26", null).run();

        assertEquals(1, launcher.countExternalEvents());
    }

    @Test
    public void wrongCodeFailsAndStoresNothing() {
        new AddExternalEventTask(launcher, "NOPE42", null).run();

        // The last event is read, because a started event may come before the failure.
        AddExternalEventTask.ExternalEventFailed failed = (AddExternalEventTask.ExternalEventFailed) posted.get(posted.size() - 1);
        assertEquals("Wrong code", failed.getMessage());
        assertEquals(0, launcher.countExternalEvents());
        // A failed code leaves the launcher without a launcher module.
        assertNull(launcher.getLauncherModule());
    }
}
