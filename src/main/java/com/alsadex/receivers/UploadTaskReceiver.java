/*
 * Reacts to broadcasts by starting the upload service only when the intent does not report lost
 * connectivity and NetworkUtils reports a fast network. Before the service starts, it marks this
 * receiver component enabled through PackageManager, with DONT_KILL_APP so the running process is
 * not stopped by the change.
 */
package com.alsadex.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.NetworkUtils;

public class UploadTaskReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // The extra defaults to false, so an intent without it is treated as connected.
    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
      return;
    }
    if (!NetworkUtils.isOnFastNetwork()) {
      return;
    }
    enableReceiver(context);
    UploadTaskService.start(context);
  }

  public static void enableReceiver(Context context) {
    ComponentName receiver = new ComponentName(context, UploadTaskReceiver.class);

    PackageManager pm = context.getPackageManager();
    pm.setComponentEnabledSetting(
        receiver,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP
    );
  }

  public static void enableReceiverComponent(Context context) {
    ComponentName receiver = new ComponentName(context, UploadTaskReceiver.class);
    PackageManager pm = context.getPackageManager();
    pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }
}
