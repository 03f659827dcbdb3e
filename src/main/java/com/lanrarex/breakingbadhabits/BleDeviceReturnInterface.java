/*
 * Callback that hands a found BleDevice back to the caller.
 */
package com.lanrarex.breakingbadhabits;

import com.idevicesinc.sweetblue.BleDevice;

public interface BleDeviceReturnInterface {

        public void getDevice(BleDevice device);
}
