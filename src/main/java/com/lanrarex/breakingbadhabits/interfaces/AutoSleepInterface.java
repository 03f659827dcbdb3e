/*
 * Callback for tracking reads from BluetoothLeService. One method delivers sleep records and a
 * byte list with their read type. The other reports a failed read of that type.
 */
package com.lanrarex.breakingbadhabits.interfaces;

import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.model.SleepData;

import java.util.List;

public interface AutoSleepInterface  {

    public void returnTrackingDataThis(List<SleepData> sleepData, List<Byte> hbSleepData,
                                       BluetoothLeService.ReadDataTypeLanrarex2 type);

    public void sendTrackingReadFailedErrorThis(BluetoothLeService.ReadDataTypeLanrarex2 type);
}
