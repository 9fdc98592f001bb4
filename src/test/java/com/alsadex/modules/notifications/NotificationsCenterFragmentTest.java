/*
 * Opens GEMainActivity from a push intent that names no module. It waits for
 * NotificationsCenterFragment to be attached, then checks the centre lists the stub backend's
 * single notification. Robolectric records started services without running them. So the test
 * takes the refresh service's intent from the queue, runs it by hand, and idles the main looper
 * before reading the list.
 */
package com.alsadex.modules.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.goomeo.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.RefreshNotificationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsCenterFragmentTest {

    /**
     * Returns the first added centre fragment, or null while none is attached. It serves both as
     * the wait condition and as the way to reach the list.
     */
    private static NotificationsCenterFragment centre(GEMainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NotificationsCenterFragment && fragment.isAdded()) {
                return (NotificationsCenterFragment) fragment;
            }
        }
        return null;
    }

    @Test
    public void pushWithoutModuleOpensTheCentreListingTheBackendsNotifications() throws Exception {
        VisitTestEvent.startBackend();
        Application app = Application.getInstance();
        long eventId = VisitTestEvent.load();
        Intent push = new Intent(app, GEMainActivity.class)
                .setAction("key_dispatch_module")
                .putExtra("key_dispatch_push", true)
                .putExtra("key_event_id", eventId);
        final GEMainActivity activity = Robolectric.buildActivity(GEMainActivity.class, push).setup().get();
        VisitTestEvent.waitFor(() -> centre(activity) != null);

        Intent refresh;
        // Other services may have been started first. The empty loop body discards them until the
        // refresh service's intent is reached, or the queue runs out.
        while ((refresh = shadowOf(app).getNextStartedService()) != null
                && !RefreshNotificationsService.class.getName().equals(refresh.getComponent().getClassName())) {
        }
        Robolectric.buildIntentService(RefreshNotificationsService.class, refresh).create().handleIntent();
        // Idling delivers what the service posted back to the main thread, so the adapter holds
        // the new notification before it is counted.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) centre(activity).getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is inflated through the adapter itself, and its text2 view carries the message
        // body.
        TextView message = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("Doors open at 9:00 in Hall A.", message.getText().toString());
    }
}
