/*
 * Picks the beacon service for this device: the AltBeacon service only when Bluetooth LE is
 * present and the AltBeacon BeaconManager class loads, otherwise the disabled service.
 */
package com.alsadex.beacon;

import android.content.Context;

import com.alsadex.utils.DeviceUtils;

public class BeaconServiceFactory
{
    public static BeaconService create(Context context) {
        boolean isBluetoothAvailable = DeviceUtils.hasBluetoothLe(context);
        if (!isBluetoothAvailable) {
            return new DisabledBeaconService();
        } else {
            // Find AltBeacon
            boolean hasBeaconManagerClass = true;
            try {
                // A failed lookup means the library is absent, so the AltBeacon service is never
                // built.
                Class.forName("org.altbeacon.beacon.BeaconManager");
            } catch (Exception ex) {
                hasBeaconManagerClass = false;
            }
            // Class for AltBeacons
            if (hasBeaconManagerClass) {
                return new AltBeaconService();
            } else {
                return new DisabledBeaconService();
            }
        }
    }
}
