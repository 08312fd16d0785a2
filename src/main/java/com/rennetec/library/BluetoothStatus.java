/*
 * Reports whether Bluetooth is switched on; a device without an adapter, or a call denied by a
 * SecurityException, counts as off.
 */
package com.rennetec.library;

import android.bluetooth.BluetoothAdapter;

/** Whether the device's Bluetooth radio is on. */
public class BluetoothStatus {

    public boolean isEnabled() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
