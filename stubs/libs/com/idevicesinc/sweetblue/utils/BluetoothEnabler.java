/*
 * Stand-in for SweetBlue's BluetoothEnabler (BLE SDK not on Maven Central), which walks the user through turning
 * Bluetooth and location on. The simulated wearable (see BleDevice) needs no radio, so there is nothing to enable.
 */
package com.idevicesinc.sweetblue.utils;

import android.app.Activity;

public class BluetoothEnabler {

    private BluetoothEnabler() {
    }

    public static BluetoothEnabler start(Activity activity) {
        return new BluetoothEnabler();
    }
}
