/*
 * Tests the upload queue end to end: a task is added to the UploadTaskManager singleton, the
 * stored queue is read back from the app preferences, and UploadTaskService is run once through
 * Robolectric. The assertions then look at what that run left behind: the stored queue, whether
 * UploadTaskReceiver is enabled, which services were started, and which alarms were scheduled. All
 * three tests share the singleton and the preferences, so each one resets the manager and uses its
 * own e-mail address to find its own task.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.download.SendMyVisitTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.data.VisitModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.receivers.UploadTaskReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.ServerSocket;

/** The persistent upload queue: kept while offline, drained when the network comes back. */
@RunWith(RobolectricTestRunner.class)
public class UploadTaskServiceTest {

    /** Drops what the tests left queued: the queue outlives the test's application. */
    @Before
    @After
    public void tearDown() throws Exception {
        // Nulling the static field makes the next getInstance call build a new manager. Without
        // this, tasks held in memory by one test would still be there in the next, both before and
        // after it runs.
        Field instance = UploadTaskManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * True installs a connected Wi-Fi NetworkInfo on the shadow ConnectivityManager. False leaves
     * no active network at all, which is how the offline steps look to the code under test.
     */
    private static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Whether the stored queue holds the visit task sent with this e-mail address. */
    private static boolean queued(String email) {
        // This is a substring test on the stored text of the whole queue, so each test's address
        // must not appear in any other task. The empty default means a queue that was never
        // written reads as not queued.
        return Application.getInstance().getAppPreferences().getString("preferences_upload_tasks", "").contains(email);
    }

    @Test
    public void myVisitQueuedOfflineIsSentWhenTheNetworkComesBack() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();

        network(false);
        String email = "offline@example.com";
        UploadTaskManager.getInstance().addTask(new SendMyVisitTask(eventId, null, email, false, false), false);
        // The first service run only happens once the stored queue shows the address, so that run
        // is certain to see the task.
        VisitTestEvent.waitFor(() -> queued(email));
        // With no network, one service run must keep the task stored and leave UploadTaskReceiver
        // enabled, so a later connectivity change can still reach it.
        Robolectric.buildIntentService(UploadTaskService.class, UploadTaskService.createIntent(app)).handleIntent();
        assertTrue(queued(email));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, UploadTaskReceiver.class)));

        // Clearing the list of started services means the next checks see only what the receiver
        // starts.
        shadowOf(app).clearStartedServices();
        new UploadTaskReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A connectivity broadcast that arrives while still offline must start nothing.
        assertNull(shadowOf(app).peekNextStartedService());

        network(true);
        new UploadTaskReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Once Wi-Fi is active, the same broadcast starts UploadTaskService. Running that exact
        // intent must empty the queue of this task and record a send timestamp for the event.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadTaskService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(UploadTaskService.class, started).handleIntent();
        assertFalse(queued(email));
        assertTrue(app.getLastMyVisitTimestamp(eventId) > 0);
    }

    @Test
    public void aTaskCutOffByTheNetworkStaysQueuedAndIsRetriedAnHourLater() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        network(true);
        // Binding to port 0 takes a free port. Closing the socket at the end of the try leaves
        // nothing listening there, so requests to that API URL are refused while the connection
        // itself still counts as up.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("goomeo.api.url", "http://localhost:" + closed.getLocalPort());
        }
        String email = "cut-off@example.com";
        UploadTaskManager.getInstance().addTask(new SendMyVisitTask(eventId, null, email, false, false), false);
        VisitTestEvent.waitFor(() -> queued(email));
        Robolectric.buildIntentService(UploadTaskService.class, UploadTaskService.createIntent(app)).handleIntent();
        // The backend is only started again after the service run, so the run itself met the
        // refused port.
        VisitTestEvent.startBackend();
        assertTrue(queued(email));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm retry = shadowOf(alarms).getNextScheduledAlarm();
        // The retry alarm must fall more than 59 minutes (3,540,000 ms) after the current elapsed
        // realtime. Its PendingIntent must target UploadTaskService.
        assertTrue(retry.getTriggerAtMs() - SystemClock.elapsedRealtime() > 59 * 60 * 1000);
        assertEquals(UploadTaskService.class.getName(), shadowOf(retry.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void openingMyVisitAgainKeepsOneVisitUploadQueued() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        // setup creates, starts and resumes the main activity, so module dispatch runs on a live
        // screen.
        ActivityController<GEMainActivity> controller = Robolectric.buildActivity(GEMainActivity.class).setup();
        // The visit module is dispatched twice, with the main looper idled after each pass, so the
        // work from both openings runs before the queue is inspected.
        for (int i = 0; i < 2; i++) {
            controller.get().tryDispatchModule(VisitModule.getModuleKey(), null, new Bundle(), false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        UploadTaskManager manager = UploadTaskManager.getInstance();
        VisitTestEvent.waitFor(manager::hasRunnableTask);
        // The short pause after a runnable task appears leaves room for a second enqueue from the
        // other opening to land before the single processNextTask call.
        Thread.sleep(200);
        assertTrue(manager.processNextTask(app));
        assertTrue(app.getLastMyVisitTimestamp(eventId) > 0);
        controller.pause().stop().destroy();
        // After one processed task and a destroyed activity, the text "sendmyvisit" must not
        // remain in the stored queue, so the two openings produced only one visit upload.
        assertFalse("no second visit upload left", app.getAppPreferences().getString("preferences_upload_tasks", "").contains("sendmyvisit"));
    }
}
