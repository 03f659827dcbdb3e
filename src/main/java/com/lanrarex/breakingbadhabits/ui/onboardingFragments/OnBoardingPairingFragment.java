/*
 * Runs the Bluetooth pairing step of onboarding. The fragment scans for devices for SCAN_PERIOD
 * milliseconds, lists the ones it finds in a dialog, and asks the background service to pair with
 * the device the user picks. Results come back through the ServiceCallbackRegistrar callbacks,
 * which are registered in onResume and removed in onPause and onDestroy. onSuccess and a state 5
 * report move forward to OnBoardingSweet, while a failure, a cancel or a Bluetooth-off state
 * returns to OnBoardingSetUpStartFragment. A visible progress bar means a scan or a pairing is
 * running, and the permission and state 0 paths start a new scan only while it is hidden.
 * isAfterOta, read from the arguments, is passed on to whichever fragment comes next.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.idevicesinc.sweetblue.BleDevice;
import com.idevicesinc.sweetblue.BleManager;
import com.idevicesinc.sweetblue.utils.BluetoothEnabler;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OnBoardingPairingFragment extends Fragment implements ConnectionStateInterface, PairingCallbackInterface {

    /**
     * Scan length in milliseconds: the timer posted in startFinding stops the scan and opens the
     * device dialog after this delay.
     */
    public final static long SCAN_PERIOD = 7000;
    public static final String TAG = "pairing-onb";
    /**
     * Argument key that goBack sets to true on the start fragment it opens.
     */
    public static final String IS_BACK = "is_back";
    private static final int REQUEST_PERM_LOCATION = 111;

    @BindView(R.id.progressbar_on)
    ProgressBar progressBar;

    /**
     * Assigned only when the dialog is built, so it stays null until the first scan ends with
     * results.
     */
    ListView devicesListView;
    Handler scanningHandler;
    /**
     * Devices from the current scan. No two entries share a MAC address, and the list is re-sorted
     * strongest signal first after each addition. It is cleared at each scan start and on pairing
     * failure.
     */
    public List<BleDevice> devicesList;
    /**
     * True only between onResume and onPause; the scan timeout opens the dialog only while it is
     * true.
     */
    boolean inScreen;
    boolean isConnected = false;
    /**
     * Device picked in the dialog. onSuccess saves it and moves on only when it is non-null.
     */
    public BleDevice currentPairingDevice = null;
    /**
     * Set from the is_after_ota argument and forwarded by both goNext and goBack.
     */
    boolean isAfterOta = false;
    /**
     * Once true, the dialog is never built again by this instance, and any later call to
     * showDialogWithLeDevicesList shows the no-device toast and goes back.
     */
    boolean hasDialogListDisplayed = false;

    /**
     * Binds the progress bar, starts SweetBlue's BluetoothEnabler flow and takes the shared
     * BleManager. It also creates the list and the handler, which startFinding depends on, so no
     * scan may start before this runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_pairing, container, false);
        ButterKnife.bind(this, view);
        //init Bluetooth
        BluetoothEnabler.start(getActivity());
        m_bleManager = BleManager.get(getActivity());

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Only a true is_after_ota value changes the flag; a missing bundle or key leaves it
        // false.
        Bundle bundle = getArguments();
        if(bundle!=null) {
            if (bundle.getBoolean("is_after_ota", false)) {
                isAfterOta = true;
            }
        }

        devicesList = new ArrayList<>();
        // The handler is bound to the thread that creates the view, so the timeout Runnable can
        // change views directly.
        scanningHandler = new Handler();
        return view;
    }

    /**
     * Asks for fine location only when it is not already granted, using the request code that
     * onRequestPermissionsResult compares against.
     */
    private void requestLocationPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERM_LOCATION);

        }
    }
    /**
     * Set in onCreateView; every scan start and stop goes through this manager.
     */
    private BleManager m_bleManager;
    /**
     * Both branches act the same for any request code. A granted first result starts a scan unless
     * the progress bar shows one is already running, and a denied or empty result returns to the
     * start fragment. The method returns at once when the fragment is detached, because goBack and
     * the views need the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        if (!isAdded()) return;

        if (requestCode == REQUEST_PERM_LOCATION) {
            Log.i(TAG, "in perm");
            // An empty grantResults array counts as a denial here.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("TEST_", "permission is granted");
                if(progressBar.getVisibility() != View.VISIBLE){
                    Log.i(TAG, "started finiding from (1)");
                    startFinding();
                }

            } else {
                if (!isAdded()) return;

                Log.i("TEST_", "permission is denied");
                goBack();
            }
        }else{
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Log.i("TEST_", "permission is granted");
                if(progressBar.getVisibility() != View.VISIBLE){
                    Log.i(TAG, "started finiding from (2)");
                    startFinding();
                }

            }else{
                if (!isAdded()) return;

                Log.i("TEST_", "permission is denied");
                goBack();
            }
        }
    }

    /**
     * Registers for state changes before calling requestState, so a state reported in reply
     * reaches this fragment, then registers for pairing results.
     */
    @Override
    public void onResume() {
        super.onResume();
        inScreen = true;
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
    }

    /**
     * Clears old results, shows the progress bar and schedules the stop before starting the scan.
     * Each discovery event goes through three filters: devices without a debug name are dropped,
     * repeats by MAC address are dropped, and the rest must pass MainActivity.isLanrarexDevice on
     * the scan record and the name.
     */
    private void startFinding(){
        devicesList.clear();
        Log.i(TAG, "going to start scan");
        // Scanning Time out by Handler.
        progressBar.setVisibility(View.VISIBLE);
        scanningHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.i(TAG, "stoping scan");
                m_bleManager.stopScan();
                // Hiding the bar lets the permission and state 0 paths start a new scan again.
                progressBar.setVisibility(View.GONE);

                // If the fragment is paused when the timer fires, the scan still stops but no
                // dialog opens.
                if(inScreen)
                    showDialogWithLeDevicesList();
            }
        }, SCAN_PERIOD);

        m_bleManager.startScan(new BleManager.DiscoveryListener() {
            @Override
            public void onEvent(DiscoveryEvent discoveryEvent) {
                // Only DISCOVERED and REDISCOVERED events are handled; any other event is ignored.
                if(discoveryEvent.was(LifeCycle.DISCOVERED) || discoveryEvent.was(LifeCycle.REDISCOVERED)) {

                    Log.i(TAG, "event discovered " + discoveryEvent.device().getName_debug());

                    boolean shouldAdd = true;
                    boolean isLanrarexDevice = true;
                    // A named device keeps both flags true; only a null or empty debug name clears
                    // isLanrarexDevice.
                    if(discoveryEvent.device().getName_debug() != null &&
                            !discoveryEvent.device().getName_debug().isEmpty()){

                    }else{
                        isLanrarexDevice = false;
                        Log.i(TAG, "device is prolly not a lanrarex" + discoveryEvent.device().getName_debug());
                    }
                    // Linear comparison of MAC addresses. A match clears both flags, so the device
                    // is neither added again nor causes a re-sort.
                    for(int i = 0; i < devicesList.size(); i++){
                        if(devicesList.get(i).getMacAddress().equals(discoveryEvent.device().getMacAddress())){
                            isLanrarexDevice = false;
                            shouldAdd = false;
                            Log.i(TAG, "device already added" + discoveryEvent.device().getName_debug());
                            break;
                        }
                    }


                    if(shouldAdd && isLanrarexDevice) {

                        // A device that fails this check is skipped by returning from the listener
                        // before it can be added.
                        if (MainActivity.isLanrarexDevice(discoveryEvent.device().getScanRecord(), discoveryEvent.device().getName_debug())){

                        }else{
                            return;
                        }
                    }

                    if(shouldAdd && isLanrarexDevice) {
                        devicesList.add(discoveryEvent.device());
                        Log.i(TAG, "adding device");
                    }

                    if(isLanrarexDevice){
                        // Sorts by RSSI in descending order. For devices at -50 and -70, compare
                        // returns -70 - (-50) = -20, so the -50 device comes first.
                        Collections.sort(devicesList, new Comparator<BleDevice>() {
                            @Override
                            public int compare(BleDevice o1, BleDevice o2) {
                                return o2.getRssi() - o1.getRssi();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Removes both callbacks, so service events are not handled while paused. Clearing inScreen
     * stops a pending timeout from opening the dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        inScreen = false;
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);

    }

    /**
     * Builds a one-time list dialog from the scan results. With no results, or on a second call,
     * it shows no_device_found and goes back instead.
     */
    private void showDialogWithLeDevicesList(){

        if(devicesList!= null && devicesList.size() > 0 && !hasDialogListDisplayed){
            hasDialogListDisplayed = true;
            final String[] items = new String[devicesList.size()];

            for (int i=0; i< devicesList.size(); i++) {
                // The label prefers the native name and falls back to the debug name when the
                // native one is null or empty.
                String devName = devicesList.get(i).getName_native();

                if(devName == null || devName.isEmpty()){
                    devName = devicesList.get(i).getName_debug();
                }

                items[i] = devName;
            }


            //setup a dialog window
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_listview, null);
            builder.setView(dialogView);
            builder.setTitle("Available Devices");
            devicesListView = (ListView)dialogView.findViewById(R.id.devices_list);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, items);
            devicesListView.setAdapter(adapter);
            // Cancelling the dialog, for example with the back button, goes back through onCancel,
            // while the dismiss that follows a pick only logs.
            final AlertDialog ad =builder.show();
            ad.setCancelable(true);
            devicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // The bounds check guards against devicesList shrinking while the dialog is
                   // open, since it is cleared on scan start and on failure. A position out of
                   // range goes back.
                   if(devicesList != null && position < devicesList.size()){
                        currentPairingDevice = devicesList.get(position);
                        ad.dismiss();
                        // The visible bar also blocks a new scan while pairing runs; onSuccess and
                        // onFailure hide it.
                        progressBar.setVisibility(View.VISIBLE);
                        ServiceCallbackRegistrar.getInstance().requestPair(devicesList.get(position), getActivity());
                    }else{
                        goBack();
                    }
                }
            });

            ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.i(TAG, "ad dismiss");
                }
            });

            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                    Log.i(TAG, "ad cancel");
                    goBack();
                }
            });

        }else{
            Toast.makeText(getActivity(), R.string.no_device_found, Toast.LENGTH_SHORT).show();
            goBack();
        }
    }




    /**
     * All handling is posted to the UI thread because it touches views and fragment transactions.
     * State 5 marks the device connected and moves to OnBoardingSweet. State 0 marks it
     * disconnected and starts a scan if none is running. States 1 and 2 show a toast and go back
     * after 500 ms. States 3 and 4, and any other value, change nothing.
     */
    @Override
    public void onServiceStateChanged(int newState) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // State codes as reported by the background service
                switch (newState) {
                    case 5:
                        Log.i(TAG, "ready ");
                        isConnected = true;
                        goNext();
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 0:
                        Log.i(TAG, "disconnected");
                        isConnected = false;
                        if(progressBar.getVisibility() != View.VISIBLE){
                            Log.i(TAG, "started finiding from (3)");
                            startFinding();
                        }
                        break;
                    case 4:
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        Toast.makeText(getActivity(), "Bluetooth is off. Turn it on!", Toast.LENGTH_SHORT).show();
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
     * Interface callbacks that play no part in pairing are left empty here.
     */
    @Override
    public void onEnableSleepTrackingResult(boolean enabled) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isReading, boolean progress) {

    }

    @Override
    public void onReadingZapLogData(boolean isReading, boolean progress) {

    }

    @Override
    public void progressBarIndicator(boolean iniProgress, String msg) {

    }

    @Override
    public void onAlarmStateChanged(int i, int i1, int i2, int i3, byte[] bytes) {

    }

    @Override
    public void onDoneReading() {

    }

    /**
     * Replaces any stored device with the chosen one: the old entry is removed first, then the
     * device and its MAC address are saved into preferences, including two backup entries. The
     * toast and the move forward happen only when a device was chosen, but the progress bar is
     * hidden either way.
     */
    @Override
    public void onSuccess() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.i("TEST", "going to hide progressbar");

                Utilities.removeDeviceFromPrefs(getActivity());

                if(currentPairingDevice != null){
                    Utilities.saveDeviceInPrefs(currentPairingDevice, getActivity());
                    Utilities.saveDeviceAdressBackupInPref(currentPairingDevice.getMacAddress(), getActivity());
                    Utilities.saveDeviceAdressBackupInNotificationConnectPref(currentPairingDevice.getMacAddress(), getActivity());

                    // A null debug name shows " unknown" instead of the name from
                    // Utilities.getDeviceName.
                    Toast.makeText(getActivity(), getString(R.string.paired_with) + " " +
                                    (currentPairingDevice.getName_debug() == null ? " unknown" : Utilities.getDeviceName(currentPairingDevice)) + ".",
                            Toast.LENGTH_SHORT).show();

                    goNext();
                }



                progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Replaces the onboarding container with OnBoardingSweet and adds is_after_ota only when it is
     * set. Both a state 5 report and onSuccess can call this.
     */
    public void goNext(){
        Log.i(TAG, "in go next");
        if (isAfterOta) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_after_ota", true);

            OnBoardingSweet onboardingBLE = new OnBoardingSweet();
            onboardingBLE.setArguments(bundle);


            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.onboarding_fragment_view, onboardingBLE);

            ft.commit();
            return;
        }

        Log.i(TAG, "in going to sweet");
        OnBoardingSweet onboardingBLE = new OnBoardingSweet();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.onboarding_fragment_view, onboardingBLE);

        ft.commit();
    }

    /**
     * Calls requestUnpair(false) on the service before the UI work. It then shows the reason,
     * drops the scan results and returns to the start fragment.
     */
    @Override
    public void onFailure(final String reason) {
        ServiceCallbackRegistrar.getInstance().requestUnpair(false);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.i("TEST", "going to hide progressbar");

                Toast.makeText(getActivity(), reason, Toast.LENGTH_SHORT).show();
                devicesList.clear();
                progressBar.setVisibility(View.GONE);

                goBack();
            }
        });
    }

    @Override
    public void onPercentageUpdate(int i, String s) {

    }

    /**
     * Removes both callbacks again, as onPause already does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
    }

    /**
     * Does nothing when the fragment is detached. Otherwise it opens OnBoardingSetUpStartFragment
     * with IS_BACK set, plus is_after_ota when it applies. commitAllowingStateLoss lets this run
     * from delayed and callback paths after the activity state is saved.
     */
    private void goBack(){
        if (!isAdded()) return;
        Log.i(TAG, "going back");

        OnBoardingSetUpStartFragment onboardingBLE = new OnBoardingSetUpStartFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_BACK, true);
        if(isAfterOta){
            bundle.putBoolean("is_after_ota", true);
        }
        onboardingBLE.setArguments(bundle);
        FragmentTransaction ftt = getActivity().getSupportFragmentManager().beginTransaction();
        ftt.replace(R.id.onboarding_fragment_view, onboardingBLE);
        ftt.commitAllowingStateLoss();
    }
}
