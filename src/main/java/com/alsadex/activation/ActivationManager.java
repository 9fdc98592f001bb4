/*
 * Holds only the listener type that activation callers implement.
 */
package com.alsadex.activation;

/**
 * Activation of the proximity features of an event (started by the beacon service from the home
 * screen); the listener receives the in-app message to show with the outcome.
 */
public class ActivationManager {

    /**
     * Extends the beacon service's listener, so one object can be handed to the beacon service and
     * still receive the AppMsg result.
     */
    public interface ActivationListener extends com.alsadex.beacon.BeaconService.ActivationListener {

        void onResult(com.devspark.appmsg.AppMsg result);
    }
}
