/*
 * Drains the shared UploadTaskManager queue while it reports runnable tasks, deciding on each pass
 * from the current network how to proceed. On Wi-Fi any next task runs, on another fast network
 * only pending tasks run, and with no fast network or nothing pending the receiver component is
 * enabled and the service stops.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.receivers.UploadTaskReceiver;
import com.alsadex.utils.NetworkUtils;

import timber.log.Timber;

public class UploadTaskService extends IntentService {
	// --- Attribute ------------------------------------------------------------------------------

	private UploadTaskReceiver receiver = null;

	// --- Constructor ----------------------------------------------------------------------------

	public UploadTaskService() {
		super(UploadTaskService.class.getName());
	}

	// --- Public methods -------------------------------------------------------------------------

	public static void start(Context context) {
		context.startService(createIntent(context));
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, UploadTaskService.class);
	}

	// --- IntentService methods ------------------------------------------------------------------

	@Override
	protected void onHandleIntent(Intent intent) {
		Timber.d("UploadTaskService started");
		UploadTaskManager uploadTaskManager = UploadTaskManager.getInstance();

		while (uploadTaskManager.hasRunnableTask()) {
			// Checked first on every pass, so a connection lost mid-queue stops before the next
			// task; completeNextPendingTask is still called once before returning.
			if (!NetworkUtils.isOnFastNetwork()) {
				enableReceiver();
				uploadTaskManager.completeNextPendingTask(this);

				Timber.d("No network, aborting upload");
				return;
			}

			if (NetworkUtils.isWifiConnected()) {
				uploadTaskManager.processNextTask(this);
				continue;
			}

			// Off Wi-Fi only tasks the manager counts as pending are processed; when none remain
			// the loop exits below even if other runnable tasks are left.
			if (uploadTaskManager.hasPendingTasks()) {
				uploadTaskManager.processNextPendingTask(this);
				continue;
			}

			enableReceiver();

			Timber.d("No wifi, aborting upload");
			return;
		}

		Timber.d("UploadTaskService ended");
		// Reached only when no runnable task remains, and it calls enableReceiver rather than the
		// component variant used on the early exits.
		UploadTaskReceiver.enableReceiver(this);
	}

	private void enableReceiver() {
		UploadTaskReceiver.enableReceiverComponent(this);
	}
}
