/*
 * Builds banners with the AppMsg library, and showMessage displays them. The factories only create
 * a banner and set its click handling; the caller decides when to show it, usually through
 * showMessage. The Bluetooth banner dismisses itself on tap before opening the system's enable
 * request.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.alsadex.goomeo.R;
import com.devspark.appmsg.AppMsg;

/**
 * The in-app messages (AppMsg banners) that several screens show.
 */
public class AppMessageDialogs {

    /**
     * Shows the message in place of the same one shown before.
     */
    public static void showMessage(AppMsg message) {
        // Withdraws an instance already showing or waiting before showing it again.
        message.cancel();
        message.show();
    }

    /**
     * Tells that the account's email address isn't confirmed yet; a tap runs the given listener.
     */
    public static AppMsg createEmailNotConfirmedDialog(Activity activity, View.OnClickListener clickListener) {
        AppMsg message = AppMsg.makeText(activity, activity.getString(R.string.email_not_confirmed), AppMsg.STYLE_ALERT);
        // With a null listener the banner gets no click handler, and a tap does nothing.
        if (clickListener != null) {
            message.getView().setOnClickListener(clickListener);
        }
        return message;
    }

    /**
     * Asks for Bluetooth to be turned on; a tap opens the system's request to enable it.
     */
    public static AppMsg createBluetoothDialog(final Activity activity) {
        final AppMsg message = AppMsg.makeText(activity, activity.getString(R.string.bluetooth_activation), AppMsg.STYLE_INFO);
        message.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the banner doesn't stay over the system dialog. startActivity
                // gives no result back, so the app isn't told whether Bluetooth was turned on.
                message.cancel();
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            }
        });
        return message;
    }
}
