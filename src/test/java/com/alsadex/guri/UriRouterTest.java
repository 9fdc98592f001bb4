/*
 * Drives UriRouter with deep links of event 6478 on a Robolectric application. Each test checks
 * what a launch leaves behind: the next started activity's intent, or a posted notification and
 * the intent its tap fires. Links come as a custom-scheme path or an https path under /guri/. Both
 * carry the event id and a route name, with any parameters in an sq query value that holds Base64
 * JSON of eventId and params. fromString parses a link, resolve gives its DeepLinkAction or null,
 * and launch returns false when nothing is routed.
 */
package com.alsadex.guri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.alsadex.Application;
import com.alsadex.modules.agenda.MyAgendaV4ModuleFragment;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /**
     * NO_WRAP keeps the Base64 on one line, so no line break lands inside the query value.
     */
    private static String sq(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void routesOfBothFormsReachTheirScreens() {
        // A route without parameters: the QR reader opens the main activity, whose action names
        // the extra that carries the module to show.
        assertTrue(UriRouter.fromString(6478L, "eventapp:///6478/lecteurQR").launch(app));
        Intent scanner = shadowOf(app).getNextStartedActivity();
        assertEquals(GEMainActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("key_dispatch_module", scanner.getAction());
        assertEquals("qrcode", scanner.getStringExtra("key_dispatch_module"));

        // The https form: the rdv route passes rdvId to the agenda screen, and the event id from
        // the payload arrives as key_event_id.
        String rdv = "https://app.eventapp.example/guri/6478/rdv?sq="
                + sq("{\"eventId\":6478,\"params\":{\"rdvId\":\"r42\"}}");
        assertTrue(UriRouter.fromString(6478L, rdv).launch(app));
        Intent agenda = shadowOf(app).getNextStartedActivity();
        assertEquals("key_dispatch_myagenda_v4", agenda.getAction());
        assertEquals("r42", agenda.getStringExtra(MyAgendaV4ModuleFragment.dispatchRdvIdKey));
        assertEquals(6478L, agenda.getLongExtra("key_event_id", 0L));

        // The notification's tap payload is itself a deep link. launch posts a notification
        // instead of starting an activity, and tapping it views that link.
        String tap = "eventapp:///6478/lecteurQR";
        String notification = "eventapp:///6478/notification?sq="
                + sq("{\"eventId\":6478,\"params\":{\"title\":\"Hall B\",\"message\":\"Doors open\",\"tap\":\"" + tap + "\"}}");
        assertTrue(UriRouter.fromString(6478L, notification).launch(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // getSavedIntent gives the intent that the PendingIntent wraps.
        Intent onTap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, onTap.getAction());
        assertEquals(Uri.parse(tap), onTap.getData());
    }

    @Test
    public void malformedLinksAreLeftUnrouted() {
        // An unknown route is unmatched, resolves to null and starts nothing.
        UriRouter unknown = UriRouter.fromString(6478L, "eventapp:///6478/nowhere");
        assertFalse(unknown.isMatched());
        assertNull(unknown.resolve());
        assertFalse(unknown.launch(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        // These routes are given no sq payload, and launch returns false for each.
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/notification").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/collect").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/lnsDetails").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/lnsList").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/mapHD").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/module").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/attendeeMessages").launch(app));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/mapLocation").launch(app));

        // An sq value that is not Base64 still resolves to an action of the route, but with no
        // params and event id 0.
        DeepLinkAction<?> unreadable = UriRouter.fromString(6478L, "eventapp:///6478/rdv?sq=%%%").resolve();
        assertNotNull(unreadable);
        assertNull(unreadable.getParams());
        assertEquals(0L, unreadable.getEventId());
    }

    @Test
    public void linksWithoutAQueryAreNotHandled() {
        DeepLinkAction<?> action = UriRouter.fromString(6478L, "eventapp:///6478/youAreHere").resolve();
        // This dispatcher answers true to every call. Each false below therefore comes from an
        // action declining to dispatch without a query, not from the dispatcher.
        DeepLinkAction.DeepLinkDispatcher dispatcher = (DeepLinkAction.DeepLinkDispatcher) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{DeepLinkAction.DeepLinkDispatcher.class}, (proxy, method, args) -> true);
        assertFalse(action.dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/collect").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/lnsDetails").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/lnsList").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/mapHD").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/module").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/attendeeMessages").resolve().dispatch(dispatcher));
        assertFalse(UriRouter.fromString(6478L, "eventapp:///6478/mapLocation").resolve().dispatch(dispatcher));
    }

    @Test
    public void aNotificationLinksTapIntentIsImmutableAsAndroid12AndLaterRequire() {
        // the app targets SDK 34: from Android 12 a PendingIntent naming neither FLAG_IMMUTABLE
        // nor FLAG_MUTABLE is refused with an IllegalArgumentException
        String notification = "eventapp:///6478/notification?sq="
                + sq("{\"eventId\":6478,\"params\":{\"title\":\"Hall C\",\"message\":\"Talks start\"}}");
        // The payload here has no tap link, yet a notification is still posted with a content
        // intent, and that intent is checked for immutability.
        assertTrue(UriRouter.fromString(6478L, notification).launch(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertTrue(shadowOf(posted.contentIntent).isImmutable());
    }
}
