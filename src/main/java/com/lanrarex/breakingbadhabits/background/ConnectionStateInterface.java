/*
 * Declares seven void callbacks, so information flows only toward the implementer: service state,
 * alarm values with an accompanying byte array, sleep-tracking enable and read status, zap-log
 * read status, and progress percentage or indicator text.
 */
package com.lanrarex.breakingbadhabits.background;

/**
 * Device-side callbacks that ServiceCallbackRegistrar forwards from BluetoothLeService to the screens.
 */
public interface ConnectionStateInterface {

    void onServiceStateChanged(int state);

    void onAlarmStateChanged(int value, int alarmSetMinute, int alarmTimeHour, int alarmTimeMinute, byte[] data);

    void onEnableSleepTrackingResult(boolean isEnabled);

    void onReadingSleepTrackingData(boolean isReading, boolean refreshButton);

    void onReadingZapLogData(boolean isReading, boolean refreshButton);

    void onPercentageUpdate(int percentage, String text);

    void progressBarIndicator(boolean start, String text);
}
