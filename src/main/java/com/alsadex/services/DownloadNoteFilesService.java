/*
 * Validates the "key_eventId" extra on the IntentService worker thread, logging an error and
 * returning when it is 0 or absent.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import timber.log.Timber;

public class DownloadNoteFilesService extends IntentService {


    public DownloadNoteFilesService() {
        super(DownloaderService.class.getName());
    }


    @Override
    protected void onHandleIntent(Intent intent) {


        long eventId = intent.getLongExtra("key_eventId", 0);
        if(eventId == 0)
        {
            Timber.e("Found eventId=0 in DownloadNoteFilesService, aborting");
            return;
        }

    }




}
