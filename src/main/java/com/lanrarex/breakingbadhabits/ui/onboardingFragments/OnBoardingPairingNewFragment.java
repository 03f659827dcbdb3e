/*
 * Runs the device-pairing step of onboarding: it scans Bluetooth LE devices for a fixed period,
 * keeps named devices that MainActivity.isLanrarexDevice accepts, sorts them by signal strength
 * and asks ServiceCallbackRegistrar to pair with the one the user picks. After an OTA update
 * (argument is_after_ota) it pairs with the saved address without asking, if that address was
 * found. A three-value PairingStates field drives setStates, which swaps layouts, starts scans
 * and, in PAIRING_DONE, moves after 2.5 seconds to the OTA screen or, after an update, to the next
 * onboarding screen. Service callbacks and the OTA broadcast receiver are registered in onResume
 * and removed in onPause. The scanMissed and inScreen flags let a scan window that ended while
 * paused be repeated on return.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.MainActivity;
import com.lanrarex.breakingbadhabits.utils.UtilitiesV3;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both callback interfaces so ServiceCallbackRegistrar can deliver connection states
 * and pairing results here; most of those callbacks have empty bodies in this class.
 */
public class OnBoardingPairingNewFragment extends OnboardingFragment implements ConnectionStateInterface, PairingCallbackInterface {

    public static final String TAG = "pairingOnB";
    /**
     * Length of each scan in milliseconds (7000 ms = 7 s); the stop runnable posted in
     * startFinding uses it.
     */
    public static final long SCAN_PERIOD = 7000;
    /**
     * Request code compared in onRequestPermissionsResult; the default branch there handles other
     * codes the same way.
     */
    private static final int REQUEST_PERM_LOCATION = 111;


    @BindView(R.id.pairingLayout)
    RelativeLayout pairingLayout;

    @BindView(R.id.normalPairingLayout)
    RelativeLayout normalPairingLayout;

    @BindView(R.id.notPairingLayout)
    LinearLayout notPairingLayout;

    @BindView(R.id.pairingDoneLayout)
    RelativeLayout pairingDoneLayout;


    @BindView(R.id.pulseIcon)
    ImageView pulseIcon;

    @BindView(R.id.lanrarexIcon)
    ImageView lanrarexIcon;

    @BindView(R.id.progressbar_on)
    ProgressBar progressBar;

    @BindView(R.id.progressText)
    LatoRegularTextView progressText;

    /**
     * Shared by startFinding, which starts the scan, and the delayed runnable that stops it.
     */
    private BleManager m_bleManager;
    ListView devicesListView;
    /**
     * Candidates from the current scan, unique by MAC address and kept sorted strongest first.
     * Dialog rows are built from it in the same order, so a row index is a list index.
     */
    public List<BleDevice> devicesList;
    /**
     * Holds only the pending stop-scan runnable; startFinding clears it before posting, so at most
     * one stop is queued.
     */
    Handler scanningHandler;

    /**
     * Set just before requestPair is called, so onSuccess knows which device to save.
     */
    public BleDevice currentPairingDevice = null;
    boolean isConnected = false;
    /**
     * True while a scan or a manual pair request is running; onResume and the permission callback
     * start no new scan while it is set.
     */
    boolean doingSomeAction = false;

    /**
     * Current screen state; change it only together with a call to setStates, which applies it to
     * the layouts.
     */
    PairingStates pairingStates = PairingStates.PAIRING;
    /**
     * Set by mMessageReceiverStartOta and passed to the OTA fragment as the "got" argument.
     */
    boolean gotBroadcast = false;
    boolean isAfterOta = false;
    /**
     * True between onResume and onPause; the scan timer shows the device dialog only while it is
     * set.
     */
    boolean inScreen;
    /**
     * Set when a scan window ended while the screen was paused, so onResume scans again.
     */
    boolean scanMissed = false;

    /**
     * Binds the views, asks for Bluetooth to be enabled, reads the arguments and registers the
     * user with Intercom and Firebase Analytics. The first scan starts here only when fine
     * location permission is already granted; otherwise onRequestPermissionsResult or a move to
     * PAIRING starts it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_pairing_ota, container, false);
        // Must run before any bound view is used, such as pulseIcon below.
        ButterKnife.bind(this, view);
        BluetoothEnabler.start(getActivity());
        m_bleManager = BleManager.get(getActivity());

        Bundle b = this.getArguments();
        if (b != null) {
            // Missing arguments or a missing key leave isAfterOta false.
            if (b.getBoolean("is_after_ota", false)) {
                isAfterOta = true;
            }
        }
        //intercom initialization
        if (Utilities.getUserId(getActivity()) != 0) {
            Log.i(TAG, "-------------INITIALIZING INTERCOM--------");
            Intercom.client().registerIdentifiedUser(Registration.create().withUserId(String.valueOf(Utilities.getUserId(getActivity()))));
            FirebaseAnalytics.getInstance(getActivity()).setUserId(String.valueOf(Utilities.getUserId(getActivity())));
            Intercom.client().handlePushMessage();
            UserAttributes attrs = new UserAttributes.Builder()
                    .withCustomAttribute("bundle", "CoreApp")
                    .build();
            Intercom.client().updateUser(attrs);
        } else {

            Intercom.client().registerUnidentifiedUser();
            Log.i(TAG, "------------- NOT INITIALIZING INTERCOM--------");
            Intercom.client().handlePushMessage();
            UserAttributes attrs = new UserAttributes.Builder()
                    .withCustomAttribute("bundle", "CoreApp")
                    .build();
            Intercom.client().updateUser(attrs);

        }

        devicesList = new ArrayList<>();
        // The no-argument Handler uses the looper of the calling thread, here the main thread, so
        // the stop runnable runs on the UI thread.
        scanningHandler = new Handler();
        Animation pulseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
        pulseIcon.startAnimation(pulseAnimation);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startFinding();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        inScreen = true;
        ServiceCallbackRegistrar.getInstance().
                registerConnectionStateCallback(this);
        // The connection callback is registered before requestState is called, so a state sent in
        // reply can reach onServiceStateChanged.
        ServiceCallbackRegistrar.getInstance().requestState();
        ServiceCallbackRegistrar.getInstance().
                registerPairingCallback(this);
        // Registered only while resumed, so a broadcast sent while the screen is paused does not
        // set gotBroadcast.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverStartOta,
                new IntentFilter("ota_info_broadcast"));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Onboarding_Pairing", null);
        // Repeats a scan whose window ended off screen. Example: the user leaves at 3 s, the timer
        // fires at 7 s with inScreen false and state PAIRING, so scanMissed becomes true; on
        // return a new 7 s scan starts if nothing else is running.
        if (scanMissed) {
            scanMissed = false;
            if (pairingStates == PairingStates.PAIRING && !doingSomeAction) {
                startFinding();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        inScreen = false;
        ServiceCallbackRegistrar.getInstance().
                removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().
                removePairingCallback(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverStartOta);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().
                removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().
                removePairingCallback(this);
    }

    /**
     * Empty body, so a back press delivered through this method changes nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sends the user to the help layout. PAIRING_DONE is never left this way, so a late failure or
     * Bluetooth-off event cannot undo a finished pairing.
     */
    private void goBack() {
        if (pairingStates != PairingStates.PAIRING_DONE) {
            pairingStates = PairingStates.PAIRING_HELP;
            setStates();
        }
    }

    enum PairingStates {
        PAIRING, PAIRING_HELP, PAIRING_DONE
    }

    /**
     * Applies pairingStates to the four layouts. Entering PAIRING restarts the pulse and a fresh
     * scan, PAIRING_HELP stops the animation, and PAIRING_DONE schedules openOta after 2500 ms.
     */
    private void setStates() {
        switch (pairingStates) {
            case PAIRING:
                pairingLayout.setVisibility(View.VISIBLE);
                normalPairingLayout.setVisibility(View.VISIBLE);
                notPairingLayout.setVisibility(View.GONE);
                pairingDoneLayout.setVisibility(View.GONE);
                Animation pulseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
                pulseIcon.startAnimation(pulseAnimation);
                pulseIcon.setVisibility(View.VISIBLE);
                lanrarexIcon.setVisibility(View.VISIBLE);
                progressText.setText("Looking for your device");
                // Any move into PAIRING starts a scan. If Bluetooth is off, startFinding switches
                // to PAIRING_HELP and calls setStates again; that branch starts no scan, so there
                // is no loop.
                startFinding();
                break;
            case PAIRING_HELP:
                pairingLayout.setVisibility(View.VISIBLE);
                normalPairingLayout.setVisibility(View.GONE);
                notPairingLayout.setVisibility(View.VISIBLE);
                pairingDoneLayout.setVisibility(View.GONE);
                pulseIcon.clearAnimation();
                pulseIcon.setVisibility(View.GONE);
                lanrarexIcon.setVisibility(View.GONE);
                break;
            case PAIRING_DONE:
                pairingLayout.setVisibility(View.GONE);
                pairingDoneLayout.setVisibility(View.VISIBLE);
                // The 2.5 s delay keeps the done layout visible; the runnable may run after the
                // fragment is detached, which openOta's isAdded check handles.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openOta();
                    }
                }, 2500);

                break;
        }
    }

    @OnClick(R.id.ConnectUpdate)
    void ota() {
        openOta();
    }

    /**
     * Picks the next screen. After an OTA update it goes to openApp; otherwise it replaces this
     * fragment with the OTA fragment without adding a back stack entry, unlike openApp and
     * goToLastScreen.
     */
    void openOta() {
        if (!isAdded()) {
            return;
        }

        if (isAfterOta) {
            openApp();
        } else {
            OnBoardingOtaNewFragment ot = new OnBoardingOtaNewFragment();
            Bundle b = new Bundle();
            b.putBoolean("got", gotBroadcast);
            ot.setArguments(b);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.onboarding_fragment_view, ot);
            fragmentTransaction.commit();
        }
    }

    private void startFinding() {
        // state 2 means bluetooth is off
        if (ServiceCallbackRegistrar.getInstance().getConnectionState() == 2) {
            Toast.makeText(getActivity(), "Please turn bluetooth on first!", Toast.LENGTH_SHORT).show();
            pairingStates = PairingStates.PAIRING_HELP;
            setStates();
            return;
        }
        // The dialog then lists only devices found in this scan.
        devicesList.clear();
        Log.i(TAG, "going to start scan");
        //will stop after 7 seconds
        doingSomeAction = true;
        // Drops an earlier stop runnable. Otherwise a scan started at t=0 followed by one at t=3 s
        // would be stopped at t=7 s, only 4 s into the second scan.
        scanningHandler.removeCallbacksAndMessages(null);
        scanningHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "stoping scan");
                m_bleManager.stopScan();
                doingSomeAction = false;
                // Three outcomes: on screen and not done shows the dialog; off screen in PAIRING
                // sets scanMissed; any other case just stops.
                if (inScreen && pairingStates != PairingStates.PAIRING_DONE) {
                    showDialogWithLeDevicesList();
                } else if (pairingStates == PairingStates.PAIRING) {
                    scanMissed = true;
                }

            }
        }, SCAN_PERIOD);
        m_bleManager.startScan(new BleManager.DiscoveryListener() {
            @Override
            public void onEvent(BleManager.DiscoveryListener.DiscoveryEvent discoveryEvent) {
                // Other discovery lifecycle events are ignored.
                if (discoveryEvent.was(LifeCycle.DISCOVERED) || discoveryEvent.was(LifeCycle.REDISCOVERED)) {
                    Log.i(TAG, "event discovered " + discoveryEvent.device().getName_debug());
                    boolean toAdd = true;
                    boolean isLanrarex = true;
                    // Devices with no debug name are never added or sorted, but the duplicate
                    // check below still runs for them.
                    if (discoveryEvent.device().getName_debug() == null || discoveryEvent.device().getName_debug().isEmpty()) {
                        isLanrarex = false;
                        Log.i(TAG, "device is prolly not a lanrarex" + discoveryEvent.device().getName_debug());
                    }
                    // Duplicates are matched by MAC address, so a REDISCOVERED event for a listed
                    // device adds nothing. Clearing isLanrarex here also skips the re-sort.
                    for (int i = 0; i < devicesList.size(); i++) {
                        if (devicesList.get(i).getMacAddress().equals(discoveryEvent.device().getMacAddress())) {
                            Log.i(TAG, "device already added" + discoveryEvent.device().getName_debug());
                            toAdd = false;
                            isLanrarex = false;
                            break;
                        }
                    }
                    // Only a named device not yet listed reaches the MainActivity.isLanrarexDevice
                    // check on its scan record and name; a rejected device returns here without
                    // being added.
                    if (toAdd && isLanrarex && !MainActivity.isLanrarexDevice(discoveryEvent.device().getScanRecord(), discoveryEvent.device().getName_debug())) {
                        return;
                    }

                    if (toAdd && isLanrarex) {
                        devicesList.add(discoveryEvent.device());
                        Log.i(TAG, "adding device");
                    }

                    // strongest signal first
                    if (isLanrarex) {
                        Collections.sort(devicesList, new Comparator<BleDevice>() {
                            @Override
                            public int compare(BleDevice o1, BleDevice o2) {
                                // Sorts in descending RSSI. Example: o1=-40, o2=-70 gives
                                // -70-(-40) = -30, so the -40 dBm device comes first.
                                return o2.getRssi() - o1.getRssi();

                            }
                        });
                    }

                }

            }
        });
    }

    /**
     * Chooses between automatic and manual pairing once a scan ends on screen. After OTA it pairs
     * with the saved address if that device was found; otherwise, and in normal onboarding, it
     * shows the device list.
     */
    private void showDialogWithLeDevicesList() {

        if (isAfterOta) {
            boolean found = false;
            //search for the lanrarex that was used to update
            String lastAddress = Utilities.readDeviceBackupNotificationConnectAddress(getActivity());
            int index = 0;
            for (int i = 0; i < devicesList.size(); i++) {
                if (devicesList.get(i).getMacAddress().equals(lastAddress)) {
                    Log.i(TAG, "found device " + devicesList.get(i).getMacAddress());
                    found = true;
                    index = i;
                    break;
                }
            }
            if (found) {
                // currentPairingDevice is set before requestPair so onSuccess can store this
                // device.
                currentPairingDevice = devicesList.get(index);
                ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(index), getActivity());
            } else {
                showDevices();

            }
        } else {
            showDevices();
        }

    }
    /**
     * Builds a names array parallel to devicesList, preferring the native name and falling back to
     * the debug name, and shows it in a cancelable dialog. An empty list shows a toast and moves
     * to the help layout.
     */
    void showDevices() {
        if (devicesList != null && devicesList.size() > 0) {
            String nameList[] = new String[devicesList.size()];
            for (int i = 0; i < devicesList.size(); i++) {
                String name = devicesList.get(i).getName_native();
                if (name == null || name.isEmpty()) {
                    name = devicesList.get(i).getName_debug();
                }
                nameList[i] = name;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View convertView = getActivity().getLayoutInflater().inflate(R.layout.custom_listview, null);
            builder.setView(convertView);
            builder.setTitle("Available Devices");
            devicesListView = (ListView) convertView.findViewById(R.id.devices_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_list_item_1, android.R.id.text1, nameList);
            devicesListView.setAdapter(adapter);
            // builder.show creates and shows the dialog; setCancelable(true) lets the back key
            // cancel it, which reaches onCancel and goBack.
            final AlertDialog dialog = builder.show();
            dialog.setCancelable(true);
            devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // devicesList is shared and cleared by startFinding and onFailure, so the row
                    // index is checked again before use; an index out of range goes to the help
                    // layout.
                    if (devicesList != null && i < devicesList.size()) {
                        progressText.setText("Pairing...");
                        currentPairingDevice = devicesList.get(i);
                        // dismiss does not fire the cancel listener, so choosing a device does not
                        // also call goBack.
                        dialog.dismiss();
                        // Stays set until onSuccess or onFailure clears it, blocking scan restarts
                        // during pairing.
                        doingSomeAction = true;
                        ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(i), getActivity());
                    } else {
                        goBack();
                    }
                }
            });
            // Dismissal only logs; moving to help happens in the cancel listener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Log.i(TAG, "ad dismiss");
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    Log.i(TAG, "ad cancel");
                    goBack();
                }
            });
        } else {
            Toast.makeText(getActivity(), R.string.no_device_found, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }

    /**
     * Goes to the next onboarding screen, used after an OTA update, with a back stack entry named
     * TAG.
     */
    private void openApp() {
        OnBoardingHowDidYouFragment notification = new OnBoardingHowDidYouFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, notification);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.pairLaterBtn)
    void pairLater() {
        goToLastScreen();

    }

    /**
     * Setting PAIRING and calling setStates restarts the pulse and a new 7 s scan.
     */
    @OnClick(R.id.TryAgainBtn)
    void tryAgain() {

        pairingStates = PairingStates.PAIRING;
        setStates();
    }

    @OnClick(R.id.txtSupport)
    void support() {
        // Opens the support chat through UtilitiesV3, using requireActivity so a detached fragment
        // throws instead of passing null.
        UtilitiesV3.openReAmazeChat(requireActivity());
    }


    /**
     * Final onboarding screen, reached from the pair-later button and from a denied permission.
     */
    void goToLastScreen() {
        OnBoardingFinal onBoardingFinal = new OnBoardingFinal();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingFinal);
        fragmentTransaction.commit();
    }

    /**
     * Only records that the broadcast arrived while the fragment was added; the intent's extras
     * are not read.
     */
    private BroadcastReceiver mMessageReceiverStartOta = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("Pairing", "in ota  broadcast");
            if (isAdded()) {
                if (intent != null) {
                    Log.i(TAG, "in intent not null");
                    Log.i(TAG, "in intent not null");
                    gotBroadcast = true;
                }
            }
        }
    };

    @Override
    public void onEnableSleepTrackingResult(final boolean isSuccess) {

    }

    @Override
    public void progressBarIndicator(final boolean isShow, String str) {

    }

    @Override
    public void onAlarmStateChanged(int alarmId, int hour, int minute, int mode, byte[] days) {

    }

    /**
     * May be called off the UI thread, so the switch runs through runOnUiThread. From the logs, 0
     * is disconnected, 3 connecting, 5 ready, and 1 and 2 Bluetooth off; other values are ignored.
     */
    @Override
    public void onServiceStateChanged(final int state) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 0:
                        Log.i(TAG, "disconnected");
                        isConnected = false;
                        Log.i(TAG, "started finiding from (3)");

                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 5:
                        Log.i(TAG, "ready ");

                        isConnected = true;
                        // On ready, the done state is reached only when a firmware version is
                        // already stored; onDoneReading is the other path to pairingDone.
                        if (!Utilities.getFirmwareVersion(getActivity()).toString().isEmpty()) {
                            pairingDone();
                        }
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        Toast.makeText(getActivity(), "Bluetooth is off. Turn it on!", Toast.LENGTH_SHORT).show();
                        // After 500 ms goBack moves to the help layout unless pairing is already
                        // done.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                goBack();
                            }
                        }, 500);

                        isConnected = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both branches act alike: a grant starts a scan unless one is running, and a denial or empty
     * result array, as when the request is interrupted, skips to the final screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!isAdded()) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PERM_LOCATION:
                Log.i(TAG, "in perm");
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TEST_", "permission is granted");
                    if (!doingSomeAction) {
                        Log.i(TAG, "started finiding from (1)");
                        startFinding();
                    }
                } else {
                    if (!isAdded()) {
                        return;
                    }
                    Log.i("TEST_", "permission is denied");
                    goToLastScreen();
                }
                break;

            default:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("TEST_", "permission is granted");
                    if (!doingSomeAction) {
                        Log.i(TAG, "started finiding from (2)");
                        startFinding();
                    }
                } else {
                    if (!isAdded()) {
                        return;
                    }
                    Log.i("TEST_", "permission is denied");
                    goToLastScreen();

                }
                break;
        }
    }

    /**
     * Replaces the stored device with the paired one: it removes the old entry, then saves the
     * device and its MAC in two backup preferences, one of which the after-OTA auto-pair reads. It
     * does not change state; PAIRING_DONE comes from state 5 or onDoneReading.
     */
    @Override
    public void onSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show user that device paired successfully
                Log.i("TEST", "going to hide progressbar");
                FirebaseAnalytics.getInstance(getActivity()).logEvent("PairingSuccess_Y", null);
                Utilities.removeDeviceFromPrefs(getActivity());
                if (currentPairingDevice != null) {
                    Utilities.saveDeviceInPrefs(currentPairingDevice, getActivity());
                    Utilities.saveDeviceAdressBackupInPref(currentPairingDevice.getMacAddress(), getActivity());
                    Utilities.saveDeviceAdressBackupInNotificationConnectPref(currentPairingDevice.getMacAddress(), getActivity());

                    // Falls back to the text " unknown" when the device has no debug name.
                    Toast.makeText(getActivity(), getString(R.string.paired_with) + " " + (currentPairingDevice.getName_debug() == null ? " unknown" : Utilities.getDeviceName(currentPairingDevice)) + ".", Toast.LENGTH_SHORT).show();
                }
                doingSomeAction = false;
            }
        });

    }

    /**
     * Unpairs first, off the UI thread, then logs the failure, shows the message, clears the
     * candidate list so stale rows are not reused, and moves to the help layout.
     */
    @Override
    public void onFailure(final String errorMsg) {
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                FirebaseAnalytics.getInstance(getActivity()).logEvent("PairingSuccess_N", null);

                Log.i("TEST", "going to hide progressbar");
                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                devicesList.clear();
                doingSomeAction = false;
                goBack();
            }
        });
    }

    @Override
    public void onReadingZapLogData(boolean isWantCallback, final boolean isDoneReading) {

    }

    /**
     * Device data reading finished, which counts as a completed pairing.
     */
    @Override
    public void onDoneReading() {
        pairingDone();
    }

    @Override
    public void onReadingSleepTrackingData(boolean isWantCallback, boolean isDoneReading) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String msg) {

    }

    /**
     * Moves to PAIRING_DONE, which leads to openOta after 2.5 s. Both state 5 and onDoneReading
     * can call it, and each call posts its own delayed openOta.
     */
    private void pairingDone() {
        pairingStates = PairingStates.PAIRING_DONE;
        setStates();
    }
}
