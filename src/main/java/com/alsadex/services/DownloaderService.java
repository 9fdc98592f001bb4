/*
 * Synchronizes an event's media files. onHandleIntent reads the event ID, and runSync first
 * removes each file whose Download row is marked not-to-download. It then fetches each file marked
 * to download and deletes each row once handled. The service listens on EventBus from onCreate to
 * onDestroy; a SyncStatusEvent or an ApplicationClosedEvent sets stopRequested, which the loops
 * check before and after each file operation, so a stop takes effect between files. On destroy it
 * posts an empty MediaItem before unregistering.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.cache.ImageLoader;
import com.alsadex.common.events.app.ApplicationClosedEvent;
import com.alsadex.common.events.sync.SyncStatusEvent;
import com.alsadex.common.data.media.DownloadStartedEvent;
import com.alsadex.common.data.media.MediaItem;
import com.alsadex.dao.DownloadDao;
import de.greenrobot.event.EventBus;
import com.alsadex.models.Download;

import timber.log.Timber;

import java.util.List;

public class DownloaderService extends IntentService {
    /**
     * Set by requestStop and reset at the start of each runSync, so a stop request only cancels
     * the sync in progress.
     */
    boolean stopRequested;


    public DownloaderService() {
        super(DownloaderService.class.getName());
        stopRequested = false;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        long eventId = intent.getLongExtra("key_event_id", 0);
        // A missing or 0 event ID throws instead of being skipped.
        if(eventId == 0)
            throw new IllegalArgumentException("Called DownloaderService with EventID = 0");

        runSync(eventId);

    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().post(new MediaItem());
        EventBus.getDefault().unregister(this);
        if(Application.isDebugMode())
            Timber.d("Synchronization over, unregistered");
        super.onDestroy();
    }


    /**
     * Any SyncStatusEvent stops the sync, whatever its event ID or status, so ClearCacheService's
     * STARTED posts on the same default bus can halt a download in progress.
     */
    public void onEvent(SyncStatusEvent cleared)
    {
        if(Application.isDebugMode())
            Timber.d("Received CacheClearedEvent, stopping sync...");
        requestStop();

    }


    public void onEvent(ApplicationClosedEvent stopRequest)
    {
        if(Application.isDebugMode())
            Timber.d("Received ApplicationClosedEvent, stopping sync...");
        requestStop();

    }


    private void requestStop() {
        this.stopRequested = true;
    }



    /**
     * This method corresponds to the actual core of the Synchronize operation
     * , please modify there if you want to add some steps
     *
     *
     */
    private void runSync(long eventId) {
        if(Application.isDebugMode())
            Timber.d("Starting synchronization");

        // Cleared here so that a stop request left over from an earlier run does not abort this
        // one.
        stopRequested = false;


        EventBus.getDefault().post(new DownloadStartedEvent());

        // on va chercher et supprimer les fichiers marqués comme étant à supprimer
        ImageLoader imgLoader = new ImageLoader(this, eventId);

        imgLoader.reset();

        // Without a DownloadDao for the session there is nothing to process, and the sync ends
        // right after the reset.
        if(Application.getInstance().getSession(eventId).getDownloadDao() == null)
            return;

        List<Download> toDelete = Application.getInstance().getSession(eventId).getDownloadDao().queryBuilder().where(DownloadDao.Properties.StatusToDownload.eq(false)).list();

        if (toDelete != null) {
            int i = 1;
            for (Download dl : toDelete) {
                if (stopRequested) {
                    return;
                }
                if (Application.isDebugMode()) {
                    Timber.d("deleting file " + i + " over " + toDelete.size());
                    i++;
                }
                // The row is deleted only after refresh returns and no stop has arrived, so an
                // interrupted run leaves the remaining rows for the next sync.
                imgLoader.refresh(dl.getUrl());
                if (stopRequested) {
                    return;
                }

                Application.getInstance().getSession(eventId).getDownloadDao().delete(dl);
            }
        }

        // puis ceux à télecharger
        List<Download> toDownload = Application.getInstance().getSession(eventId).getDownloadDao().queryBuilder().where(DownloadDao.Properties.StatusToDownload.eq(true)).list();

        if (toDownload != null) {
            int i = 1;
            for (Download img : toDownload) {
                if (stopRequested) {
                    return;
                }
                Timber.d("downloading file " + i + " over " + toDownload.size());
                i++;
                boolean downloadSuccess = imgLoader.ensureAvailable(img.getUrl());
                if (stopRequested) {
                    return;
                }
                // l'image a été téléchargée
                // on ne la retéléchargera pas au prochain tour
                if (downloadSuccess) {
                    // A failed download keeps its row, so the file is tried again on the next
                    // sync.
                    Application.getInstance().getSession(eventId).getDownloadDao().delete(img);
                }
            }
        }
    }



}
