/*
 * Switches on the default Bluetooth adapter when it is off or turning off; devices without an
 * adapter are left alone.
 */
package com.alsadex.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {

    public static void enableBluetooth() {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return;
        }

        if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF || bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
            bluetoothAdapter.enable();
        }
    }
}
