/*
 * Fills an event's notification centre from the shared backend through RefreshNotificationsService
 * and checks that a notification marked as seen stays seen after another forced refresh.
 */
package com.alsadex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.models.PushNotification;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshNotificationsServiceTest {

    private long eventId;

    @Before
    public void setUp() throws Exception {
        // Starts the shared backend and uses the app's current event.
        VisitTestEvent.startBackend();
        eventId = Application.getInstance().getCurrentEventId();
    }

    private void refresh(boolean force) {
        // Runs the service synchronously with the event id and the force flag.
        Robolectric.setupService(RefreshNotificationsService.class).onHandleIntent(
                new Intent().putExtra("key_event_id", eventId).putExtra("key_force", force));
    }

    @Test
    public void notificationCentreIsFilledFromTheBackendAndReadOnce() {
        NotificationCenterModule centre = new NotificationCenterModule(eventId);
        refresh(true);

        List<PushNotification> notifications = centre.getNotifications();
        assertEquals(1, notifications.size());
        PushNotification push = notifications.get(0);
        assertEquals("push-welcome", push.getId());
        assertEquals("Doors open at 9:00 in Hall A.", push.getMessage());
        // A newly fetched notification counts as unread.
        assertEquals(1, centre.getUnreadCount());

        centre.markAsSeen(push);
        assertEquals(0, centre.getUnreadCount());
        // a later refresh keeps the status of what is already stored
        refresh(true);
        // The second refresh does not restore the unread state.
        assertEquals(0, centre.getUnreadCount());
        assertFalse(centre.hasUnreadNotifications());
    }
}
