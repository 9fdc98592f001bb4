package com.alsadex.beacon;

import android.app.Activity;

import com.dialogs.result.ActivityResult;

public interface BeaconService
{
    void requestBluetooth(Activity activity, ActivationListener listener);

    /**
     * In the shown AltBeacon implementation the latency is ignored and a refresh runs at once.
     */
    void scheduleScan(long latency);

    /**
     * Callback on bluetooth activation.
     */
    public interface ActivationListener {
        void onResult(ActivityResult result);
    }
}
