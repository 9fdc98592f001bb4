/*
 * Refreshes the push notifications of one event in the background. startRefresh puts the event id
 * and a force flag into an intent, and IntentService hands each queued intent to onHandleIntent on
 * its worker thread. That method fetches the list from the event's V4 requester, resets each
 * notification's status to 0 and saves it. A per-event timestamp in the app preferences throttles
 * repeat requests, and RefreshStateEvent posts on the EventBus mark when loading starts and ends.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.leads.LeadsFragmentFactory.ErrorMessageEvent;
import com.alsadex.common.events.messages.EventLoadedMessage;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.PushNotification;
import com.alsadex.requesters.v4.V4Requester;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class RefreshNotificationsService extends IntentService {
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_FORCE_REFRESH = "key_force";

    public static void startRefresh(Context context, long eventId, boolean forceRefresh) {
        Intent intent = new Intent(context, RefreshNotificationsService.class);
        intent.putExtra(KEY_EVENT_ID, eventId);
        intent.putExtra(KEY_FORCE_REFRESH, forceRefresh);

        context.startService(intent);
    }

    public RefreshNotificationsService() {
        super(RefreshNotificationsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // A missing extra reads as 0, which counts as no event, so the intent is dropped before
        // any request or post.
        long eventId = intent.getLongExtra(KEY_EVENT_ID, 0);
        boolean forceRefresh = intent.getBooleanExtra(KEY_FORCE_REFRESH, false);

        if (eventId == 0) {
            return;
        }

        Application application = (Application) getApplicationContext();

        // The key embeds the event id, for example key_date_last_request_42, so each event has its
        // own throttle clock; with no stored value lastRequest is 0 and the age check below always
        // passes.
        final long lastRequest = application.getPrefs().getLong(String.format("key_date_last_request_%d", eventId), 0);
        // Example: a stored time of 1,000,000 ms and a call at 1,100,000 ms give 100,000 <
        // 120,000, so an unforced call returns here without requesting.
        final long requestTime = System.currentTimeMillis();

        // skip the request when the last one is less than two minutes old, unless forced
        if (!forceRefresh && (requestTime - lastRequest) < 120000L) {
            return;
        }

        V4Requester requester = application.getRequester(eventId);
        NotificationCenterModule notificationModule = new NotificationCenterModule(eventId);

        // Posted only after the throttle passes; the normal path and both caught exception types
        // go on to the loading=false post at the end.
        EventBus.getDefault().post(new RefreshStateEvent(eventId, true));

        try {
            List<PushNotification> notificationList = requester.getNotifications();
            // A null result becomes an empty list, so saveNotifications still runs for it.
            if (notificationList == null) {
                notificationList = new ArrayList<>();
            }
            for (PushNotification notification : notificationList) {
                notification.setStatus(0);
            }

            // The timestamp is written and EventLoadedMessage posted only when the save reports
            // success, so after a failed save the next unforced call is not throttled.
            if (notificationModule.saveNotifications(notificationList)) {
                application.getPrefs().edit().putLong(String.format("key_date_last_request_%d", eventId), System.currentTimeMillis()).apply();
                EventBus.getDefault().post(new EventLoadedMessage(eventId));
            }
        } catch (RetrofitError e) {
            Timber.e(e, "Error while getting notifications");

            // The no-connection message appears only for forced refreshes that got no HTTP
            // response because of a network error; other failures are only logged.
            if (forceRefresh && e.getResponse() == null && e.isNetworkError()) {
                EventBus.getDefault().post(new ErrorMessageEvent(getString(R.string.err_no_connection)));
            }
        } catch (V4ServerException e) {
            Timber.w(e, "V4ServerException while getting notifications, force=%s", forceRefresh ? "true" : "false");
        }

        EventBus.getDefault().post(new RefreshStateEvent(eventId, false));
    }

    /**
     * Posted twice per refresh that passes the throttle, loading true before the request and false
     * after it, tagged with the event id so listeners can filter by event.
     */
    public static class RefreshStateEvent {
        public long eventId;
        public boolean loading;

        public RefreshStateEvent(long eventId, boolean loading) {
            this.eventId = eventId;
            this.loading = loading;
        }
    }
}
