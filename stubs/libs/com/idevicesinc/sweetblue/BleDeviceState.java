/*
 * Stand-in for SweetBlue's BleDeviceState (BLE SDK not on Maven Central): the connection states the app's service
 * asks about. See BleDevice for the simulated wearable.
 */
package com.idevicesinc.sweetblue;

public enum BleDeviceState {
    DISCONNECTED,
    CONNECTING,
    INITIALIZED
}
