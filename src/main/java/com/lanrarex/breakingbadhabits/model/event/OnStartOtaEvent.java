package com.lanrarex.breakingbadhabits.model.event;

import android.bluetooth.BluetoothDevice;

/**
 * Event to start the OTA update. Takes the Bluetooth device the update is going to be
 * pushed to.
 */
public class OnStartOtaEvent {

    /**
     * The field is final but not null-checked, and the device reference is passed through
     * unchanged.
     */
    public final BluetoothDevice bluetoothDevice;

    public OnStartOtaEvent(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
