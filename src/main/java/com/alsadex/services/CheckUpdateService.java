/*
 * Checks whether an event's data has an update, on the IntentService worker thread: startUpdate
 * queues an intent carrying the event ID, and onHandleIntent skips the check when an update is
 * already running for the application's current event, or when the sync preference asks for Wi-Fi
 * and none is connected, then asks UpdateManager. Results go out as sticky EventBus posts, which
 * later subscribers still receive: a TimestampHolder when an update exists, an
 * ActivityResultHolder after the stored profile is deleted when the token is missing, or an
 * ErrorEvent for failures that UpdateManager flags.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.data.task.ActivityResultHolder;
import com.alsadex.common.state.ErrorEvent;
import com.alsadex.common.state.TimestampHolder;
import com.alsadex.cache.UpdateManager;
import com.alsadex.data.ProfileModule;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

public class CheckUpdateService extends IntentService {
    
    public CheckUpdateService() {
        super(CheckUpdateService.class.getName());
    }

    public static void startUpdate(Context context, long currentEventId) {
        Intent intent = new Intent(context, CheckUpdateService.class);
        intent.putExtra("arg_eventId", currentEventId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 0 is what getLongExtra returns when the extra is absent, so it doubles as the "no event
        // given" marker.
        long eventId = intent.getLongExtra("arg_eventId", 0);
        
        if(eventId == 0)
        {
            Timber.e(new RuntimeException("EventID cannot be 0 here"), "EventID cannot be 0 here");
            return;
        }
        
        // on ignore si une update est déjà en cours sur un ID d'event différent
        if (UpdateManager.getInstance(Application.getInstance().getCurrentEventId()).isUpdating()) {
            return;
        }

        UpdateManager updateManager = UpdateManager.getInstance(eventId);
        try {
            
            // "prefs_sync" defaults to "2"; for "1" checkForUpdate is only reached when Wi-Fi is
            // connected.
            String syncOptionValue = Application.getInstance().getDefaultPreferences().getString("prefs_sync", "2");

            // Values other than "1" and "2" also fall through to the check with no network
            // condition.
            if(syncOptionValue.equals("2"))
            {
                // Do nothing
            }
            else if(syncOptionValue.equals("1"))
            {       
                if (!NetworkUtils.isWifiConnected()) {
                    return;
                }
            }
            
            boolean hasUpdate = updateManager.checkForUpdate();
            postSyncResult(eventId, hasUpdate);
            
        } catch (MissingTokenException mte) {
            // The original start intent travels with the sticky event, so the receiver gets back
            // the same event ID extra.
            postEventIntent(eventId, intent);
        } catch (GoomeoException e) {
            // Other GoomeoException failures are dropped silently unless UpdateManager reports
            // hasUpnetError.
            if (updateManager.hasUpnetError()) {
                EventBus.getDefault().postSticky(new ErrorEvent(e.getErrorCode(), e.getMessage()));
            }
        }
    }

    private void postEventIntent(long eventId, Intent startIntent) {
        ProfileModule.getInstance(eventId).deleteProfile();

        ActivityResultHolder event = new ActivityResultHolder(eventId, startIntent);
        EventBus.getDefault().postSticky(event);
    }

    private void postSyncResult(long eventId, boolean hasUpdate) {
        // Nothing is posted when there is no update, so subscribers only react to available
        // updates.
        if (hasUpdate) {
            EventBus.getDefault().postSticky(new TimestampHolder(eventId));
        }        
    }
}
