/*
 * Screen that either sends the user to buy a device, or checks whether the paired device's upgrade
 * has been purchased and then asks the background service to apply it. onCreate picks the mode
 * from stored device info and the registrar's connection state, and CheckIfUserIsUpgradedOrNot
 * sets isUpgraded from a server reply with a stored-serial fallback. The two click handlers branch
 * on isDiscoverLanrarex and isUpgraded. In discover mode, pairNow runs a timed BLE scan, lists the
 * results and asks the registrar to pair. Registrar callbacks and a local broadcast carry results
 * back and close the screen when the update or pairing finishes.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.UpgradeResponse;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.event.BatteryLifeChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpgradeInfoActivity extends AppCompatActivity implements ConnectionStateInterface, PairingCallbackInterface {

    @BindView(R.id.upgradeBtn)
    Button upgradeBtn;
    @BindView(R.id.upgradeText)
    LatoRegularTextView upgradeText;
    @BindView(R.id.mainTitle)
    LatoRegularTextView mainTitle;
    @BindView(R.id.secondTitle)
    LatoRegularTextView secondTitle;
    @BindView(R.id.upgradeDesc)
    LatoRegularTextView upgradeDesc;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.pairNow)
    LatoRegularButton pairNow;
    @BindView(R.id.alreadyText)
    LatoRegularTextView alreadyText;
    /**
     * True while the screen is in "buy a device" mode; set in onCreate when no device was ever
     * connected and cleared by onDoneReading, and both click handlers branch on it first.
     */
    boolean isDiscoverLanrarex = false;
    /**
     * Written only by the upgrade-status callbacks; stays false until the asynchronous check
     * returns, so a tap before that is handled as "not purchased".
     */
    boolean isUpgraded = false;
    public static final String TAG = "UpgradeInfo";
    private BleManager m_bleManager;
    /**
     * Scan length in milliseconds; the scan is stopped and results shown 7 seconds after pairNow
     * is tapped.
     */
    private static final long SCAN_PERIOD = 7000;
    /**
     * Scan results with no duplicate MAC addresses, kept sorted strongest signal first; its order
     * must match the names shown in the picker, since taps are mapped back by position.
     */
    public List<BleDevice> devicesList;
    Handler scanningHandler;
    ListView devicesListView;
    /**
     * Set when the user picks a device, and read in onSuccess to store that device as the paired
     * one.
     */
    public BleDevice currentPairingDevice = null;

    PairingDialog pairingDialog;

    /**
     * Updated only by onServiceStateChanged; true after state 5, false after states 1 or 2, and
     * used to block a new scan while a device is ready.
     */
    boolean isConnected = false;

    /**
     * Starts at activity creation, so a pairing failure within the throttle window of opening the
     * screen also shows no toast.
     */
    Date previousToastTime = new Date();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_upgrade_info);
        ButterKnife.bind(this);
        devicesList = new ArrayList<>();
        scanningHandler = new Handler();
        BluetoothEnabler.start(this);
        m_bleManager = BleManager.get(this);


        // Restore mode needs a stored firmware version, the shock-clock flag and a live service
        // connection; otherwise the screen keeps its layout texts and only switches to buy mode if
        // no device was ever connected.
        if (!Utilities.getFirmwareVersion(this).equals("") && Utilities.isShockClock(this) && ServiceCallbackRegistrar.getInstance().isConnected()) {
            Log.i(TAG, "in connected and shock clokc");
            pairNow.setText("Restore");
            alreadyText.setText("Already upgraded?");
            mainTitle.setText("Upgrade to the full Lanrarex to start breaking bad habits!");
            secondTitle.setText("Upgrade to start managing your habits and get smart tracking to reach your goals.");

            CheckIfUserIsUpgradedOrNot(this);
        } else {
            if (!Utilities.getIsEverLanrarexConnected(this)) {
                Log.i(TAG, "never connected a lanrarex");
                isDiscoverLanrarex = true;
                upgradeText.setText(R.string.get_my_lanrarex_now);
                upgradeDesc.setText("buy.lanrarex.com");
            }
        }
        // Listeners are registered after the views are set up, so a state callback from
        // requestState can safely touch isConnected and the views.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverShockClockUpdate,
                new IntentFilter("shock_clock_update_broadcast"));
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverShockClockUpdate);
    }

    @OnClick(R.id.upgradeBtn)
    void upgradeBtn() {
        // A visible progress bar means a status check or update is in flight, so further taps are
        // ignored until it is hidden.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (isDiscoverLanrarex)
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://buy.lanrarex.com")));
            else if (isUpgraded) {
                progressBar.setVisibility(View.VISIBLE);
                ServiceCallbackRegistrar.getInstance().updateShockClock();
            } else
                startActivity(new Intent(this, UpgradeActivity.class));
        }
    }

    /**
     * Sets isUpgraded asynchronously and shows the progress bar until either callback hides it. A
     * server "true" counts as purchased, and so does a stored purchase serial equal to the current
     * one, so a purchase recorded on this phone still counts offline or when the server says
     * otherwise.
     */
    private void CheckIfUserIsUpgradedOrNot(final Context context) {
        progressBar.setVisibility(View.VISIBLE);
        String macAddress = Utilities.getSerialNumber(context);
        Log.i(TAG, "serial number is " + macAddress);
        ApiFactory.getInstance().getUpgradeStatus(macAddress, new Callback<UpgradeResponse>() {
            @Override
            public void success(UpgradeResponse upgradeResponse, Response response) {
                progressBar.setVisibility(View.GONE);
                if (upgradeResponse != null) {
                    Log.i(TAG, "upgrade response is: " + upgradeResponse.getUpgrade());
                    if (upgradeResponse.getUpgrade() != null) {
                        String savedMacAddressInPref = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                        // The string must be exactly "true"; any other value, a null field or a
                        // null body falls through to false unless the stored serial matches.
                        if (upgradeResponse.getUpgrade().equals("true") || savedMacAddressInPref.equals(Utilities.getSerialNumber(context))) {
                            isUpgraded = true;
                        } else
                            isUpgraded = false;
                    } else
                        isUpgraded = false;
                } else
                    isUpgraded = false;
            }

            @Override
            public void failure(RetrofitError error) {
                progressBar.setVisibility(View.GONE);
                Log.i(TAG, "failed, " + error.getResponse());

                // On network or HTTP failure, only the locally stored purchase serial can mark the
                // device as upgraded.
                String savedMacAddressInPref = PreferenceManager.getDefaultSharedPreferences(context).getString("macaddress-purchase-pref", "");
                if (savedMacAddressInPref.equals(Utilities.getSerialNumber(context))) {
                    isUpgraded = true;
                } else
                    isUpgraded = false;
            }
        });
    }

    @OnClick(R.id.pairNow)
    public void connectTODevice() {
        // Outside buy mode this button acts as "Restore": it shows a notice when nothing was
        // purchased, or otherwise starts the same update request as upgradeBtn.
        if (!isDiscoverLanrarex) {
            if (!isUpgraded) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.you_have_not_purchased_the_upgrade)
                        .setCancelable(true)
                        .setPositiveButton(R.string.ok_string, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // The progress bar stays up until the update broadcast reports a result.
                progressBar.setVisibility(View.VISIBLE);
                ServiceCallbackRegistrar.getInstance().updateShockClock();
            }

        } else if (!isConnected) {
            // 2 is the registrar's bluetooth-off state
            if (ServiceCallbackRegistrar.getInstance().getCurrentBluetoothState() == 2) {
                Toast.makeText(this, "Please turn on bluetooth from settings.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Results from an earlier scan are dropped so the picker shows only devices seen in
            // this scan.
            devicesList.clear();
            Log.i(TAG, "going to start scan");
            showHidePairingDialog(true);
            // The stop is scheduled before the scan starts, so the picker always appears
            // SCAN_PERIOD after the tap, even if the scan finds nothing.
            scanningHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "stoping scan");
                    m_bleManager.stopScan();
                    showDialogWithLeDevicesList();
                }
            }, SCAN_PERIOD);

            m_bleManager.startScan(new BleManager.DiscoveryListener() {
                @Override
                public void onEvent(DiscoveryEvent e) {
                    // Both first sightings and repeat sightings are handled, so a device first
                    // seen without a name can still be added later once its name arrives.
                    if (e.was(LifeCycle.DISCOVERED) || e.was(LifeCycle.REDISCOVERED)) {
                        Log.i(TAG, "event discovered " + e.device().getName_debug());
                        // isContaining is true when the MAC is not yet in the list; isLanrarex
                        // starts true and is cleared for an unnamed device or a duplicate.
                        boolean isContaining = true;
                        boolean isLanrarex = true;
                        if (e.device().getName_debug() == null || e.device().getName_debug().isEmpty()) {
                            Log.i(TAG, "device is prolly not a lanrarex" + e.device().getName_debug());
                            isLanrarex = false;
                        }
                        for (int i = 0; i < devicesList.size(); i++) {
                            if (devicesList.get(i).getMacAddress().equals(e.device().getMacAddress())) {
                                Log.i(TAG, "device already added" + e.device().getName_debug());
                                isContaining = false;
                                isLanrarex = false;
                                break;
                            }
                        }
                        // A new named device is added only when MainActivity.isLanrarexDevice
                        // accepts its scan record and name; rejected devices return here without
                        // sorting.
                        if (isContaining && isLanrarex && MainActivity.isLanrarexDevice(e.device().getScanRecord(), e.device().getName_debug()) == false) {
                            return;
                        } else if (isContaining && isLanrarex) {
                            devicesList.add(e.device());
                            Log.i(TAG, "adding device");
                        }
                        // Sorting runs only after an add, because a duplicate clears isLanrarex.
                        if (isLanrarex)
                            Collections.sort(devicesList, new Comparator<BleDevice>() {
                                @Override
                                public int compare(BleDevice device1, BleDevice device2) {
                                    // Descending RSSI: with -40 and -70 dBm, compare returns -70 -
                                    // (-40) = -30, so the -40 device is listed first.
                                    return device2.getRssi() - device1.getRssi();
                                }
                            });
                    }
                }
            });
        }
    }

    private void showDialogWithLeDevicesList() {

        // Skipped when the activity is finishing, because showing a dialog on a closing window
        // fails.
        if (!isFinishing()) {
            if (devicesList != null && devicesList.size() > 0) {
                String[] deviceNameList = new String[devicesList.size()];
                for (int i = 0; i < devicesList.size(); i++) {
                    // The native name is preferred; the debug name is the fallback when it is null
                    // or empty.
                    String deviceName = devicesList.get(i).getName_native();
                    if (deviceName == null || deviceName.isEmpty())
                        deviceName = devicesList.get(i).getName_debug();
                    deviceNameList[i] = deviceName;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View customView = getLayoutInflater().inflate(R.layout.custom_listview, null);
                builder.setView(customView);
                builder.setTitle("Available Devices");
                devicesListView = customView.findViewById(R.id.devices_list);
                // The names array is built in devicesList order, so the clicked position indexes
                // the same device in devicesList.
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, deviceNameList);
                devicesListView.setAdapter(adapter);
                final AlertDialog dialog = builder.show();

                devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (devicesList != null && devicesList.size() > 0) {
                            // The chosen device is stored before requestPair so that onSuccess can
                            // save it.
                            currentPairingDevice = devicesList.get(position);
                            dialog.dismiss();
                            ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(position), UpgradeInfoActivity.this);
                        }
                    }
                });
                // Cancelling the picker without a choice also closes the pairing progress dialog.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.i(TAG, "cancel dialog");
                        showHidePairingDialog(false);
                    }
                });
            } else {
                Toast.makeText(this, R.string.no_device_found, Toast.LENGTH_SHORT).show();
                showHidePairingDialog(false);
            }
        }
    }

    /**
     * Keeps at most one PairingDialog: showing it again dismisses the current one before calling
     * create on the same instance, and hiding it is a no-op when none was made.
     */
    void showHidePairingDialog(boolean isShow) {
        if (isFinishing())
            return;
        if (isShow) {
            if (pairingDialog != null) {
                pairingDialog.dismissDiaalog();
                pairingDialog.create();
            } else {
                pairingDialog = new PairingDialog(this);
                pairingDialog.create();
            }
        } else {
            if (pairingDialog != null) {
                pairingDialog.dismissDiaalog();
            }
        }
    }

    @Override
    public void onServiceStateChanged(int newState) {
        // The switch runs on the UI thread so isConnected and the EventBus post happen there;
        // states not listed are ignored.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // service state codes: 1 and 2 disconnected, 3 connecting, 5 ready
                switch (newState) {

                    case 3: {
                        Log.i(TAG, "connecting");
                        break;
                    }

                    case 5: {
                        Log.i(TAG, "ready in alarm activity");
                        isConnected = true;
                        break;
                    }

                    case 1:
                    case 2: {
                        // On disconnect, subscribers get a battery event with 0 and false.
                        EventBus.getDefault().post(new BatteryLifeChangedEvent(0, false));
                        Log.i(TAG, "bluetooth is off");
                        isConnected = false;
                        break;
                    }

                }
            }
        });

    }

    /**
     * This callback and the others down to progressBarIndicator are required by the implemented
     * interfaces and do nothing on this screen.
     */
    @Override
    public void onReadingZapLogData(boolean value1, boolean value2) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean value) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean value1, boolean value2) {

    }

    @Override
    public void onPercentageUpdate(int value, String message) {

    }

    @Override
    public void onAlarmStateChanged(int offset, int length, int hour, int mins, byte[] alarmData) {

    }

    @Override
    public void progressBarIndicator(boolean value, String result) {

    }

    @Override
    public void onSuccess() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TEST", "going to hide progressbar");
                // The old stored device is removed first, then the newly paired one and its backup
                // addresses are saved.
                Utilities.removeDeviceFromPrefs(UpgradeInfoActivity.this);
                if (currentPairingDevice != null) {
                    Utilities.saveDeviceInPrefs(currentPairingDevice, UpgradeInfoActivity.this);
                    Utilities.saveDeviceAdressBackupInPref(currentPairingDevice.getMacAddress(), UpgradeInfoActivity.this);
                    Utilities.saveDeviceAdressBackupInNotificationConnectPref(currentPairingDevice.getMacAddress(), UpgradeInfoActivity.this);

                    // Shows " unknown" when the debug name is null; otherwise the name comes from
                    // Utilities.getDeviceName.
                    Toast.makeText(UpgradeInfoActivity.this,
                            getString(R.string.paired_with) + " " + (currentPairingDevice.getName_debug() == null ? " unknown" : Utilities.getDeviceName(currentPairingDevice)) + ".",
                            Toast.LENGTH_SHORT).show();
                }
                showHidePairingDialog(false);
            }
        });
    }

    @Override
    public void onFailure(final String message) {
        // Unpair is requested on the calling thread before the UI work is queued.
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TEST", "going to hide progressbar");
                Date curretnTime = new Date();
                // Throttles failure toasts: a toast shows only if more than
                // MainActivity.MAX_DURATION_DISCONNECT_TOAST ms have passed since the previous
                // failure.
                if (curretnTime.getTime() - previousToastTime.getTime() > MainActivity.MAX_DURATION_DISCONNECT_TOAST)
                    Toast.makeText(UpgradeInfoActivity.this, message, Toast.LENGTH_SHORT).show();
                else
                    Log.i("YOO", "skipping toast");
                // Updated even when the toast is skipped, so a steady burst of failures shows no
                // further toasts until a long enough gap occurs.
                previousToastTime = curretnTime;
                devicesList.clear();
                showHidePairingDialog(false);
            }
        });
    }

    @Override
    public void onDoneReading() {
        // If a device had ever been connected, the screen closes; otherwise it switches to restore
        // mode with the same texts onCreate uses and starts the upgrade check.
        if (Utilities.getIsEverLanrarexConnected(this))
            finish();
        else {
            // Clearing buy mode makes both buttons use the restore and update paths from now on.
            isDiscoverLanrarex = false;
            pairNow.setText("Restore");
            alreadyText.setText("Already upgraded?");
            mainTitle.setText("Upgrade to the full Lanrarex to start breaking bad habits!");
            secondTitle.setText("Upgrade to start managing your habits and get smart tracking to reach your goals.");
            CheckIfUserIsUpgradedOrNot(this);
        }
    }

    private BroadcastReceiver mMessageReceiverShockClockUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as failure.
            boolean isUpdated = intent.getBooleanExtra("shock_clock_update_value", false);
            if (isUpdated) {
                // The progress bar stays visible during the 2500 ms delay, so upgradeBtn ignores
                // taps until the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(UpgradeInfoActivity.this, getString(R.string.lanrarex_is_upto_date_now), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }, 2500);

            } else {
                // On failure the progress bar is hidden, so the user can tap again.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UpgradeInfoActivity.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @OnClick(R.id.back_arrow)
    void back() {
        finish();
    }
}
