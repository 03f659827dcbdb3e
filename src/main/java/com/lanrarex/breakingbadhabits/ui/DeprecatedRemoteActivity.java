/*
 * Runs a remote-control screen that scans for BLE devices with SweetBlue, pairs with one through
 * ServiceCallbackRegistrar, and sends beep, shock and vibrate actions at levels the user sets in
 * steps of 10. Each scan fills devicesList, which the picker dialog shows in the same order.
 * Picking a device sets currentPairingDevice, which onSuccess later saves to prefs.
 * Connection-state callbacks set isConnected, and every action button checks that flag before
 * calling takeAction. Two local broadcast receivers update the firmware text and the shock count.
 * onCreate registers callbacks and receivers, and onDestroy removes them in turn.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Implements both callback interfaces so the registrar can report connection state and pairing
 * results to this activity.
 */
public class DeprecatedRemoteActivity extends AppCompatActivity implements ConnectionStateInterface, PairingCallbackInterface {


    private static final String TAG = "REMOTE-ACTIVITY";


    @BindView(R.id.connection_indicator)
    ImageView connectionIndicator;


    @BindView(R.id.firmware_version)
    LatoRegularTextView firmwareVersion;

    @BindView(R.id.vib_settings_percentage)
    LatoRegularTextView vibPercentText;

    @BindView(R.id.beep_settings_percentage)
    LatoRegularTextView beepPercentText;


    @BindView(R.id.zap_settings_percentage)
    LatoRegularTextView shockPercentText;


    @BindView(R.id.connectivity_progressbar_alarm)
    ProgressBar progressBar;


    @BindView(R.id.vib_settings_minus)
    ImageView vibMinus;

    @BindView(R.id.vib_settings_plus)
    ImageView vibPlus;

    @BindView(R.id.beep_settings_minus)
    ImageView beepMinus;
    @BindView(R.id.beep_settings_plus)
    ImageView beepPlus;
    @BindView(R.id.zap_settings_minus)
    ImageView shockMinus;

    @BindView(R.id.zap_settings_plus)
    ImageView shockPlus;


    /**
     * Scan length in milliseconds: 7000 ms, so the picker appears about 7 seconds after the
     * connect button is tapped.
     */
    private static final long SCAN_PERIOD = 7000;

    /**
     * Set true only by state 5 in onServiceStateChanged, and set false by states 0 to 2 and by the
     * unpair confirmation; the beep, shock, vibrate and settings buttons all check it before
     * acting.
     */
    boolean isConnected = false;

    /**
     * Intent extra key holding the firmware string that mMessageReceiverFirmware displays.
     */
    public static final String FIRMWARE_VERSION = "firmware_version";
    public static final String SHOCK_BUTTON_STRENGTH = "shock-btn-strength";

    public static final String DEVICE_NAME = "device_name";

    public static final String SHOCK_IS_NOTIFICATION = "shock-is_notification";


    /**
     * Extra key for the count in a shock-status broadcast; the receiver treats a missing value as
     * 1.
     */
    public static final String SHOCK_COUNT = "shock-count-";

    /**
     * Created in onCreate; it holds only the delayed stop-scan runnable, so
     * removeCallbacksAndMessages(null) cancels that timer.
     */
    Handler scanningHandler;

    /**
     * Local broadcast actions; onCreate registers a receiver for each, and onDestroy unregisters
     * them.
     */
    public static final String FIRMWARE_VERSION_BROADCAST = "firmware-version-broadcast";
    public static final String SHOCK_STATUS_BROADCAST = "shock-status-broadcast";

    ListView devicesListView;

    public static final String DEVICE_NAME_BROADCAST = "device-name-broadcast";


    /**
     * Scan results, deduplicated by MAC address and sorted strongest signal first; picker
     * positions index straight into this list, so it has to keep the same order between showing
     * the dialog and handling a tap.
     */
    public List<BleDevice> devicesList;

    /**
     * Set when a device is picked, so onSuccess can persist it once the registrar reports that
     * pairing worked.
     */
    public BleDevice currentPairingDevice = null;
    private BleManager m_bleManager;

    /**
     * Count sent with the shock action; loaded from prefs in setValues and replaced by
     * shock-status broadcasts.
     */
    int zapCount = 1;


    /**
     * Levels in percent, sent as the strength argument of takeAction; the default of 50 holds only
     * until setValues reads the stored values.
     */
    int zapPercentValue = 50;

    int beepValue = 50;
    int vibrateValue = 50;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        // Binding must come before setValues and the listener setup, because both use the bound
        // views.
        ButterKnife.bind(this);
        Log.i(TAG, "in remote screen");

        // Registered here and unregistered in onDestroy, so status updates only reach a live
        // screen.
        LocalBroadcastManager.getInstance(DeprecatedRemoteActivity.this).registerReceiver(
                mMessageReceiveShockStatus, new IntentFilter(SHOCK_STATUS_BROADCAST));


        LocalBroadcastManager.getInstance(DeprecatedRemoteActivity.this).registerReceiver(
                mMessageReceiverFirmware, new IntentFilter(FIRMWARE_VERSION_BROADCAST));



        setValues();


        // Shows the stored firmware version until a firmware broadcast replaces the text.
        firmwareVersion.setText("Firmware version: " + Utilities.getFirmwareVersion(DeprecatedRemoteActivity.this));


        // Both are created before any click can reach connectTODevice, which uses them.
        devicesList = new ArrayList<>();
        scanningHandler = new Handler();


        BluetoothEnabler.start(this);


        m_bleManager = BleManager.get(DeprecatedRemoteActivity.this);


        // Shared by the three minus buttons: it picks the field by view id, and any id other than
        // vib or beep falls to the zap field. Values at or below 10 are left unchanged, so 10 is
        // the floor; for example, 50 becomes 40, and 10 stays 10.
        final View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LatoRegularTextView currentView;
                int value;
                if (v.getId() == R.id.vib_settings_minus) {
                    currentView = vibPercentText;
                    value = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_minus) {
                    currentView = beepPercentText;
                    value = beepValue;
                } else {
                    currentView = shockPercentText;
                    value = zapPercentValue;
                }


                if (value <= 10) {
                    return;
                } else {
                    value -= 10;
                }

                // The text, the stored pref and the field are all updated, so the next setValues
                // shows the same number.
                currentView.setText(value + "%");

                if (v.getId() == R.id.vib_settings_minus) {

                    Utilities.saveVibRemoteValue(DeprecatedRemoteActivity.this, value);
                    vibrateValue = value;

                } else if (v.getId() == R.id.beep_settings_minus) {
                    Utilities.saveBeepRemoteValue(DeprecatedRemoteActivity.this, value);

                    beepValue = value;

                } else {
                    Utilities.saveZapRemoteValue(DeprecatedRemoteActivity.this, value);

                    zapPercentValue = value;

                }

            }
        };


        // Mirror of the minus listener for the plus buttons: a value of 100 or more is left
        // unchanged, otherwise it rises by 10; for example, 90 becomes 100, and a second tap
        // leaves 100.
        final View.OnClickListener listener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LatoRegularTextView currentView;
                int value;
                if (v.getId() == R.id.vib_settings_plus) {
                    currentView = vibPercentText;
                    value = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    currentView = beepPercentText;
                    value = beepValue;
                } else {
                    currentView = shockPercentText;
                    value = zapPercentValue;
                }


                if (value >= 100) {
                    return;
                } else {
                    value += 10;
                }

                currentView.setText(value + "%");

                if (v.getId() == R.id.vib_settings_plus) {

                    Utilities.saveVibRemoteValue(DeprecatedRemoteActivity.this, value);
                    vibrateValue = value;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    Utilities.saveBeepRemoteValue(DeprecatedRemoteActivity.this, value);

                    beepValue = value;
                } else {
                    Utilities.saveZapRemoteValue(DeprecatedRemoteActivity.this, value);

                    zapPercentValue = value;
                }
            }
        };


        // One listener serves three buttons, and only the view id tells them apart.
        shockMinus.setOnClickListener(listener);
        beepMinus.setOnClickListener(listener);
        vibMinus.setOnClickListener(listener);


        shockPlus.setOnClickListener(listener2);

        beepPlus.setOnClickListener(listener2);
        vibPlus.setOnClickListener(listener2);

        // The connection-state callback is registered before requestState, so the state reply
        // reaches onServiceStateChanged and sets isConnected.
        ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.SHOCK);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(DeprecatedRemoteActivity.this);
        ServiceCallbackRegistrar.getInstance().requestState();
        // Needed for onSuccess and onFailure after requestPair in the device picker.
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
    }


    /**
     * Reads the shock count and the three levels from prefs into the fields, then writes each
     * level to its text view.
     */
    public void setValues() {

        zapCount = Utilities.getStimulusCountRemote(DeprecatedRemoteActivity.this);
        zapPercentValue = Utilities.getZapRemoteValue(DeprecatedRemoteActivity.this);
        beepValue = Utilities.getBeepRemoteValue(DeprecatedRemoteActivity.this);
        vibrateValue = Utilities.getVibRemoteValue(DeprecatedRemoteActivity.this);
        vibPercentText.setText(vibrateValue + "%");
        beepPercentText.setText(beepValue + "%");
        shockPercentText.setText(zapPercentValue + "%");

    }


    /**
     * When connected, sends action type 0 with count 1 and the beep level; otherwise it only shows
     * a disconnected toast. Shock and vibrate follow the same pattern with types 1 and 2.
     */
    @OnClick(R.id.beep_settings_offline)
    public void beep() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640, beepValue, false);
        } else {
            Toast.makeText(DeprecatedRemoteActivity.this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.zap_settings_offline)
    public void shock() {

        if (isConnected) {
            // Only the shock action passes zapCount as its count; the shock-status receiver keeps
            // that count current.
            ServiceCallbackRegistrar.getInstance().takeAction(1, zapCount, 640, 640, zapPercentValue, false);
        } else {
            Toast.makeText(DeprecatedRemoteActivity.this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick(R.id.vib_settings_offline)
    public void vibrate() {

        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640, vibrateValue, false);
        } else {
            Toast.makeText(DeprecatedRemoteActivity.this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opening the settings screen also needs a live connection.
     */
    @OnClick(R.id.remote_settings_btn)
    public void openRemoteSettings() {

        if (isConnected) {
            startActivity(new Intent(DeprecatedRemoteActivity.this, RemoteSettingsActivity.class));
        } else {
            Toast.makeText(DeprecatedRemoteActivity.this, getString(R.string.lanrarex_disconnected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves as both connect and unpair: when disconnected it scans for SCAN_PERIOD and then
     * offers a picker, and when connected it asks for unpair confirmation instead.
     */
    @OnClick(R.id.connect_btn)
    public void connectTODevice() {
        if (!isConnected) {
            // Clearing the list and cancelling any pending stop runnable lets a repeat tap restart
            // with an empty list and one fresh 7-second timer, rather than two timers firing.
            devicesList.clear();
            Log.i(TAG, "going to start scan");
            progressBar.setVisibility(View.VISIBLE);
            scanningHandler.removeCallbacksAndMessages(null);

            // When the timer fires, the scan stops and the picker shows whatever devicesList holds
            // at that moment.
            scanningHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "stoping scan");
                    m_bleManager.stopScan();
                    progressBar.setVisibility(View.GONE);
                    showDialogWithLeDevicesList();
                }
            }, SCAN_PERIOD);
            // Called for each discovery event; only DISCOVERED and REDISCOVERED events are
            // handled, and other lifecycle events are ignored.
            m_bleManager.startScan(new BleManager.DiscoveryListener() {
                @Override
                public void onEvent(DiscoveryEvent bleDiscoveryEvent) {
                    if (bleDiscoveryEvent.was(LifeCycle.DISCOVERED) || bleDiscoveryEvent.was(LifeCycle.REDISCOVERED)) {
                        Log.i(TAG, "event discovered " + bleDiscoveryEvent.device().getName_debug());
                        boolean shouldAddToList = true;
                        boolean isLanrarexDevice = true;


                        // A device with a null or empty debug name is never added.
                        if (bleDiscoveryEvent.device().getName_debug() == null || bleDiscoveryEvent.device().getName_debug().isEmpty()) {
                            Log.i(TAG, "device is prolly not a lanrarex" + bleDiscoveryEvent.device().getName_debug());
                            isLanrarexDevice = false;
                        }


                        // A linear MAC comparison blocks duplicates, since REDISCOVERED events
                        // repeat devices that are already listed.
                        for (int i = 0; i < devicesList.size(); i++) {
                            if (devicesList.get(i).getMacAddress().equals(bleDiscoveryEvent.device().getMacAddress())) {
                                Log.i(TAG, "device already added" + bleDiscoveryEvent.device().getName_debug());
                                shouldAddToList = false;
                                isLanrarexDevice = false;
                                break;
                            }
                        }


                        // Only new, named devices reach the scan-record filter, and a device that
                        // fails it returns before being added.
                        if (shouldAddToList && isLanrarexDevice) {
                            if (!MainActivity.isLanrarexDevice(bleDiscoveryEvent.device().getScanRecord(), bleDiscoveryEvent.device().getName_debug())) {
                                return;
                            }
                        }


                        if (shouldAddToList && isLanrarexDevice) {
                            devicesList.add(bleDiscoveryEvent.device());
                            Log.i(TAG, "adding device");
                        }

                        // Duplicates and unnamed devices clear isLanrarexDevice, and failing the
                        // scan-record check returns early. So the sort only runs right after a new
                        // device is added.
                        if (isLanrarexDevice) {
                            // Sorts by descending RSSI: for -40 against -70, compare gives -70 -
                            // (-40) = -30, so the -40 device comes first.
                            Collections.sort(devicesList, new Comparator<BleDevice>() {
                                @Override
                                public int compare(final BleDevice object1, final BleDevice object2) {
                                    return object2.getRssi() - object1.getRssi();
                                }
                            });
                        }
                    }
                }
            });

        } else {
            showUnpairDialog();
        }
    }

    /**
     * Confirmation dialog for unpairing; choosing "no" closes it and changes nothing.
     */
    public void showUnpairDialog() {
        new AlertDialog.Builder(DeprecatedRemoteActivity.this)
                .setTitle(R.string.unpair_string)
                .setMessage("Are you sure you want to unpair?")

                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // sendUserData is called only when a non-empty auth token is stored, and
                        // it passes the stored serial number with two false flags.
                        if (!Utilities.getAuthToken(DeprecatedRemoteActivity.this).isEmpty()) {
                            BluetoothLeService.sendUserData(DeprecatedRemoteActivity.this, Utilities.getSerialNumber(DeprecatedRemoteActivity.this), false, false);
                        }
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        // Clears the stored device before requesting the unpair, then marks the
                        // screen disconnected so the next connect tap scans again.
                        Utilities.removeDeviceFromPrefs(DeprecatedRemoteActivity.this);
                        ServiceCallbackRegistrar.getInstance().requestUnpair(false);


                        isConnected = false;
                    }
                })
                .setNegativeButton(android.R.string.no, null).show();

    }

    /**
     * Fills the names array in devicesList order, so a tapped list position selects the same
     * device. Each entry uses the native name, or the debug name when the native name is null or
     * empty. An empty list shows the no_device_found toast instead.
     */
    private void showDialogWithLeDevicesList() {
        if (devicesList != null && devicesList.size() > 0) {
            String devicesNames[] = new String[devicesList.size()];
            for (int i = 0; i < devicesList.size(); i++) {

                String name_native = devicesList.get(i).getName_native();

                if (name_native == null || name_native.isEmpty()) {
                    name_native = devicesList.get(i).getName_debug();
                }

                devicesNames[i] = name_native;
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(DeprecatedRemoteActivity.this);


            View ddView = getLayoutInflater().inflate(R.layout.custom_listview, null);
            builder.setView(ddView);

            builder.setTitle("Available Devices");
            devicesListView = ddView.findViewById(R.id.devices_list);


            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                    (this, android.R.layout.simple_list_item_1, android.R.id.text1, devicesNames);

            // assign adapter to List
            devicesListView.setAdapter(adapter);
            // The dialog is shown before the item listener is set, because the listener captures
            // this dialog so it can dismiss it.
            final AlertDialog dialog = builder.show();

            devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {


                    // Stored before requestPair, so onSuccess can save this device.
                    currentPairingDevice = devicesList.get(position);


                    dialog.dismiss();


                    // The progress bar stays visible until onSuccess or onFailure hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(position), DeprecatedRemoteActivity.this);
                }
            });

        } else {
            Toast.makeText(DeprecatedRemoteActivity.this, R.string.no_device_found, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies the broadcast count into zapCount, turning 0 or a missing extra into 1 (for example,
     * 0 becomes 1 and 3 stays 3), then saves it so setValues restores it later.
     */
    private BroadcastReceiver mMessageReceiveShockStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            int tempZapCount = intent.getIntExtra(SHOCK_COUNT, 1);
            intent.getIntExtra(SHOCK_BUTTON_STRENGTH, 0);
            if (tempZapCount == 0) {
                tempZapCount = 1;
            }
            zapCount = tempZapCount;
            Log.i(TAG, "zap " + zapPercentValue + ":" + zapCount);


            Utilities.saveStimulusCountRemote(DeprecatedRemoteActivity.this, zapCount);

        }
    };


    /**
     * Checks if a given device is a lanrarex device or not
     *
     * @param scanRecord The scan record of the device
     * @param deviceName The name of the device, used for logging
     * @return True if a device is a lanrarex or not
     */

    public static boolean isLanrarexDevice(byte[] scanRecord, String deviceName) {
        boolean isLanrarexDevice = false;

        // A device counts as a lanrarex when any advertised service UUID equals either filter UUID.
        // A null parse result gives false; deviceName is only logged.
        UUID serviceUuid = UUID.fromString(LanrarexGattAttributes.FILTER_FOR_LANRAREX);
        UUID newLanrarexServiceUUID = UUID.fromString(LanrarexGattAttributes.FILTER_FOR_NEW_LANRAREX);
        List<UUID> returnList = Utilities.parseUUIDs(scanRecord);

        if (returnList != null) {
            for (int i = 0; i < returnList.size(); i++) {
                // compareTo returns 0 only for equal UUIDs, and the loop keeps going after a
                // match, logging each matching UUID.
                if (returnList.get(i).compareTo(serviceUuid) == 0 || returnList.get(i).compareTo(newLanrarexServiceUUID) == 0) {
                    isLanrarexDevice = true;
                    Log.i("TEST_", "Device: " + deviceName + " UUID is " + returnList.get(i).toString());
                }
            }
        } else {
            Log.i("TEST_", "return list is null");
        }

        return isLanrarexDevice;
    }


    /**
     * Posts the work to the UI thread because it changes views and isConnected; states other than
     * 0, 1, 2, 3 and 5 do nothing.
     */
    @Override
    public void onServiceStateChanged(final int newState) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0: disconnected, 1-2: bluetooth off, 3: connecting, 5: ready
                switch (newState) {
                    case 0:
                        Log.i(TAG, "disconnected");
                        Toast.makeText(DeprecatedRemoteActivity.this, R.string.lanrarex_disconnected, Toast.LENGTH_SHORT).show();

                        isConnected = false;
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        isConnected = false;
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 5:
                        Log.i(TAG, "ready ");
                        connectionIndicator.setBackgroundResource(R.drawable.active_star);

                        isConnected = true;
                        readZapValue();
                        break;
                }
            }
        });


    }


    /**
     * Replaces the firmware text with the broadcast's value; string concatenation turns a missing
     * extra into the text "null".
     */
    private BroadcastReceiver mMessageReceiverFirmware = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "in receiver");

            String firmware_full_string = intent.getStringExtra(FIRMWARE_VERSION);

            firmwareVersion.setText("Firmware Version: " + firmware_full_string);
        }
    };

    /**
     * Clears any previously stored device first, then saves the picked device and a backup of its
     * MAC address. When currentPairingDevice is null, only the clear runs. The toast uses
     * Utilities.getDeviceName when a debug name exists and " unknown" otherwise.
     */
    @Override
    public void onSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TEST", "going to hide progressbar");

                Utilities.removeDeviceFromPrefs(DeprecatedRemoteActivity.this);

                if (currentPairingDevice != null) {
                    Utilities.saveDeviceInPrefs(currentPairingDevice, DeprecatedRemoteActivity.this);

                    Utilities.saveDeviceAdressBackupInPref(currentPairingDevice.getMacAddress(), DeprecatedRemoteActivity.this);


                    Toast.makeText(DeprecatedRemoteActivity.this, getString(R.string.paired_with) + " " + (currentPairingDevice.getName_debug() != null ? Utilities.getDeviceName(currentPairingDevice) : " unknown") + ".", Toast.LENGTH_SHORT).show();

                }
                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Calls requestUnpair on the calling thread before posting the UI work, which shows the
     * failure message, empties the scan list and hides the progress bar.
     */
    @Override
    public void onFailure(final String message) {

        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TEST", "going to hide progressbar");
                Toast.makeText(DeprecatedRemoteActivity.this, message, Toast.LENGTH_SHORT).show();
                devicesList.clear();

                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void readZapValue() {


    }


    /**
     * Reverses the setup from onCreate and any scan: it cancels the pending stop-scan runnable so
     * it cannot touch views after destroy, stops scanning, removes both registrar callbacks and
     * unregisters both receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        scanningHandler.removeCallbacksAndMessages(null);
        m_bleManager.stopScan();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
        LocalBroadcastManager.getInstance(DeprecatedRemoteActivity.this).unregisterReceiver(mMessageReceiverFirmware);
        LocalBroadcastManager.getInstance(DeprecatedRemoteActivity.this).unregisterReceiver(mMessageReceiveShockStatus);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu, then hide all of its items.
        getMenuInflater().inflate(R.menu.menu_home, menu);


        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps a strength value to a percent by exact match. The values are compared as ints, so the
     * (byte) casts make the upper cases negative, and a caller must pass the sign-extended byte
     * rather than an unsigned 0 to 255 value. Any value with no matching case returns 0.
     */
    public static int getStrengthValueInPercent(int value) {
        int percentVal = 0;
        // values are signed bytes
        switch (value) {
            case (byte) 0xFF:
                percentVal = 100;
                break;
            case (byte) 0xc0:
                percentVal = 90;
                break;
            case (byte) 0xb0:
                percentVal = 80;
                break;
            case (byte) 0xa0:
                percentVal = 70;
                break;
            case (byte) 0x90:
                percentVal = 60;
                break;
            case (byte) 0x80:
                percentVal = 50;
                break;
            case 0x70:
                percentVal = 40;
                break;
            case 0x55:
                percentVal = 30;
                break;
            case 0x40:
                percentVal = 20;

                break;
            case 0x20:
                percentVal = 10;
                break;

        }

        return percentVal;
    }

    /**
     * The alarm, progress, percentage, sleep-tracking and log callbacks have empty bodies; this
     * screen reacts only to state and pairing results.
     */
    @Override
    public void onAlarmStateChanged(int i, int i1, int i2, int i3, byte[] bytes) {


    }

    @Override
    public void progressBarIndicator(boolean b, String s) {

    }

    @Override
    public void onPercentageUpdate(int i, String s) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean b) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean b, boolean b1) {

    }

    @Override
    public void onDoneReading() {

    }

    @Override
    public void onReadingZapLogData(boolean b, boolean b1) {

    }


}
