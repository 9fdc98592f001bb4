/*
 * Refreshes the cached data of each event ID in the "key_events_ids" extra. It first posts STARTED
 * for every ID, so that listeners see all of them as syncing. It then refreshes each ID that has a
 * database and posts ENDED for that ID in turn.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.cache.EventManager;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.events.sync.SyncStatusEvent.SyncStatus;
import de.greenrobot.event.EventBus;

public class ClearCacheService extends IntentService {
    
    public ClearCacheService()
    {
        super("ClearCache");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long[] eventIds = intent.getLongArrayExtra("key_events_ids");
        
        // A missing extra ends the work with no events posted.
        if(eventIds == null)
            return;
        
        for(long eventId: eventIds)
        {
            EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatus.STARTED));
        }
        
        for(long eventId: eventIds)
        {
            if(EventManager.getInstance().hasDatabase(eventId))
                EventManager.getInstance().refreshEvent(eventId);
            
            // ENDED is posted even when the event had no database and nothing was refreshed.
            EventBus.getDefault().post(new SyncStatusEvent(eventId, SyncStatus.ENDED));
        }
    }
}
