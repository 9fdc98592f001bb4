/*
 * Drives GCMBroadcastReceiver with push intents and checks the notification it posts, the intent
 * behind a tap, and the copy NotificationCenterModule keeps. The second test starts the app
 * against the test backend and follows a tap end to end: the saved intent reaches the running
 * GEMainActivity, which then starts a key_dispatch_lns intent that opens the entity sheet on top
 * of home. The shown helper serves both tests and expects exactly one notification per push.
 */
package com.alsadex.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GCMBroadcastReceiverTest {

    @Test
    public void receivedPushIsShownStoredAndOpensItsModule() throws Exception {
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        // Push fields arrive as string extras: title, msge text, module key, target id and the
        // event id written as a decimal string.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("id", "push-42")
                .putExtra("title", "Keynote")
                .putExtra("msge", "Starts in 10 minutes")
                .putExtra("module", "lns")
                .putExtra("idtarget", "lns-sessions")
                .putExtra("idevent", String.valueOf(eventId));
        Notification notification = shown(app, push);
        assertEquals("Keynote", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Starts in 10 minutes", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GEMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("key_dispatch_module", open.getAction());
        assertEquals("lns", open.getStringExtra("key_dispatch_module"));
        assertEquals("lns-sessions", open.getStringExtra("key_dispatch_target"));
        // The event id sent as a string comes back as a long extra.
        assertEquals(eventId, open.getLongExtra("key_event_id", 0));
        assertTrue(open.getBooleanExtra("key_dispatch_push", false));

        List<PushNotification> stored = new NotificationCenterModule(eventId).getNotifications();
        assertEquals(1, stored.size());
        assertEquals("push-42", stored.get(0).getId());
        // A newly stored notification has status 0.
        assertEquals(Integer.valueOf(0), stored.get(0).getStatus());
    }

    @Test
    public void pushOpensTheEntitySheetOfItsTargetInTheMainScreenAndBackReturnsThroughIt() throws Exception {
        VisitTestEvent.startBackend();
        StartApp.begin();
        Application app = Application.getInstance();
        GEMainActivity main = StartApp.openMain();
        Fragment home = StartApp.top(main);
        // Starts left over from app launch are cleared so the assertions only see what the push
        // causes.
        shadowOf(app).clearNextStartedActivities();
        // This push carries neither an id nor an event id.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "Visit ACME")
                .putExtra("msge", "Robots on stand B12")
                .putExtra("module", "lns")
                .putExtra("idtarget", "ent-acme");
        // The tap intent goes to the main screen that is already open, not to a new instance.
        assertSame(main, StartApp.launch(shadowOf(shown(app, push).contentIntent).getSavedIntent()));
        // The main screen then starts the LNS dispatch, which must happen within five seconds.
        Intent started = StartApp.next(System.currentTimeMillis() + 5000);
        assertEquals("key_dispatch_lns", started.getAction());
        assertSame(main, StartApp.launch(started));
        StartApp.settledScreen(main, 5);
        assertEquals(LnsDetailsFragment2.class, StartApp.top(main).getClass());
        // No other activity is started once the sheet is open.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Back leaves the sheet and returns to the same home fragment instance.
        main.onBackPressed();
        StartApp.runServices();
        assertSame(home, StartApp.top(main));
    }

    private static Notification shown(Application app, Intent push) throws Exception {
        new GCMBroadcastReceiver().onReceive(app, push);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may be posted after onReceive returns, so the helper waits until one
        // appears.
        VisitTestEvent.waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        return shown.get(0);
    }
}
