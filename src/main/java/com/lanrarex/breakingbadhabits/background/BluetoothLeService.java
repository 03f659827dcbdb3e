/*
 * Runs as a foreground service that owns the one connection to the wearable. A connection starts
 * either from tryReconnect, a timed scan for the saved address, or from sendPairRequest. Both
 * paths go through connect, which sets state 3, and then onConnected, which sets 5 once SweetBlue
 * reports the device initialized. Each state change goes through setState, which tells
 * ServiceCallbackRegistrar and redraws the ongoing notification. All device replies and
 * notifications pass through listener into handleData, which stores values and sends them out as
 * local broadcasts, EventBus events and callbacks. Writes go through write, which drops them
 * unless the device is connected.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleDeviceState;
import com.idevicesinc.sweetblue.BleManager;
import com.lanrarex.breakingbadhabits.AutomaticReadDataUtils;
import com.lanrarex.breakingbadhabits.BCDUtils;
import com.lanrarex.breakingbadhabits.Lanrarex2Utilities;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.FirmwareResult;
import com.lanrarex.breakingbadhabits.api.UserDataParam;
import com.lanrarex.breakingbadhabits.api.UserDataParamWithoutZap;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamMain;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataParamWithoutZapMain;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.UserDataResponseV2;
import com.lanrarex.breakingbadhabits.api.model.Device;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.interfaces.AutoSleepInterface;
import com.lanrarex.breakingbadhabits.interfaces.StepsCountInterface;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;
import com.lanrarex.breakingbadhabits.model.SleepData;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;
import com.lanrarex.breakingbadhabits.model.event.DiagnosticDataReadCallBack;
import com.lanrarex.breakingbadhabits.model.event.OnEnergyLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.OnLanrarexNameRead;
import com.lanrarex.breakingbadhabits.model.event.OnScanningForDevicesEvent;
import com.lanrarex.breakingbadhabits.model.event.OnStartOtaEvent;
import com.lanrarex.breakingbadhabits.model.event.OnStepLogReadEvent;
import com.lanrarex.breakingbadhabits.model.event.ShowHideProgressOverlayEvent;
import com.lanrarex.breakingbadhabits.model.event.StopwatchTimerStateEvent;
import com.lanrarex.breakingbadhabits.ui.AlarmSettingsActivity;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.utils.BluetoothUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The device service: scans for, pairs with, connects to, reads and writes the wearable through SweetBlue, and
 * reports to the app through ServiceCallbackRegistrar, the local broadcasts and EventBus.
 * Connection states: 0 disconnected, 2 bluetooth off, 3 connecting, 5 ready.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BluetoothLeService";
    /**
     * If tryReconnect's scan finds no matching device within these 7 seconds, its timer stops the
     * scan.
     */
    private static final long SCAN_PERIOD = 7000;
    /**
     * startForeground and each setState refresh use the same id, so a state update replaces the
     * ongoing notification rather than adding a second one.
     */
    private static final int NOTIFICATION_ID = 7;
    private static final String CHANNEL_ID = "com.lanrarex.breakingbadhabits_device";

    public enum ReadDataTypeLanrarex2 {
        SLEEP_TRACKING, ENERGY, STEP, DIAGNOSTIC
    }

    public enum DeviceActionType {
        PERFORM, SAVE
    }

    public enum RtcReadType {
        CURRENT_TIME_SYNC
    }

    /**
     * Public and static so any caller can tell a scan is under way. tryReconnect sets it and
     * stopBackgroundScanning clears it. While it is true, further tryReconnect calls return at
     * once.
     */
    public static boolean isBackgroundScanning = false;
    /**
     * Static so a screen can register before the service exists. handleData pushes live step and
     * energy totals to it only when it is set.
     */
    private static StepsCountInterface stepsCountInterface;
    /**
     * Set in onCreate and cleared in onDestroy. The static helpers vibrateDeviceAfterAlarmSave and
     * sendUserData reach the running service through it; with no service, they skip the
     * device-specific parts.
     */
    private static BluetoothLeService instance;

    /**
     * Holds one of the states listed above. isDeviceConnected also checks the device itself, so 5
     * alone does not prove a live link.
     */
    public int mConnectionState = 0;
    /**
     * The device last connected or being connected. A dropped link leaves it set; only
     * resetBluetooth clears it, and a new connect replaces it.
     */
    private BleDevice currentDevice;
    /**
     * The device's settings as last read or written. writeSettings sends exactly these values, so
     * a change made through getLanrarexSettings reaches the device only on the next writeSettings.
     */
    private LanrarexSettings lanrarexSettings = new LanrarexSettings();
    private String lanrarex2Name = "";
    private long latestStepsCount = 0;
    private double latestEnergyValue = 0;
    /**
     * Remembered by readSleepData, so that a failure reported later by autoSleepInterface is
     * routed to the right read-failed event.
     */
    private AutomaticReadDataUtils.AutoDataType currentReadType;

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so that static callers find the service while it is still starting up.
        instance = this;
        ServiceCallbackRegistrar.getInstance().registerService(this);
        // Local broadcasts stay inside the app. These two receivers let screens ask for a connect
        // or a stimulus without binding to the service.
        LocalBroadcastManager.getInstance(this).registerReceiver(connectReceiver, new IntentFilter("connect-lanrarex-broadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(sendStimuliReceiver, new IntentFilter("broadcast_send_stimuli"));
        // The adapter's state change is a system broadcast, so it is registered on the context and
        // unregistered the same way in onDestroy.
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Posting the notification makes this a foreground service. It shows the connection state
        // and carries the stimulus buttons.
        startForeground(NOTIFICATION_ID, buildNotification());
        // the phone's Bluetooth already off at the start is state 2, as when it goes off later
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            setState(2);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isDeviceConnected()) {
            // No UI, a firmware check once connected, and nothing at all when no device address
            // was ever saved.
            tryReconnect(false, true, true);
        }
        // START_STICKY asks Android to recreate the service after killing it. The recreated
        // service runs the reconnect attempt above again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sendStimuliReceiver);
        unregisterReceiver(bluetoothStateReceiver);
        // Ends the link so the device is not left held by a service that is going away.
        if (currentDevice != null) {
            currentDevice.disconnect();
        }
        // The registrar is told before instance is cleared, so callbacks stop being routed here
        // before static callers lose the service.
        ServiceCallbackRegistrar.getInstance().unregisterService();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null because screens reach the service through ServiceCallbackRegistrar and the static
        // instance, not by binding.
        return null;
    }

    /**
     * Rebuilt on each setState so the text follows the connection: it reads Connected only while
     * isDeviceConnected holds.
     */
    private Notification buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android treats a repeat create with the same id as an update of the existing
            // channel, so each rebuild keeps one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lanrarex device", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Lanrarex")
                .setContentText(isDeviceConnected() ? "Connected" : "Not connected")
                .setContentIntent(open)
                .addAction(0, "Beep", receiverIntent(StimuliReceiver.SEND_BEEP_ACTION))
                .addAction(0, "Vibrate", receiverIntent(StimuliReceiver.SEND_VIBRATION_ACTION))
                .addAction(0, "Zap", receiverIntent(StimuliReceiver.SEND_ZAP_ACTION))
                .build();
    }

    private PendingIntent receiverIntent(String action) {
        Intent intent = new Intent(this, StimuliReceiver.class).setAction(action);
        // The request code comes from the action string, so each of the three actions gets its own
        // code.
        return PendingIntent.getBroadcast(this, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * All state changes in this class come through here. The registrar hears the new value first,
     * then the notification is redrawn with it.
     */
    private void setState(int state) {
        mConnectionState = state;
        ServiceCallbackRegistrar.getInstance().onServiceStatusChanged(state);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, buildNotification());
    }

    private final BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A screen's connect request skips the firmware check and needs a saved address; with
            // none saved it does nothing.
            tryReconnect(true, false, true);
        }
    };

    /** The phone's Bluetooth: off is state 2; back on, the service is disconnected until it connects again. */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int adapterState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (adapterState == BluetoothAdapter.STATE_OFF) {
                setState(2);
            } else if (adapterState == BluetoothAdapter.STATE_ON && mConnectionState == 2) {
                setState(0);
            }
        }
    };

    /** Extras: send_stimuli_type (Alarm.AlarmStimuliType ordinal: VIB, BEEP, ZAP), send_stimuli_strength. */
    private final BroadcastReceiver sendStimuliReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras mean a vibration at 100.
            int type = intent.getIntExtra("send_stimuli_type", Alarm.AlarmStimuliType.VIB.ordinal());
            int strength = intent.getIntExtra("send_stimuli_strength", 100);
            // Vibrate (2) is the default, covering VIB and any other ordinal. BEEP maps to 0 and
            // ZAP to 1, the command codes takeDeviceAction expects.
            int command = 2;
            if (type == Alarm.AlarmStimuliType.BEEP.ordinal()) {
                command = 0;
            } else if (type == Alarm.AlarmStimuliType.ZAP.ordinal()) {
                command = 1;
            }
            // The broadcast's strength becomes the intensity argument and the count is fixed at 1.
            // For example, a ZAP at 60 builds getStimulusBytes(ZAP_REQ, "", 60, 1) and writes it
            // at once.
            takeDeviceAction(command, 1, 640, 640, strength, DeviceActionType.PERFORM, false);
        }
    };

    // ---------------------------------------------------------------- scanning, pairing, connecting

    public void sendPairRequest(BleDevice device) {
        Log.i(TAG, "pair request for " + device.getMacAddress());
        // A different device already held is disconnected first, so only one link is kept. Pairing
        // the same device again just calls connect on it once more.
        if (currentDevice != null && currentDevice != device) {
            currentDevice.disconnect();
        }
        // A pairing always asks for the firmware check once connected.
        connect(device, true);
    }

    public void tryReconnect(boolean withUi, final boolean checkForUpdate, boolean onlyIfLastDeviceExists) {
        final String address = Utilities.readDeviceBackupAddress(this);
        // An already connected device only re-announces state 5, which also redraws the
        // notification; no scan starts.
        if (isDeviceConnected()) {
            setState(5);
            return;
        }
        // With onlyIfLastDeviceExists set, a missing or empty saved address ends the call.
        // Otherwise the scan takes the first device it sees.
        if (onlyIfLastDeviceExists && (address == null || address.isEmpty())) {
            return;
        }
        // A scan already running wins. This call is not queued behind it and simply returns.
        if (isBackgroundScanning) {
            return;
        }
        isBackgroundScanning = true;
        // Screens hear on EventBus that the scan started. stopBackgroundScanning posts the
        // matching end.
        EventBus.getDefault().post(new OnScanningForDevicesEvent(true));
        final BleManager manager = BleManager.get(this);
        // A one-element array lets the scan listener and the timer, both anonymous classes, share
        // and change the same flag.
        final boolean[] found = {false};
        manager.startScan(new BleManager.DiscoveryListener() {
            @Override
            public void onEvent(DiscoveryEvent e) {
                // Only discovered or rediscovered events count, and only the first match. With a
                // saved address only that device matches; with none, any device does.
                if ((e.was(LifeCycle.DISCOVERED) || e.was(LifeCycle.REDISCOVERED)) && !found[0]
                        && (address == null || address.isEmpty() || address.equals(e.device().getMacAddress()))) {
                    // Set before stopping and connecting, so a later event from the same scan
                    // cannot start a second connect.
                    found[0] = true;
                    manager.stopScan();
                    stopBackgroundScanning();
                    connect(e.device(), checkForUpdate);
                }
            }
        });
        // After SCAN_PERIOD the timer runs on the main looper. If the scan already found its
        // device, the timer does nothing, so only a fruitless scan is stopped here.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!found[0]) {
                    manager.stopScan();
                    stopBackgroundScanning();
                    // a device that connected meanwhile stays connected; the phone's Bluetooth off (2) stays off
                    if (!isDeviceConnected() && mConnectionState != 2) {
                        setState(0);
                    }
                }
            }
        }, SCAN_PERIOD);
    }

    /**
     * Both ends of tryReconnect's scan, a match or the timeout, clear the flag here and tell the
     * screens that scanning has stopped.
     */
    private void stopBackgroundScanning() {
        isBackgroundScanning = false;
        EventBus.getDefault().post(new OnScanningForDevicesEvent(false));
    }

    /**
     * The device is recorded as current before the state change, so listeners told of state 3
     * already see it. The state listener tells a failed attempt from a later drop by the state:
     * DISCONNECTED while still at 3 means the connect never succeeded.
     */
    private void connect(final BleDevice device, final boolean checkForUpdate) {
        currentDevice = device;
        setState(3);
        device.connect(new BleDevice.StateListener() {
            @Override
            public void onEvent(StateEvent e) {
                // INITIALIZED is SweetBlue's state for a link that is up and set up; the reads and
                // writes in onConnected start from here.
                if (e.didEnter(BleDeviceState.INITIALIZED)) {
                    onConnected(checkForUpdate);
                } else if (e.didEnter(BleDeviceState.DISCONNECTED) && mConnectionState == 3) {
                    // only a connect that fails is a pairing failure
                    ServiceCallbackRegistrar.getInstance().onPairingFailure("Could not connect to your Lanrarex.");
                    setState(0);
                } else if (e.didEnter(BleDeviceState.DISCONNECTED) && mConnectionState != 2) {
                    // a link that drops is disconnected, unless the phone's Bluetooth went off (2 stays)
                    setState(0);
                }
            }
        });
    }

    private void onConnected(boolean checkForUpdate) {
        Log.i(TAG, "connected to " + currentDevice.getMacAddress());
        // State 5 must come first, since every read and write below goes through
        // isDeviceConnected.
        setState(5);
        // Recorded for automatic sleep only when the scan record shows a Lanrarex S.
        if (checkIfLanrarexS()) {
            SharedPrefUtils.saveAutoSleepLanrarexEverConnected(this, true);
        }
        ServiceCallbackRegistrar.getInstance().onPairingSuccess();
        BluetoothUtils.checkIfConnectedAfterLastPairNowClicked(this);
        // Timer and alarm notifications go to the shared listener, so handleData sees stopwatch
        // and alarm changes as they happen.
        currentDevice.enableNotify(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2, listener);
        currentDevice.enableNotify(LanrarexGattAttributes.ALARM_INFO_CHARACTERISTIC_LANRAREX2, listener);
        // Each connect sets the device clock from the phone's clock.
        setRtcTime(RtcReadType.CURRENT_TIME_SYNC);
        readAlarmState();
        readCharacteristicLanrarex2(LanrarexGattAttributes.FIRMWARE_REVISION_ATTRIBUTE_LANRAREX2);
        readCharacteristicLanrarex2(LanrarexGattAttributes.HARDWARE_REVISION_ATTRIBUTE_LANRAREX2);
        readCharacteristicLanrarex2(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2);
        readCharacteristicLanrarex2(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC_LANRAREX2);
        readCharacteristicLanrarex2(LanrarexGattAttributes.AUTO_DATA_EVENT_LANRAREX2);
        // reads come back in the order they were asked for: the name is the last one; with the firmware known, the
        // pairing is recorded as sign-in records a device the account has (a Shock Clock is not a Lanrarex), and the
        // update check asks about the device the server then holds
        currentDevice.read(UUID.fromString(LanrarexGattAttributes.Device_Name_UUID), new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                // Handled like any other read first, so the name is stored and broadcast before
                // the server sync.
                listener.onEvent(e);
                Utilities.saveIsEverAnyLanrarexConnected(BluetoothLeService.this, true);
                // Set to true unless Utilities reports a Shock Clock.
                Utilities.saveIsEverLanrarexConnected(BluetoothLeService.this, !Utilities.isShockClock(BluetoothLeService.this));
                // The firmware check runs only when this connect asked for it, and only after the
                // server has answered, whether the send succeeded or failed.
                sendUserData(BluetoothLeService.this, currentDevice.getMacAddress(), true, false, checkForUpdate ? new Runnable() {
                    @Override
                    public void run() {
                        checkForFirmwareUpdate();
                    }
                } : null);
                // Reported as soon as the sync has been sent, not when the server answers.
                ServiceCallbackRegistrar.getInstance().onDoneReading();
            }
        });
    }

    /**
     * Forgets the device and its settings and drops to state 0. The saved backup address is kept,
     * so a later tryReconnect can still find the device.
     */
    public void resetBluetooth(boolean withUi) {
        if (currentDevice != null) {
            currentDevice.disconnect();
        }
        currentDevice = null;
        lanrarexSettings = new LanrarexSettings();
        setState(0);
        // Screens keep the last saved battery level but see the device as not connected.
        EventBus.getDefault().post(new BatteryLifeChangedEvent(Utilities.getLastBatteryLevel(this), false));
    }

    /**
     * Drops and reconnects the same device without the firmware check, so onConnected's setup runs
     * again once it is initialized.
     */
    public void refreshGattServices() {
        if (currentDevice != null) {
            BleDevice device = currentDevice;
            device.disconnect();
            connect(device, false);
        }
    }

    public int getState() {
        return mConnectionState;
    }

    /**
     * Returns the same value as getState.
     */
    public int getCurrentBluetoothState() {
        return mConnectionState;
    }

    /**
     * Requires state 5 and a current device that SweetBlue still reports as INITIALIZED. For
     * example, right after resetBluetooth currentDevice is null and this is false.
     */
    public boolean isDeviceConnected() {
        return mConnectionState == 5 && currentDevice != null && currentDevice.is(BleDeviceState.INITIALIZED);
    }

    public BleDevice getCurrentDevice() {
        return currentDevice;
    }

    /** A Lanrarex S (the second generation) advertises its own service UUID. */
    public boolean checkIfLanrarexS() {
        // Without a current device there is no scan record to check.
        if (currentDevice == null) {
            return false;
        }
        // A null UUID list counts as not a Lanrarex S.
        List<UUID> uuids = Utilities.parseUUIDs(currentDevice.getScanRecord());
        return uuids != null && uuids.contains(UUID.fromString(LanrarexGattAttributes.FILTER_FOR_LANRAREX_S));
    }

    public String getLanrarex2Name() {
        return lanrarex2Name;
    }

    /**
     * Returns the live object, so changes a caller makes through it are what writeSettings sends
     * next.
     */
    public LanrarexSettings getLanrarexSettings() {
        return lanrarexSettings;
    }

    public void setLanrarexSettingObj(LanrarexSettings settings) {
        lanrarexSettings = settings;
    }

    public long getLatestStepsCount() {
        return latestStepsCount;
    }

    public double getLatestEnergyValue() {
        return latestEnergyValue;
    }

    /**
     * Static so it can be set before the service runs. handleData reads it on each live-data
     * update.
     */
    public static void setStepsCountInterface(StepsCountInterface stepsInterface) {
        stepsCountInterface = stepsInterface;
    }

    // ---------------------------------------------------------------- reads, writes and what comes back

    private void write(UUID characteristic, byte[] data) {
        // Writes are fire-and-forget. When not connected, the bytes are only logged and lost, with
        // no retry and nothing returned to the caller.
        if (isDeviceConnected()) {
            Log.i(TAG, "write " + characteristic + " " + Lanrarex2Utilities.bytesToHex(data));
            currentDevice.write(characteristic, data);
        } else {
            Log.i(TAG, "not connected, dropped write to " + characteristic);
        }
    }

    /** Everything the device sends back (reads and notifications) comes through here. */
    private final BleDevice.ReadWriteListener listener = new BleDevice.ReadWriteListener() {
        @Override
        public void onEvent(ReadWriteEvent e) {
            // Failed reads and null data stop here and are only logged.
            if (!e.wasSuccess() || e.data() == null) {
                Log.i(TAG, "read failed " + e.charUuid());
                return;
            }
            handleData(e.charUuid(), e.data(), e.isNotification());
        }
    };

    /**
     * Dispatches on the characteristic UUID, so at most one branch runs per event; a UUID that
     * matches none is dropped. The timer branch acts only on notifications, and the training and
     * alarm branches only when enough bytes arrived.
     */
    private void handleData(UUID uuid, byte[] data, boolean isNotification) {
        if (uuid.equals(LanrarexGattAttributes.FIRMWARE_REVISION_ATTRIBUTE_LANRAREX2)) {
            // The firmware text is saved before the broadcast, so a screen reacting to it reads
            // the new value from Utilities.
            Utilities.saveFirmwareVersion(this, asText(data));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("firmware-version-broadcast")
                    .putExtra("firmware_version", asText(data)));
        } else if (uuid.equals(LanrarexGattAttributes.HARDWARE_REVISION_ATTRIBUTE_LANRAREX2)) {
            Utilities.saveHardwareVersion(this, asText(data));
        } else if (uuid.equals(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC_LANRAREX2)) {
            // The level is the first byte read unsigned; for example, 0x5A gives 90.
            int level = data[0] & 0xFF;
            Utilities.saveLastBatteryLevel(this, level);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("battery-level-broadcast").putExtra("battery_level", level));
            EventBus.getDefault().post(new BatteryLifeChangedEvent(level, isDeviceConnected()));
        } else if (uuid.equals(UUID.fromString(LanrarexGattAttributes.Device_Name_UUID))) {
            // Kept for getLanrarex2Name and announced both as a local broadcast and on EventBus.
            lanrarex2Name = asText(data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("device-name-broadcast").putExtra("device_name", lanrarex2Name));
            EventBus.getDefault().post(new OnLanrarexNameRead(lanrarex2Name));
        } else if (uuid.equals(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2)) {
            // The read replaces the settings object as a whole, so changes made through
            // getLanrarexSettings and not yet written are overwritten.
            lanrarexSettings = LanrarexSettings.readByte(data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("hand-movement-broadcast")
                    .putExtra("hand_movement_value", data[0] & 0xFF));
        } else if (uuid.equals(LanrarexGattAttributes.PUSH_BUTTON_CHARACTERISTIC_LANRAREX2)) {
            // the button's stimulus as getStimulusBytes lays it out: {count + 128, intensity}
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("shock-status-broadcast")
                    .putExtra("shock-count-", data[0] & 0x0F)
                    .putExtra("shock-btn-strength", data[1] & 0xFF)
                    .putExtra("shock-is_notification", isNotification));
        } else if (uuid.equals(LanrarexGattAttributes.AUTO_DATA_EVENT_LANRAREX2)) {
            // live totals of the day: steps then energy, each 4 bytes little-endian
            latestStepsCount = littleEndian(data, 0);
            // Each total is assembled low byte first: steps bytes 10 27 00 00 give 0x2710, which
            // is 10000. Energy is the same kind of 4-byte integer widened to double, so it has no
            // fractional part.
            latestEnergyValue = littleEndian(data, 4);
            // The fields keep both values for the getters; the interface is told only when one is
            // registered.
            if (stepsCountInterface != null) {
                stepsCountInterface.updateStepsCount(StepsCountInterface.StepEnergyDataType.STEP, latestStepsCount);
                stepsCountInterface.updateStepsCount(StepsCountInterface.StepEnergyDataType.ENERGY, latestEnergyValue);
            }
        } else if (uuid.equals(LanrarexGattAttributes.TIMER_CHARACTERISTIC_LANRAREX2) && isNotification) {
            // StopwatchTimerBLEUtils opcodes: 0x01-0x04 stopwatch (0x02 stop), 0x05-0x08 countdown (0x06 stop)
            int opcode = data[0] & 0xFF;
            // Opcodes 0x01 to 0x04 belong to the stopwatch and anything higher to the countdown.
            boolean isStopwatch = opcode <= 0x04;
            // Stop opcodes are reported as 0. For example, 0x06 gives (0, countdown), while 0x05
            // is passed on as 5.
            EventBus.getDefault().post(new StopwatchTimerStateEvent(opcode == 0x02 || opcode == 0x06 ? 0 : opcode, isStopwatch));
        } else if (uuid.equals(LanrarexGattAttributes.TRAINING_DATA_CHARACTERISTIC) && data.length >= 6) {
            // Three signed 16-bit values from bytes 0-1, 2-3 and 4-5, each low byte first. The
            // short cast turns FF FF into -1.
            ServiceCallbackRegistrar.getInstance().onNewDataUpdate((short) littleEndian(data, 0, 2),
                    (short) littleEndian(data, 2, 2), (short) littleEndian(data, 4, 2));
        } else if (uuid.equals(LanrarexGattAttributes.ALARM_INFO_CHARACTERISTIC_LANRAREX2) && data.length >= 4) {
            // the alarm application's state: key 8, event 2 (ringing), state 0
            ServiceCallbackRegistrar.getInstance().onAlarmStatusChanged(data[0] & 0xFF, data[1] & 0xFF, data[2] & 0xFF, data[3] & 0xFF, data);
        } else if (uuid.equals(LanrarexGattAttributes.READ_TIME_CHARACTERISTIC_LANRAREX2)) {
            // The device clock is only logged here.
            Log.i(TAG, "device clock " + BCDUtils.BCDtoString(data));
        }
    }

    /**
     * trim removes every character up to U+0020 from both ends, including NUL padding and line
     * breaks.
     */
    private static String asText(byte[] data) {
        return new String(data, StandardCharsets.UTF_8).trim();
    }

    private static long littleEndian(byte[] data, int offset) {
        return littleEndian(data, offset, 4);
    }

    /**
     * Reads length bytes starting at offset, highest first, so the byte at offset ends up lowest.
     * Bytes past the array's end count as 0: {0x34, 0x12} read with length 4 gives 0x1234.
     */
    private static long littleEndian(byte[] data, int offset, int length) {
        long value = 0;
        for (int i = length - 1; i >= 0; i--) {
            value = (value << 8) | (offset + i < data.length ? data[offset + i] & 0xFF : 0);
        }
        return value;
    }

    /**
     * Parses the string first, so every description, including the two that are remapped, must be
     * a valid UUID string. The two older descriptions are then mapped to their Lanrarex 2
     * characteristics.
     */
    public void readCharacteristic(String description) {
        UUID uuid = UUID.fromString(description);
        // the Lanrarex S keeps its settings (hand movement, double tap...) in one characteristic
        if (description.equals(LanrarexGattAttributes.CHARACTER_HAND_MOVEMENT)) {
            uuid = LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2;
        } else if (description.equals(LanrarexGattAttributes.SHOCK)) {
            uuid = LanrarexGattAttributes.PUSH_BUTTON_CHARACTERISTIC_LANRAREX2;
        }
        readCharacteristicLanrarex2(uuid);
    }

    public void readCharacteristicLanrarex2(UUID characteristic) {
        // When not connected, the read is skipped without any callback, so a caller waiting for
        // the reply hears nothing.
        if (isDeviceConnected()) {
            currentDevice.read(characteristic, listener);
        }
    }

    /**
     * Refreshes the settings without a broadcast, unlike a read through listener, which also sends
     * hand-movement-broadcast.
     */
    public void justReadHandMovementChrac() {
        if (isDeviceConnected()) {
            currentDevice.read(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2, new BleDevice.ReadWriteListener() {
                @Override
                public void onEvent(ReadWriteEvent e) {
                    if (e.wasSuccess() && e.data() != null) {
                        lanrarexSettings = LanrarexSettings.readByte(e.data());
                    }
                }
            });
        }
    }

    public void writeDataInLanrarex2(UUID characteristic, byte[] data) {
        write(characteristic, data);
    }

    public void enableNotificationLanrarex2(UUID characteristic) {
        enableNotificationOnLanrarex2(characteristic);
    }

    public void enableNotificationOnLanrarex2(UUID characteristic) {
        if (isDeviceConnected()) {
            currentDevice.enableNotify(characteristic, listener);
        }
    }

    public void disableNotificationOnLanrarex2(UUID characteristic) {
        // Disabling needs only a current device, not a live connection.
        if (currentDevice != null) {
            currentDevice.disableNotify(characteristic);
        }
    }

    public void enablePushButtonNotification() {
        enableNotificationOnLanrarex2(LanrarexGattAttributes.PUSH_BUTTON_CHARACTERISTIC_LANRAREX2);
    }

    public void enableZapValueNotification() {
        enablePushButtonNotification();
    }

    // ---------------------------------------------------------------- stimuli

    /**
     * command: 0 beep, 1 zap, 2 vibrate, 3 led; strength is the count (the colour for the led) and dutyCycle the
     * intensity. SAVE stores a zap as the stimulus of the device's button instead of giving it.
     */
    public void takeDeviceAction(int command, int strength, int onDuration, int offDuration, int dutyCycle,
                                 DeviceActionType actionType, boolean async) {
        byte[] bytes;
        UUID characteristic;
        // Each command picks both the request kind for getStimulusBytes and the characteristic the
        // bytes go to.
        switch (command) {
            case 0:
                bytes = Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.BEEP_REQ, "", dutyCycle, strength);
                characteristic = LanrarexGattAttributes.BEEP_UUID_LANRAREX2;
                break;
            case 1:
                bytes = Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.ZAP_REQ, "", dutyCycle, strength);
                characteristic = LanrarexGattAttributes.ZAP_UUID_LANRAREX2;
                break;
            case 3:
                // The LED colour goes as eight hex digits with the count fixed at 1. For example,
                // strength 0xFF0000 becomes "00FF0000".
                bytes = Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.LED_REQ, String.format("%08X", strength), dutyCycle, 1);
                characteristic = LanrarexGattAttributes.LED_UUID_LANRAREX2;
                break;
            default:
                // Command 2 and any unknown code vibrate.
                bytes = Lanrarex2Utilities.getStimulusBytes(Lanrarex2Utilities.VIB_REQ, "", dutyCycle, strength);
                characteristic = LanrarexGattAttributes.VIB_UUID_LANRAREX2;
                break;
        }
        // SAVE writes whatever bytes the command built to the button characteristic, so a beep or
        // vibration is stored the same way as a zap.
        if (actionType == DeviceActionType.SAVE) {
            setButtonStimulusLanrarex2(bytes);
        } else {
            write(characteristic, bytes);
        }
    }

    public void setButtonStimulusLanrarex2(byte[] zapValue) {
        write(LanrarexGattAttributes.PUSH_BUTTON_CHARACTERISTIC_LANRAREX2, zapValue);
    }

    public void readButtonStimulusLanrarex2() {
        // The reply comes back through listener and goes out as shock-status-broadcast.
        readCharacteristicLanrarex2(LanrarexGattAttributes.PUSH_BUTTON_CHARACTERISTIC_LANRAREX2);
    }

    /** A stimulus script (UtilHelper: "PB" header and the decoded Z85 body) goes to the application download. */
    public void sendStimulsScript(List<Byte> script) {
        // The whole script goes out as one write; its length is not checked here.
        write(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2, toArray(script));
    }

    /**
     * Static so alarm screens can call it without a service reference. Nothing happens when the
     * service is not running. It sends one vibration at intensity 50.
     */
    public static void vibrateDeviceAfterAlarmSave() {
        if (instance != null) {
            instance.takeDeviceAction(2, 1, 640, 640, 50, DeviceActionType.PERFORM, false);
        }
    }

    /**
     * Unboxes each Byte in order, so the list must hold no null elements.
     */
    private static byte[] toArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    // ---------------------------------------------------------------- settings

    private void writeSettings() {
        // Always sends all four settings bytes, indices 0 to 3 of lanrarexSettings. Changing one
        // setting therefore rewrites the other three with their held values.
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The cast keeps the low 8 bits of each value.
            bytes[i] = (byte) lanrarexSettings.getValueToWrite(i);
        }
        write(LanrarexGattAttributes.HAND_DETECTION_CHARACTERISTIC_LANRAREX2, bytes);
    }

    /**
     * Replaces the held settings with the caller's object, which later getLanrarexSettings calls
     * then return, and writes them out.
     */
    public void takeMovementAndClickActionNew(byte enableDisableAuto, LanrarexSettings settings) {
        lanrarexSettings = settings;
        writeSettings();
    }

    public void lockUnlockDevice(boolean isLock) {
        lanrarexSettings.setIsSafePairOn(isLock);
        writeSettings();
    }

    /**
     * Clears the Shock Clock flag and rewrites the settings. The broadcast reports whether the
     * device was connected, which is also whether the write went out.
     */
    public void updateShockClock() {
        lanrarexSettings.setShockClock(false);
        writeSettings();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("shock_clock_update_broadcast")
                .putExtra("shock_clock_update_value", isDeviceConnected()));
    }

    /**
     * The start time is saved only when connected, which matches whether the settings write was
     * sent. The callback gets the same answer.
     */
    public void enableSleepTracking() {
        lanrarexSettings.setIsSleepTrackingOn(true);
        writeSettings();
        if (isDeviceConnected()) {
            Utilities.saveSleepTrackingStartTime(this, Calendar.getInstance().getTimeInMillis());
        }
        ServiceCallbackRegistrar.getInstance().onEnableSleepTrackingResult(isDeviceConnected());
    }

    /** Turning tracking off reads the night the device recorded. */
    public void disableSleepTracking() {
        lanrarexSettings.setIsSleepTrackingOn(false);
        writeSettings();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_toggle"));
        // Reads the SLEEP log right after, so the night is fetched once tracking stops. That read
        // is skipped if another automatic read is already running.
        readSleepData(AutomaticReadDataUtils.AutoDataType.SLEEP);
    }

    public void setAutoSleepState(boolean isAutoSleepEnabled) {
        // One byte: 1 for on, 0 for off.
        write(LanrarexGattAttributes.SLEEP_TRACKING_CHARACTERISTIC_LANRAREX2, new byte[]{(byte) (isAutoSleepEnabled ? 1 : 0)});
    }

    public void writePollingPeriod(int period) {
        // The int is cut to 16 bits before conversion, so 70000 becomes 4464.
        write(UUID.fromString(LanrarexGattAttributes.BATTERY_POOL_PERIOD_CHARACTERISTIC_WRITE), Lanrarex2Utilities.getLittleEndian((short) period));
    }

    /**
     * Resets the settings to a fresh LanrarexSettings and writes them, then sends the delete
     * command to the application control characteristic.
     */
    public void hardResetDevice() {
        lanrarexSettings = new LanrarexSettings();
        writeSettings();
        write(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2, new byte[]{Lanrarex2Utilities.CONTROL_COMMAND_DELETE});
    }

    /** The device clock, BCD: year (2 digits), month, day, hour, minute, second. */
    public void setRtcTime(RtcReadType type) {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. The year keeps its last two digits only.
        int[] fields = {now.get(Calendar.YEAR) % 100, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        byte[] bytes = new byte[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Each field becomes one BCD byte, so 13:05:09 goes out as 0x13, 0x05, 0x09. A zero
            // field is written as 0 without calling DecToBCDArray.
            bytes[i] = fields[i] == 0 ? 0 : BCDUtils.DecToBCDArray(fields[i])[0];
        }
        write(LanrarexGattAttributes.TIME_SET_CHARACTERISTIC_LANRAREX2, bytes);
    }

    public void readRTCValue() {
        readCharacteristicLanrarex2(LanrarexGattAttributes.READ_TIME_CHARACTERISTIC_LANRAREX2);
    }

    // ---------------------------------------------------------------- alarms

    /** Writes the alarm application (Lanrarex2Utilities' packet) to the device; the saving screens show it under way. */
    public void saveAlarmInLanrarexS(List<Alarm> alarmList) {
        // The packet is built first. With no connection it is discarded and the progress indicator
        // never appears.
        byte[] packet = toArray(Lanrarex2Utilities.writeAlarmsForLanrarexS(alarmList, this));
        if (!isDeviceConnected()) {
            Log.i(TAG, "not connected, dropped the alarms");
            return;
        }
        ServiceCallbackRegistrar.getInstance().progressBarIndicator(true, "Saving alarms in your Lanrarex...");
        // Written directly rather than through write so the result can end the progress indicator
        // with Saved or a failure text.
        currentDevice.write(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2, packet, new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                ServiceCallbackRegistrar.getInstance().progressBarIndicator(false, e.wasSuccess() ? "Saved" : "Could not save the alarms.");
            }
        });
    }

    /** Clears the device's alarms and, unless all are to go, writes the enabled alarms and reminders of the database. */
    public void clearAllAlarms(boolean isClearWake, boolean isDeleteAll) {
        // The delete command goes first. Unless everything is to go, the enabled alarms are then
        // rewritten from the database, so the device's list is rebuilt from it.
        write(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2, new byte[]{Lanrarex2Utilities.CONTROL_COMMAND_DELETE});
        if (!isDeleteAll) {
            saveAlarmInLanrarexS(AlarmSettingsActivity.getEnabledAlarmsForLanrarex2(this));
        }
    }

    /** Reads the alarm application back; each alarm is reported as (index, hour, minute, repeat days, name). */
    public void readAlarms() {
        if (!isDeviceConnected()) {
            return;
        }
        // The dump command is written first, then the download characteristic is read, where the
        // dumped alarms are parsed from.
        write(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2, new byte[]{Lanrarex2Utilities.CONTROL_COMMAND_DUMP});
        currentDevice.read(LanrarexGattAttributes.APPLICATION_DOWNLOAD_CHARACTERISTIC_LANRAREX2, new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                if (!e.wasSuccess() || e.data() == null) {
                    return;
                }
                List<Alarm> alarms = Lanrarex2Utilities.parseAlarmData(e.data(), BluetoothLeService.this);
                for (int i = 0; i < alarms.size(); i++) {
                    Alarm alarm = alarms.get(i);
                    String title = alarm.getTitle() == null ? "" : alarm.getTitle();
                    // Each alarm reuses the alarm-state callback: the list index first, then hour,
                    // minute and repeat, with the title's UTF-8 bytes in place of raw data. A null
                    // title is sent as empty.
                    ServiceCallbackRegistrar.getInstance().onAlarmStatusChanged(i, alarm.getHours(), alarm.getMints(),
                            alarm.getIsRepeatAlarm(), title.getBytes(StandardCharsets.UTF_8));
                }
            }
        });
    }

    public void readAlarmState() {
        // The reply goes through listener and is reported only when it has at least four bytes.
        readCharacteristicLanrarex2(LanrarexGattAttributes.ALARM_INFO_CHARACTERISTIC_LANRAREX2);
    }

    public void snoozeTurnOffAlarm(boolean isSnooze) {
        snoozeTurnOffAlarmLanrarex2(isSnooze);
    }

    public void snoozeTurnOffAlarmLanrarex2(boolean isSnooze) {
        // true sends the snooze command, false the stop command.
        write(LanrarexGattAttributes.APPLICATION_CONTROL_CHARACTERISTIC_LANRAREX2,
                new byte[]{isSnooze ? Lanrarex2Utilities.CONTROL_COMMAND_SNOOZE : Lanrarex2Utilities.CONTROL_COMMAND_STOP});
    }

    public void setAlarmFunctions(byte alarmBuzzNumber, byte synchronization, byte dismissalBarcode, byte alarmIntensity,
                                  byte alarmDuration, byte alarmStop) {
        // Six bytes in parameter order, each written as given.
        write(LanrarexGattAttributes.ALARM_INFO_CHARACTERISTIC_LANRAREX2,
                new byte[]{alarmBuzzNumber, synchronization, dismissalBarcode, alarmIntensity, alarmDuration, alarmStop});
    }

    public void setAlarmTime(int sundayAlarmSetDay, int sundayAlarmSetMinute, int sundayAlarmHour, int sundayAlarmMinute,
                             int saturdayAlarmHour, int saturdayAlarmMinute) {
        // Each int is cut to its low byte, so 300 would be sent as 44.
        write(LanrarexGattAttributes.ALARM_TIME_CHARACTERISTIC_LANRAREX2, new byte[]{(byte) sundayAlarmSetDay,
                (byte) sundayAlarmSetMinute, (byte) sundayAlarmHour, (byte) sundayAlarmMinute, (byte) saturdayAlarmHour,
                (byte) saturdayAlarmMinute});
    }

    public void setRepeatingAlarmTime(int alarmEnable, int sunRepeatEnable, int sunHour, int sunMinute, int satRepeatEnable,
                                      int satHour, int satMinute) {
        // Same layout rule: seven values in parameter order, each cut to one byte.
        write(LanrarexGattAttributes.ALARM_TIME_CHARACTERISTIC_LANRAREX2, new byte[]{(byte) alarmEnable,
                (byte) sunRepeatEnable, (byte) sunHour, (byte) sunMinute, (byte) satRepeatEnable, (byte) satHour,
                (byte) satMinute});
    }

    // ---------------------------------------------------------------- logs: sleep, steps, energy, zaps, diagnostics

    public void readSleepData(AutomaticReadDataUtils.AutoDataType autoDataType) {
        // Only one automatic read runs at a time. A call made while one runs returns without any
        // failure event.
        if (AutomaticReadDataUtils.isReadingAutomaticData) {
            return;
        }
        if (!isDeviceConnected()) {
            // When not connected, a failure is reported at once, routed by type.
            readFailed(autoDataType);
            return;
        }
        // Saved before starting, so a failure reported later by autoSleepInterface knows which
        // read it belongs to.
        currentReadType = autoDataType;
        AutomaticReadDataUtils.readAutomaticData(autoDataType, currentDevice, autoSleepInterface, this);
    }

    /**
     * On failure the running flag is cleared, so the next readSleepData is not refused, and the
     * failure is reported for the remembered type.
     */
    private final AutoSleepInterface autoSleepInterface = new AutoSleepInterface() {
        @Override
        public void returnTrackingDataThis(List<SleepData> sleepData, List<Byte> hbSleepData, ReadDataTypeLanrarex2 type) {
        }

        @Override
        public void sendTrackingReadFailedErrorThis(ReadDataTypeLanrarex2 type) {
            AutomaticReadDataUtils.isReadingAutomaticData = false;
            readFailed(currentReadType);
        }
    };

    /**
     * Step and energy logs hide the progress overlay and post a failed-read event. Every other
     * type, SLEEP included, goes to the sleep-tracking callback.
     */
    private void readFailed(AutomaticReadDataUtils.AutoDataType type) {
        Log.i(TAG, "reading " + type + " failed");
        if (type == AutomaticReadDataUtils.AutoDataType.STEP_LOG) {
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(false));
            EventBus.getDefault().post(new OnStepLogReadEvent(false, false));
        } else if (type == AutomaticReadDataUtils.AutoDataType.ENERGY_LOG) {
            EventBus.getDefault().post(new ShowHideProgressOverlayEvent(false));
            EventBus.getDefault().post(new OnEnergyLogReadEvent(false, false));
        } else {
            ServiceCallbackRegistrar.getInstance().onReadingSleepTrackingData(true, false);
        }
    }

    public void readDeviceDataLanrarex2(AutomaticReadDataUtils.AutoDataType autoDataType, ReadDataTypeLanrarex2 readDataTypeLanrarex2) {
        // Every type except DIAGNOSTIC is an automatic read and goes to readSleepData.
        if (readDataTypeLanrarex2 != ReadDataTypeLanrarex2.DIAGNOSTIC) {
            readSleepData(autoDataType);
            return;
        }
        if (!isDeviceConnected()) {
            // Even with no connection the screens get an answer: an empty byte list.
            EventBus.getDefault().post(new DiagnosticDataReadCallBack(new ArrayList<Byte>()));
            return;
        }
        currentDevice.read(LanrarexGattAttributes.DIAGNOSTIC_COMMAND_CHARACTERISTIC_LANRAREX2, new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                List<Byte> data = new ArrayList<>();
                if (e.wasSuccess() && e.data() != null) {
                    for (byte b : e.data()) {
                        data.add(b);
                    }
                }
                // A failed read also posts, with an empty list, so a waiting screen always gets a
                // reply.
                EventBus.getDefault().post(new DiagnosticDataReadCallBack(data));
            }
        });
    }

    /** The button zaps the device logged since the last read: a count, then the count is cleared. */
    public void readZapLogsCount() {
        if (!isDeviceConnected()) {
            ServiceCallbackRegistrar.getInstance().onReadingZapLogData(false, false);
            return;
        }
        // The flag pairs mean: (true, false) the read started, (false, true) it succeeded, and
        // (false, false) it failed.
        ServiceCallbackRegistrar.getInstance().onReadingZapLogData(true, false);
        currentDevice.read(UUID.fromString(LanrarexGattAttributes.ZAP_DATA_CHARACTERISTIC), new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                if (!e.wasSuccess() || e.data() == null) {
                    ServiceCallbackRegistrar.getInstance().onReadingZapLogData(false, false);
                    return;
                }
                // The count is two bytes, low byte first; for example, 03 00 gives three rows.
                int count = (int) littleEndian(e.data(), 0, 2);
                long now = Calendar.getInstance().getTimeInMillis();
                // Every logged zap gets the time of the read, since the device sends only a count
                // and no times.
                for (int i = 0; i < count; i++) {
                    DatabaseEditor.getInstance(BluetoothLeService.this).insertZapLogValue(BluetoothLeService.this, now, 1,
                            Utilities.getZapRemoteValue(BluetoothLeService.this), "zap_type_button", 0);
                }
                // The clear command is written only after the rows are stored. A failed read
                // therefore leaves the device's count in place for the next try.
                write(UUID.fromString(LanrarexGattAttributes.ZAP_LOG_COMMAND_CHARACTERISTIC), new byte[]{0x00});
                ServiceCallbackRegistrar.getInstance().onReadingZapLogData(false, true);
            }
        });
    }

    // ---------------------------------------------------------------- firmware

    /** Asks the server for newer firmware, keeps the image under files/ota_files and tells the screens. */
    private void checkForFirmwareUpdate() {
        // Reached only from the post-connect sync, so currentDevice is set.
        final String mac = currentDevice.getMacAddress();
        String appVersion = "";
        try {
            // A null versionName is turned into the text "null" by String.valueOf.
            appVersion = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            Log.i(TAG, "no app version");
        }
        ApiFactory.getInstance().checkLatestUpdateVersion(mac, "android", appVersion, new Callback<FirmwareResult>() {
            @Override
            public void success(final FirmwareResult result, Response response) {
                if (result == null || result.getVersion() == null) {
                    // nothing newer: no earlier offer stays, and the screens hear the check's end
                    Utilities.saveServerFirmwareVersion(BluetoothLeService.this, "");
                    LocalBroadcastManager.getInstance(BluetoothLeService.this).sendBroadcast(new Intent("ota_info_broadcast"));
                    return;
                }
                // The offered version is saved before the download and cleared again below if no
                // image file exists afterwards.
                Utilities.saveServerFirmwareVersion(BluetoothLeService.this, result.getVersion());
                // The file name follows the device: a Lanrarex S gets update.zip, other devices
                // update.ota.
                final String fileName = checkIfLanrarexS() ? "update.zip" : "update.ota";
                // The download runs on its own thread to keep network I/O off the main thread. The
                // broadcast is then posted back to the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final File image = new File(getFilesDir() + "/ota_files/" + fileName);
                        download(result.getUrl(), image);
                        // A failed download deletes its partial file, so no file here means the
                        // version offer is withdrawn.
                        if (!image.exists()) {
                            Utilities.saveServerFirmwareVersion(BluetoothLeService.this, "");
                        }
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(BluetoothLeService.this).sendBroadcast(new Intent("ota_info_broadcast"));
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "firmware check failed " + error.getMessage());
            }
        });
    }

    private static void download(String url, File destination) {
        // A null or empty URL returns without touching the file.
        if (url == null || url.isEmpty()) {
            return;
        }
        try {
            // Creates files/ota_files on first use.
            destination.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(destination)) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.i(TAG, "firmware download failed " + e.getMessage());
            // On any I/O error the partial file is deleted, so a half-written image is not left
            // behind as if it were complete.
            destination.delete();
        }
    }

    /**
     * Over-the-air update: the control request, the image in 20-byte chunks, then the device's checksum of what it
     * took is read back and must match the image's CRC (low byte first). The screens that start it at once (forced,
     * onboarding) register for its progress as they resume: each step goes to the callback registered when it comes.
     */
    public void startOta(InputStream in) {
        final byte[] image;
        try {
            // The whole image is read into memory first, so chunking and the CRC work on one
            // array.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            image = out.toByteArray();
        } catch (IOException e) {
            // Failures go to whichever OTA callback is registered at that moment.
            ota().onOtaFailure("Could not read the firmware file.");
            return;
        }
        if (!isDeviceConnected()) {
            ota().onOtaFailure("Lanrarex is not connected.");
            return;
        }
        // Posting to the main looper makes the chunks go out from the main thread, even when
        // startOta was called from another thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sendOtaImage(image);
            }
        });
    }

    private static OtaCallbackInterface ota() {
        return ServiceCallbackRegistrar.getInstance().getOtaCallback();
    }

    private void sendOtaImage(byte[] image) {
        ota().onStartOta();
        write(UUID.fromString(LanrarexGattAttributes.OTA_CONTROL_REQUEST_WITH_RESPONSE), new byte[]{0x00});
        // Rounds up: a 45-byte image makes 3 chunks of 20, 20 and 5 bytes.
        int chunks = (image.length + 19) / 20;
        // Collects the bytes in the order they are sent, which is the image itself, for the CRC.
        List<Byte> all = new ArrayList<>();
        for (int i = 0; i < chunks; i++) {
            byte[] chunk = Arrays.copyOfRange(image, i * 20, Math.min(image.length, (i + 1) * 20));
            write(UUID.fromString(LanrarexGattAttributes.OTA_DATA_REQUEST_WITHOUT_RESPONSE), chunk);
            for (byte b : chunk) {
                all.add(b);
            }
            // Progress counts from 1, so the last call reports (chunks, chunks).
            ota().onChunkSent(i + 1, chunks);
        }
        // The 0x03 control byte follows the last chunk, before the checksum is read back.
        write(UUID.fromString(LanrarexGattAttributes.OTA_CONTROL_REQUEST_WITH_RESPONSE), new byte[]{0x03});
        final int crc = Lanrarex2Utilities.crc16(all);
        currentDevice.read(UUID.fromString(LanrarexGattAttributes.OTA_CHECKSUM), new BleDevice.ReadWriteListener() {
            @Override
            public void onEvent(ReadWriteEvent e) {
                byte[] d = e.data();
                // The device's first two checksum bytes are taken low byte first and must equal
                // crc; a reply of 34 12 matches 0x1234. A failed read or a short reply counts as
                // failure.
                if (e.wasSuccess() && d != null && d.length >= 2 && littleEndian(d, 0, 2) == crc) {
                    ota().onOtaSuccess();
                } else {
                    ota().onOtaFailure("The device did not take the firmware image.");
                }
            }
        });
    }

    /** Puts the Lanrarex S in its bootloader; the DFU library (DfuService) then takes the device's address. */
    public void getLanrarex2InDfuMode() {
        // When not connected, nothing is written and no event is posted.
        if (!isDeviceConnected()) {
            return;
        }
        write(LanrarexGattAttributes.SEND_FIRMWARE_CHARACTERISTIC_LANRAREX2, new byte[]{0x01});
        // The event carries an Android BluetoothDevice built from the same address, the form the
        // DFU service is given.
        EventBus.getDefault().post(new OnStartOtaEvent(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(currentDevice.getMacAddress())));
    }

    // ---------------------------------------------------------------- server

    /** Registers the device (firmware, hardware, mac, connected, and with withZap the remote's zap) for the user. */
    public static void sendUserData(Context context, String macAddress, boolean isConnected, boolean withZap) {
        // The same send, with nothing to run afterwards.
        sendUserData(context, macAddress, isConnected, withZap, null);
    }

    /**
     * As above; then runs once the server has answered. Once it holds the device, the account's devices are stored
     * locally with the ids the server gave them, which the sleep, steps and energy syncs match their data to.
     */
    private static void sendUserData(final Context context, String macAddress, boolean isConnected, boolean withZap, final Runnable then) {
        // Firmware and hardware come from what earlier reads saved. A call made before this
        // connect's replies arrive sends the older values.
        String firmware = Utilities.getFirmwareVersion(context);
        String hardware = Utilities.getHardwareVersion(context);
        // The name comes from the live device when the service holds one; otherwise it is sent as
        // null.
        String name = instance != null && instance.currentDevice != null ? instance.currentDevice.getName_debug() : null;
        Callback<UserDataResponseV2> callback = new Callback<UserDataResponseV2>() {
            @Override
            public void success(UserDataResponseV2 response, Response r) {
                Log.i(TAG, "user device sent " + (response == null ? null : response.getSuccess()));
                // the user's devices as the server holds them: steps, energy and sleep find their device id here
                ApiFactory.getInstance().getUserDevices(Utilities.getAuthToken(context), new Callback<List<Device>>() {
                    @Override
                    public void success(List<Device> devices, Response devicesResponse) {
                        // Each listed device is inserted or updated locally. Devices the server no
                        // longer lists are not removed here.
                        for (Device device : devices) {
                            DatabaseEditor.getInstance(context).insertUpdateUserDeviceValue(device);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(TAG, "user devices not fetched " + error.getMessage());
                    }
                });
                // then runs right after the list request is made, without waiting for its answer.
                if (then != null) {
                    then.run();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.i(TAG, "user device sending failed " + error.getMessage());
                // then also runs on failure, so the firmware check after a connect still happens
                // when the send fails.
                if (then != null) {
                    then.run();
                }
            }
        };
        // With withZap, the remote's zap value and stimulus count are sent too. Otherwise only
        // firmware, hardware, mac and the connected flag are sent.
        if (withZap) {
            // isConnected is sent as the text true or false.
            UserDataParam param = new UserDataParam(firmware, hardware, macAddress, String.valueOf(isConnected),
                    Utilities.getZapRemoteValue(context), Utilities.getStimulusCountRemote(context));
            param.setName(name);
            ApiFactory.getInstance().sendUserData(new UserDataParamMain(Utilities.getAuthToken(context), param), callback);
        } else {
            UserDataParamWithoutZap param = new UserDataParamWithoutZap(firmware, hardware, macAddress, String.valueOf(isConnected));
            param.setName(name);
            ApiFactory.getInstance().sendUserData(new UserDataParamWithoutZapMain(Utilities.getAuthToken(context), param), callback);
        }
    }
}
