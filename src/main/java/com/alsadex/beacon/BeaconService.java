package com.alsadex.beacon;

import android.app.Activity;

import com.devspark.appmsg.AppMsg;

public interface BeaconService
{
    void requestBluetooth(Activity activity, ActivationListener listener);

    /**
     * Starts the proximity features from the home screen: asks once for bluetooth activation.
     */
    void start(Activity activity, ActivationListener listener);

    /**
     * Reloads the triggers of the event after their counts were reset.
     */
    void reset(long eventId);

    /**
     * In the shown AltBeacon implementation the latency is ignored and a refresh runs at once.
     */
    void scheduleScan(long latency);

    /**
     * Callback on bluetooth activation.
     */
    public interface ActivationListener {
        void onResult(AppMsg result);
    }
}
