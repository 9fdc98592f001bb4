/*
 * Relays an incoming extraName string and params bundle to in-process receivers as a local
 * broadcast with the action react-native-send-events.
 */
package com.alsadex.services.reactnative;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SendEventsService extends IntentService{
    public SendEventsService(){
        super(SendEventsService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent actionIntent = new Intent("react-native-send-events");
        String extraName = intent.getStringExtra("extraName");

        Bundle extra = intent.getBundleExtra("params");

        actionIntent.putExtra("extraName",extraName);
        actionIntent.putExtra("params",extra);

        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        localBroadcastManager.sendBroadcast(actionIntent);
    }
}
