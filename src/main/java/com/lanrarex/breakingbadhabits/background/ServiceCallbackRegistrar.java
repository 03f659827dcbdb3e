/*
 * Singleton hub between the Bluetooth LE service and the UI. The service installs itself with
 * registerService, and UI calls are forwarded to it. While no service is registered, most of these
 * calls do nothing, log a line or return a default such as 0, false, null, an empty string or a
 * new LanrarexSettings. In the other direction, service events are fanned out to lists of pairing,
 * connection-state and training-data listeners, while OTA progress goes to a single callback slot.
 * getInstance creates the one instance lazily, and all routing state lives in it, so every
 * register call needs a matching remove or unregister call to keep stale objects from receiving
 * events.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.idevicesinc.sweetblue.BleDevice;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.manager.ConnectionStateNotifier;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Purpose: To facilitate 2-ways communication between both the Service and the
 * various UI elements in the app WITHOUT using Intents.
 * <p>
 * Basically, we use some setter / getter in the service to register a single
 * callback in the service and route all messages coming from the service thru
 * this routing class and forward it to any ui element that has registered a
 * similar callback to this registrar.
 * <p>
 * Add the required interface for your particular need in the list and
 * initialize it, and register and unregister similar to above.
 */
public class ServiceCallbackRegistrar {

    /**
     * Tag for every Log call in this class.
     */
    private final static String TAG = "ServiceCallbackReg";

    /**
     * Pairing listeners, called in insertion order; this list does not reject duplicates, so a
     * listener registered twice receives every pairing event twice.
     */
    private List<PairingCallbackInterface> pairingCallbackInterfaceList;
    /**
     * Receives service state, alarm, sleep-tracking, zap-log, percentage and progress events;
     * registerConnectionStateCallback keeps it free of duplicates as judged by equals.
     */
    private List<ConnectionStateInterface> connectionStateInterfaceList;
    /**
     * Single OTA slot: registering replaces any earlier callback rather than adding to a list, and
     * readers should go through getOtaCallback to get the no-op fallback when it is null.
     */
    private OtaCallbackInterface otaInterface;
    /**
     * Training-data listeners, fed only by onNewDataUpdate.
     */
    private List<TrainingDataInterface> trainingDataInterfaceList;
    // No-op OTA callback handed out when nobody has registered one.
    private final OtaCallbackInterface fallbackInterface = new OtaCallbackInterface() {
        @Override
        public void sendMessage(String msg) {
        }

        @Override
        public void onOtaSuccess() {
        }

        @Override
        public void onOtaFailure(String error) {
        }

        @Override
        public void onChunkSent(int currentChunkNumber, int totalChunks) {
        }

        @Override
        public void onStartOta() {
        }
    };

    /**
     * Created on the first getInstance call and never reset here, so registrations survive for as
     * long as the class stays loaded.
     */
    private static ServiceCallbackRegistrar instance;

    /**
     * Set only by registerService and cleared only by unregisterService; every forwarding method
     * checks it for null because the service may not be running or registered yet.
     */
    private BluetoothLeService service;

    private ServiceCallbackRegistrar() {
        pairingCallbackInterfaceList = new ArrayList<PairingCallbackInterface>();
        connectionStateInterfaceList = new ArrayList<ConnectionStateInterface>();
        // leave otaCallback as null, so the case where someone forgot to
        // register the callback can be identified and the no-op fallback
        // callback handed out instead.
        trainingDataInterfaceList = new ArrayList<>();
    }

    /**
     * Lazy creation without locking; all later calls return the same object.
     */
    public static ServiceCallbackRegistrar getInstance() {
        if (instance == null) {
            instance = new ServiceCallbackRegistrar();
        }
        return instance;
    }

    /**
     * Adds without a duplicate check, unlike registerConnectionStateCallback.
     */
    public void registerPairingCallback(PairingCallbackInterface pci) {
        pairingCallbackInterfaceList.add(pci);
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void removePairingCallback(PairingCallbackInterface pci) {
        if (pairingCallbackInterfaceList.contains(pci)) {
            pairingCallbackInterfaceList.remove(pci);
        }
    }

    /**
     * Reads the service's mConnectionState field directly and gives 0 without a service; the
     * boolean action methods below test this same field against 5.
     */
    public int getConnectionState() {
        return service == null ? 0 : service.mConnectionState;
    }

    /**
     * Returns 0 and logs when no service is registered, so callers cannot tell "no service" from a
     * real count of zero.
     */
    public long getLatestStepsCount() {
        if (service != null) {
            return service.getLatestStepsCount();
        } else {
            Log.i(TAG, "service is null");
            return 0;
        }
    }

    public void sendStimulsScript(List<Byte> script) {
        if (service != null) {
            service.sendStimulsScript(script);
        } else {
            Log.i(TAG, "service is null");
        }
    }

    public double getLatestEnergyValue() {
        if (service != null) {
            return service.getLatestEnergyValue();
        } else {
            Log.i(TAG, "service is null");
            return 0;
        }
    }

    /**
     * Duplicates are allowed here; a listener added twice gets every update twice.
     */
    public void registerTrainingDataCallback(TrainingDataInterface tdi) {
        this.trainingDataInterfaceList.add(tdi);
    }

    public void removeTrainingDataCallback(TrainingDataInterface tdi) {
        if (this.trainingDataInterfaceList.contains(tdi)) {
            this.trainingDataInterfaceList.remove(tdi);
        }
    }

    /**
     * Skips a listener that is already present, so repeated registration from the same screen does
     * not multiply events.
     */
    public void registerConnectionStateCallback(ConnectionStateInterface csi) {
        if (!connectionStateInterfaceList.contains(csi))
            connectionStateInterfaceList.add(csi);
    }

    public void removeConnectionStateCallback(ConnectionStateInterface csi) {

        if (connectionStateInterfaceList.contains(csi)) {
            connectionStateInterfaceList.remove(csi);
        }
    }

    /**
     * Runs each pairing listener synchronously on the caller's thread in registration order; a
     * listener must not add or remove pairing listeners from inside the callback, because the
     * ArrayList iterator would then throw ConcurrentModificationException.
     */
    public void onPairingSuccess() {
        for (PairingCallbackInterface pci : pairingCallbackInterfaceList) {
            pci.onSuccess();
        }
    }

    public void onPairingFailure(String msg) {
        for (PairingCallbackInterface pci : pairingCallbackInterfaceList) {
            pci.onFailure(msg);
        }
    }

    public void onDoneReading() {
        for (PairingCallbackInterface pci : pairingCallbackInterfaceList) {
            pci.onDoneReading();
        }
    }

    /**
     * The reference that every forwarding method uses; a second call replaces the first.
     */
    public void registerService(BluetoothLeService service) {
        this.service = service;
    }

    public void unregisterService() {
        this.service = null;
    }

    public void registerOtaCallback(OtaCallbackInterface ota) {
        this.otaInterface = ota;
    }

    public void unregisterOtaCallback() {
        this.otaInterface = null;
    }

    /**
     * Callers can invoke the result without a null check: if nothing is registered they get the
     * no-op fallback and the OTA events are dropped.
     */
    public OtaCallbackInterface getOtaCallback() {
        return otaInterface != null ? otaInterface : fallbackInterface;
    }

    /**
     * ConnectionStateNotifier is told first, then each registered listener receives the same state
     * value in list order.
     */
    public void onServiceStatusChanged(int state) {
        ConnectionStateNotifier.notify(state);

        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onServiceStateChanged(state);
        }
    }

    /**
     * Pushes the current state to every listener on demand; without a service it still broadcasts
     * 0, so listeners always get an answer.
     */
    public void requestState() {
        if (service != null) {
            getInstance().onServiceStatusChanged(service.getState());
        } else {
            getInstance().onServiceStatusChanged(0);
        }
    }

    /**
     * Without a service, the unpair request is dropped silently.
     */
    public void requestUnpair(boolean withUi) {
        if (service != null)
            service.resetBluetooth(withUi);
    }

    /**
     * Overload that fixes the action type to PERFORM; async is a boxed Boolean that is unboxed
     * when passed on, so a null value would throw NullPointerException.
     */
    public boolean takeAction(int command, int strength, int onDuration,
                              int offDuration, int dutyCycle, Boolean async) {
        return takeAction(command, strength, onDuration, offDuration, dutyCycle,
                BluetoothLeService.DeviceActionType.PERFORM, async);
    }

    /**
     * Forwards the command, then returns true only if the service's mConnectionState equals 5
     * after the call; the result comes from that field, not from takeDeviceAction. Without a
     * service nothing is sent and the method returns false.
     */
    public boolean takeAction(int command, int strength, int onDuration,
                              int offDuration, int dutyCycle,
                              BluetoothLeService.DeviceActionType actionType, boolean async) {
        boolean spaceAvailable = false;
        if (service != null) {
            service.takeDeviceAction(command, strength, onDuration,
                    offDuration, dutyCycle, actionType, async);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;
    }

    /**
     * With a running service, the pairing request is sent at once; otherwise the service is
     * started and the request is retried once later.
     */
    public void requestPair(final BleDevice device, final Activity ui) {
        Log.i(TAG, "request retry checking have service");

        if (service != null) {
            Log.i(TAG, "preparing to send pairing request in registrar");
            service.sendPairRequest(device);
        } else {

            Log.i(TAG, "service is null while trying to connect");

            ui.startService(new Intent(ui, BluetoothLeService.class));

            // new Handler() binds to the calling thread's Looper, so this branch needs a thread
            // that has one, such as the main thread. After 3000 ms the request is sent only if the
            // started service has called registerService by then; otherwise the request is dropped
            // with a log line.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (service != null) {
                        Log.i(TAG, "service is not null after restarting it");
                        service.sendPairRequest(device);

                    } else {
                        Log.i(TAG, "service is null again even after restarting it");
                    }
                }
            }, 3000);

        }
    }

    /**
     * Returns false when no service is registered, the same value as for a device that is not that
     * model.
     */
    public boolean checkIfDeviceIsLanrarexS() {
        if (service != null) {
            return service.checkIfLanrarexS();
        } else {
            return false;
        }

    }

    //For Ota Update
    public void startOta(InputStream in) {
        if (service != null) {
            service.startOta(in);
        }
    }

    //For Alarm Data
    public void onAlarmStatusChanged(int value, int alarmSetMinute, int alarmTimeHour, int alarmTimeMinute, byte[] data) {
        // Alarm fields and the raw data array go unchanged to each connection-state listener; the
        // array is passed by reference, so all listeners share the same bytes.
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onAlarmStateChanged(value, alarmSetMinute, alarmTimeHour, alarmTimeMinute, data);
        }
    }

    public void onEnableSleepTrackingResult(boolean isEnabled){
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onEnableSleepTrackingResult(isEnabled);
        }
    }

    public void onReadingSleepTrackingData(boolean isReading, boolean refreshButton) {
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onReadingSleepTrackingData(isReading, refreshButton);
        }
    }

    public void onReadingZapLogData(boolean isReading, boolean refreshButton) {
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onReadingZapLogData(isReading, refreshButton);
        }
    }

    /**
     * Only training-data listeners receive this; the middle argument is named notUsed here but
     * arrives as dataType in TrainingDataInterface.
     */
    public void onNewDataUpdate(int value, int notUsed, int calibrationState) {
        for (TrainingDataInterface tdi : trainingDataInterfaceList) {
            tdi.onNewDataUpdate(value, notUsed, calibrationState);
        }
    }

    public void onPercentageUpdate(int percentage, String text) {
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.onPercentageUpdate(percentage, text);
        }
    }

    public void progressBarIndicator(boolean start, String txt) {
        for (ConnectionStateInterface csi : connectionStateInterfaceList) {
            csi.progressBarIndicator(start, txt);
        }
    }

    /**
     * The description string goes unchanged to service.readCharacteristic; without a service the
     * read is skipped.
     */
    public void readCharacteristics(String description) {
        if (service != null) {
            service.readCharacteristic(description);
        }
    }

    public void readCharacteristicsLanrarex2(UUID characteristic) {
        if (service != null) {
            service.readCharacteristicLanrarex2(characteristic);
        }
    }

    public void updateShockClock() {
        if (service != null) {
            service.updateShockClock();
        } else {
            Log.i(TAG, "service is null");
        }
    }

    public void readAlarms() {
        if (service != null) {
            service.readAlarms();
        } else {
            Log.i(TAG, "service is null");
        }
    }

    /**
     * Forwards only the two flags to service.clearAllAlarms; no alarm values are passed.
     */
    public void saveAlarm(boolean isClearWake, boolean isDeleteAll) {
        if (service != null) {
            service.clearAllAlarms(isClearWake, isDeleteAll);
        }
    }

    //For Alarm Service
    public void saveAlarmInLanrarexS(List<Alarm> alarmList) {
        if (service != null) {
            service.saveAlarmInLanrarexS(alarmList);
        }
    }

    public void snoozeTurnoffAlarm(boolean isSnooze) {
        if (service != null) {
            service.snoozeTurnOffAlarm(isSnooze);
        }
    }

    public void snoozeTurnoffAlarmLanrarex2(boolean isSnooze) {
        if (service != null) {
            service.snoozeTurnOffAlarmLanrarex2(isSnooze);
        }
    }

    public void getLanrarex2InDfuMode() {
        if (service != null) {
            service.getLanrarex2InDfuMode();
        }
    }

    public void readAlarmState() {
        if (service != null) {
            service.readAlarmState();
        }
    }

    /**
     * Same result rule as takeAction: the method returns true only when mConnectionState is 5
     * after the settings are handed to the service.
     */
    public boolean setAlarmFunctions(byte alarmBuzzNumber, byte synchronization,
                                     byte dismissalBarcode, byte alarmIntensity, byte alarmDuration,
                                     byte alarmStop) {
        boolean spaceAvailable = false;
        if (service != null) {
            service.setAlarmFunctions(alarmBuzzNumber, synchronization, dismissalBarcode, alarmIntensity, alarmDuration, alarmStop);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;
    }

    /**
     * Always requests the CURRENT_TIME_SYNC read type; the return value follows the
     * mConnectionState == 5 rule.
     */
    public boolean setRtcTime() {
        boolean spaceAvailable = false;
        if (service != null) {
            service.setRtcTime(BluetoothLeService.RtcReadType.CURRENT_TIME_SYNC);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;
    }

    public boolean setRepeatingAlarmTime(int alarmEnable, int sunRepeatEnable, int sunHour, int sunMinute, int satRepeatEnable, int satHour, int satMinute) {
        boolean spaceAvailable = false;
        if (service != null) {
            service.setRepeatingAlarmTime(alarmEnable, sunRepeatEnable, sunHour, sunMinute, satRepeatEnable, satHour, satMinute);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;
    }

    public boolean setAlarmTime(int sundayAlarmSetDay, int sundayAlarmSetMinute,
                                int sundayAlarmHour, int sundayAlarmMinute,
                                int saturdayAlarmHour, int saturdayAlarmMinute) {
        boolean spaceAvailable = false;
        if (service != null) {
            service.setAlarmTime(sundayAlarmSetDay, sundayAlarmSetMinute, sundayAlarmHour, sundayAlarmMinute, saturdayAlarmHour, saturdayAlarmMinute);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;
    }

    public boolean saveValue(int mUnit, boolean isRoutine, int mIntensity) {
        boolean spaceAvailable = false;
        if (service != null) {
            Log.i("test", "in save zap");

            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }

        return spaceAvailable;
    }

    /**
     * Forwards the flag byte and settings object to takeMovementAndClickActionNew; the result
     * follows the mConnectionState == 5 rule.
     */
    public boolean takeHandMovementAndDoubleClickActionNew(byte enableDisableAuto, LanrarexSettings lanrarexSettingInfo) {
        boolean spaceAvailable = false;
        if (service != null) {
            Log.i("test", "in take hand movement action NEW");
            service.takeMovementAndClickActionNew(enableDisableAuto, lanrarexSettingInfo);
            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }
        return spaceAvailable;

    }

    /**
     * stopForeground(true) takes the service out of the foreground and removes its notification;
     * this method does not call stopSelf or stopService.
     */
    public void stopService() {
        if (service != null) {
            service.stopForeground(true);
        }
    }

    /**
     * Hands the period to writePollingPeriod; the result follows the mConnectionState == 5 rule.
     */
    public boolean writeBatteryPoolingPeriod(int period) {
        boolean spaceAvailable = false;
        if (service != null) {
            Log.i("test", "in writing poling period");
            service.writePollingPeriod(period);

            if (service.mConnectionState == 5)
                spaceAvailable = true;
        }

        return spaceAvailable;
    }

    public void tryReconnecting(boolean withUi, boolean checkForUpdate,
                                boolean onlyIfLastDeviceExists) {
        if (service != null)
            service.tryReconnect(withUi, checkForUpdate, onlyIfLastDeviceExists);
        else
            Log.i(TAG, "service is null while retrying");
    }

    public void lockUnlockDevice(boolean isLock) {
        // Copies the field into a local, so the null check and the call use the same reference
        // even if unregisterService runs between them.
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.lockUnlockDevice(isLock);
        }
    }

    public void enableZapValueNotification() {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.enableZapValueNotification();
        }
    }

    public void enableNotificationLanrarex2(UUID notificationCharacteristic) {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.enableNotificationLanrarex2(notificationCharacteristic);
        }
    }

    //for Zap Type
    public void enablePushButtonNotification() {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.enablePushButtonNotification();
        }
    }

    public void enableNotificationOnLanrarex2(UUID notificationCharacteristic) {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.enableNotificationOnLanrarex2(notificationCharacteristic);
        }
    }

    public void disableNotificationOnLanrarex2(UUID disableNotificationCharacteristic) {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.disableNotificationOnLanrarex2(disableNotificationCharacteristic);
        }
    }

    public void writeDataInLanrarex2(UUID characteristic, byte[] data) {
        BluetoothLeService service = getInstance().service;

        if (service != null) {
            service.writeDataInLanrarex2(characteristic, data);
        }
    }

    /**
     * Returns false without a service; otherwise the service's isDeviceConnected decides.
     */
    public boolean isConnected() {
        boolean isConnected = false;

        if (service != null)
            isConnected = service.isDeviceConnected();

        return isConnected;
    }

    public int getCurrentBluetoothState() {
        if (service == null) {
            return 0;
        }
        return service.getCurrentBluetoothState();
    }

    public void setAutoSleepState(boolean isAutoSleepEnabled) {
        if (service != null) {
            service.setAutoSleepState(isAutoSleepEnabled);
        }
    }

    public void hardResetDevice() {
        if (service != null) {
            service.hardResetDevice();
        }

    }

    /**
     * Returns a fresh default LanrarexSettings when no service is registered, so callers get an
     * object instead of null in that case; changes made to that default reach no service.
     */
    public LanrarexSettings getLanrarexSettingObj() {
        if (service != null) {
            return service.getLanrarexSettings();
        }
        return new LanrarexSettings();
    }

    public void justReadHandMovementChrac() {
        if (service != null) {
            service.justReadHandMovementChrac();
        }
    }

    public void setLanrarexSettingObj(LanrarexSettings mLanrarexSettings) {
        if (service != null) {
            service.setLanrarexSettingObj(mLanrarexSettings);
        }
    }

    public void enableSleepTracking(){
        if (service != null) {
            service.enableSleepTracking();
        }
    }

    public void disableSleepTracking(){
        if (service != null) {
            service.disableSleepTracking();
        }
    }


    public void readSleepData(AutomaticReadDataUtils.AutoDataType autoDataType) {
        if (service != null)
            service.readSleepData(autoDataType);
    }

    public void readRTCValue() {
        if (service != null)
            service.readRTCValue();
    }

    public void readDeviceDataLanrarex2(AutomaticReadDataUtils.AutoDataType autoDataType, BluetoothLeService.ReadDataTypeLanrarex2 readDataTypeLanrarex2) {
        if (service != null)
            service.readDeviceDataLanrarex2(autoDataType, readDataTypeLanrarex2);
    }

    /**
     * Unlike getLanrarexSettingObj, this returns null when no service is registered, so callers
     * must check the result.
     */
    public BleDevice getCurrentDevice() {
        if (service != null) {
            return service.getCurrentDevice();
        }
        return null;
    }

    //for Zap Type
    public void setButtonStimulusLanrarex2(byte[] zapValue) {
        if (service != null) {
            service.setButtonStimulusLanrarex2(zapValue);
        }
    }

    //for Zap Type
    public void readButtonStimulusLanrarex2() {
        if (service != null) {
            service.readButtonStimulusLanrarex2();
        }
    }

    public void readZapLogsData() {
        if (service != null) {
            service.readZapLogsCount();
        }
    }

    /**
     * Returns an empty string when no service is registered.
     */
    public String getLanrarex2Name() {
        if (service != null) {
            return service.getLanrarex2Name();
        }
        return "";
    }

    public void refreshGattServices() {
        if (service != null) {
            service.refreshGattServices();
        }
    }

}
