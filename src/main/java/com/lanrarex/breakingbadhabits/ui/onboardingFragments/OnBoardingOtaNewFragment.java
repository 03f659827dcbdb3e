/*
 * Runs the onboarding step that decides whether to flash new device firmware, then walks the user
 * through pairing again. An OTA start comes either from a true "got" argument or from the local
 * "ota_info_broadcast", and both routes lead into handleOtaProcess. That method either streams the
 * stored update file through ServiceCallbackRegistrar or moves on to OnBoardingHowDidYouFragment.
 * Service callbacks registered in onResume report chunk progress, success, failure and connection
 * state, and they update the otaStates field; setStates turns that field into layout visibility.
 * After success, the pair button appears only once the service has reported Bluetooth off and then
 * a disconnect. A 10-second timer skips the screen if no update has been signalled or started.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.OtaCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Random;

public class OnBoardingOtaNewFragment extends OnboardingFragment implements OtaCallbackInterface,
        ConnectionStateInterface {
    /**
     * Also the back-stack name used by openApp.
     */
    public static final String TAG = "OnBoardingOtaCheck";
    @BindView(R.id.pulseIcon)
    ImageView pulseIcon;
    @BindView(R.id.otaLayout)
    RelativeLayout otaLayout;
    @BindView(R.id.otaDoneLayout)
    RelativeLayout otaDoneLayout;
    @BindView(R.id.progressText)
    LatoRegularTextView progressText;
    @BindView(R.id.percentage)
    LatoRegularTextView progressPercentage;
    @BindView(R.id.connectionInstructionLayout)
    RelativeLayout connectionInstructionLayout;
    @BindView(R.id.help_repairingLayout)
    RelativeLayout helpRepairingLayout;
    @BindView(R.id.forgetDeviceCircleText)
    TextView forgetDeviceCircleText;
    @BindView(R.id.offBLECircleText)
    TextView offBLECircleText;
    @BindView(R.id.pair)
    LatoRegularButton pairNowBtn;
    @BindView(R.id.firmwareQuote)
    LatoRegularTextView firmwareQuote;
    @BindView(R.id.waitProgress)
    ProgressBar waitProgress;
    /**
     * Firmware quotes loaded from resources in onCreateView; setQuote picks one of them at random.
     */
    String[] quotesList;
    /**
     * Set once an OTA start has been signalled, either from the arguments or from the broadcast.
     * It stops the receiver from running handleOtaProcess a second time, and it stops the
     * 10-second timer from skipping the screen.
     */
    boolean gotBroadcast = false;
    /**
     * Stream over the update file that is handed to startOta; it is kept in this field once
     * opened.
     */
    InputStream fileStream;
    /**
     * Current screen state. setStates reads it, and onPause, onOtaFailure and
     * onServiceStateChanged branch on it.
     */
    OtaStates otaStates = OtaStates.OTA_CHECKING;
    /**
     * True from the moment the stream is handed to the service until success, failure or a
     * disconnect clears it. Whichever of onOtaFailure or the disconnect branch sees it true first
     * is the only one that unpairs and returns to pairing.
     */
    boolean isPerformingOTA = false;
    /**
     * Set when the service reports state 2 while the repair instructions are shown; a later state
     * 0 then ticks both steps.
     */
    boolean isBluetoothTurnedOff = false;
    /**
     * Remembers that the pair button was revealed, so setStates shows it again when the user comes
     * back from the help layout.
     */
    boolean pairBtnHasShowed = false;
    /**
     * Registered in onResume and unregistered in onPause, so broadcasts arrive only while the
     * fragment is resumed. Any non-null intent triggers the OTA once; its extras are not read.
     */
    private BroadcastReceiver mMessageReceiverStartOta = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("ota", "in ota  broadcast");
            if (!isAdded()) {
                return;
            }
            if (!gotBroadcast) {
                if (intent != null) {
                    gotBroadcast = true;
                    handleOtaProcess();
                }

            }

        }
    };

    public OnBoardingOtaNewFragment() {
        // Required empty public constructor
    }

    /**
     * Binds the views and marks the OTA as signalled when the previous fragment passed "got" as
     * true. It then picks a quote, starts the pulse animation and, if the OTA was signalled,
     * begins it at once. Finally a main-looper timer waits 10 seconds; if by then no broadcast has
     * arrived and no OTA has started, the user is sent on to OnBoardingHowDidYouFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_onboarding_ota_new, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            boolean gotBroadcastFromPrevFragment = getArguments().getBoolean("got", false);
            if (gotBroadcastFromPrevFragment) {
                gotBroadcast = true;
            }
        }
        Log.i(TAG, "got broadcast " + gotBroadcast);
        quotesList = getResources().getStringArray(R.array.quotes_firmware);
        setQuote();
        Animation aniPulse = AnimationUtils.loadAnimation(getActivity(), R.anim.pulse);
        pulseIcon.startAnimation(aniPulse);

        if (gotBroadcast) {
            handleOtaProcess();
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been replaced within those 10 seconds, and openApp needs
                // an attached activity.
                if (!isAdded()) {
                    return;
                }

                if (!isPerformingOTA && !gotBroadcast) {
                    openApp();
                }


            }
        }, 1000 * 10);

        return view;
    }

    /**
     * First stores the shock-clock flag and its inverse as the habit-tab flag. The update only
     * proceeds when a server version is stored, compareFirmwareVersions(local, server) returns
     * false, and ota_files/update.ota exists under the app files dir. A missing file, or any
     * exception while opening the stream or calling startOta, goes straight to openApp. The other
     * branch shows a message and opens the app 2 seconds later.
     */
    private void handleOtaProcess() {

        Log.i(TAG, "in handle ota process");


        if (Utilities.isShockClock(getActivity())) {
            Utilities.saveIsInHabitTab(getActivity(), false);
            Utilities.saveIsShockClockInOnboarding(getActivity(), true);
        } else {
            Utilities.saveIsInHabitTab(getActivity(), true);
            Utilities.saveIsShockClockInOnboarding(getActivity(), false);
        }


        if (!Utilities.getServerFirmwareVersion(getActivity()).equals("") && !Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()), Utilities.getServerFirmwareVersion(getActivity()))) {
            Log.i(TAG, "in else ");
            File destinationFile = new File(getActivity().getFilesDir() + "/ota_files/update.ota");
            if (destinationFile.exists()) {
                try {
                    // The flags are set before startOta, so a failure or disconnect reported
                    // during that call is handled as an update in progress.
                    isPerformingOTA = true;
                    otaStates = OtaStates.OTA;
                    setStates();

                    fileStream = new FileInputStream(destinationFile);
                    ServiceCallbackRegistrar.getInstance().startOta(fileStream);


                } catch (Exception e) {
                    Log.i(TAG, "in exception");
                    openApp();
                }
            } else {
                Log.i(TAG, "file does not exists");
                openApp();
            }
        } else {
            progressText.setText("You already have latest firmware!");
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    openApp();
                }
            }, 1000 * 2);
        }


    }

    /**
     * Maps otaStates onto layout visibility. OTA_CHECKING changes nothing, so the layout stays as
     * inflated. The instruction and help layouts are touched only by REPAIR_INSTRUCTIONS and
     * HELP_PAIRING, which toggle one against the other.
     */
    private void setStates() {
        switch (otaStates) {
            case OTA_CHECKING:
                break;
            case OTA:
                otaDoneLayout.setVisibility(View.GONE);
                otaLayout.setVisibility(View.VISIBLE);
                progressText.setText("Preparing for firmware update..");
                break;
            case OTA_DONE:
                otaDoneLayout.setVisibility(View.VISIBLE);
                otaLayout.setVisibility(View.GONE);
                break;
            case REPAIR_INSTRUCTIONS:
                otaDoneLayout.setVisibility(View.GONE);
                otaLayout.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.VISIBLE);
                helpRepairingLayout.setVisibility(View.GONE);
                if (pairBtnHasShowed) {
                    pairNowBtn.setVisibility(View.VISIBLE);
                }
                break;
            case HELP_PAIRING:
                otaDoneLayout.setVisibility(View.GONE);
                otaLayout.setVisibility(View.GONE);
                pairNowBtn.setVisibility(View.GONE);
                connectionInstructionLayout.setVisibility(View.GONE);
                helpRepairingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The callbacks are registered before requestState, so any state report it triggers
        // reaches this fragment.
        ServiceCallbackRegistrar.getInstance().registerOtaCallback(this);
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver((mMessageReceiverStartOta),
                        new IntentFilter("ota_info_broadcast")
                );
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the repair instructions are shown, the callbacks stay registered during pause.
        // This lets Bluetooth-off and disconnect reports still tick the steps. The receiver is
        // removed in every case.
        if (otaStates != OtaStates.REPAIR_INSTRUCTIONS) {
            Log.i(TAG, "in on pause CONDITION");
            ServiceCallbackRegistrar.getInstance().unregisterOtaCallback();
            ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverStartOta);

    }

    /**
     * Opens pairing with is_after_ota set to true; this transaction is not added to the back
     * stack.
     */
    @OnClick(R.id.pair)
    void openPairing() {

        OnBoardingPairingNewFragment onBoardingPairingNewFragment = new OnBoardingPairingNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_after_ota", true);
        onBoardingPairingNewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingPairingNewFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        //leave this empty to disable current user experience on back button
    }

    private void setQuote() {
        // An empty quote array leaves the quote view unchanged. For example, with 4 quotes
        // nextInt(5) yields a value from 0 to 4, and 4 shows quotesList[0].
        if (quotesList.length > 0) {
            // may yield quotesList.length, which falls back to the first quote
            int rndInt = new Random().nextInt(quotesList.length - 0 + 1) + 0;
            if (rndInt < quotesList.length) {
                firmwareQuote.setText(quotesList[rndInt]);
            } else {
                firmwareQuote.setText(quotesList[0]);
            }
        }
    }

    /**
     * Moves on to OnBoardingHowDidYouFragment and, unlike the two pairing transitions, adds the
     * transaction to the back stack under TAG.
     */
    void openApp() {
        OnBoardingHowDidYouFragment howDidYouFragment = new OnBoardingHowDidYouFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, howDidYouFragment);
        fragmentTransaction.commit();
    }

    /**
     * Replaces this screen with a pairing fragment that has no arguments, so unlike openPairing it
     * carries no is_after_ota flag. Used after an OTA failure or a disconnect during the update.
     */
    void closeGoBack() {
        OnBoardingPairingNewFragment pairingNewFragment = new OnBoardingPairingNewFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.onboarding_fragment_view, pairingNewFragment);
        fragmentTransaction.commit();
    }


    /**
     * Switches to the repair instructions; from this state on, onPause keeps the service callbacks
     * registered.
     */
    @OnClick(R.id.letsDoThis)
    void letsDoThis() {
        otaStates = OtaStates.REPAIR_INSTRUCTIONS;
        setStates();
    }

    /**
     * The back arrow returns to the repair instructions by the same route as letsDoThis.
     */
    @OnClick(R.id.back_arrow)
    void repairing() {
        letsDoThis();
    }


    /**
     * Help hides the instructions and the pair button; pairBtnHasShowed brings the button back
     * when the user returns.
     */
    @OnClick(R.id.help_connectionIcon)
    void openHelp() {
        otaStates = OtaStates.HELP_PAIRING;
        setStates();
    }

    /**
     * The service calls this as chunks go out, so the UI work is posted with runOnUiThread.
     */
    @Override
    public void onChunkSent(final int chunks, final int totalChunks) {
        if (!isAdded()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Casting to double first keeps integer division from rounding every partial value
                // down to 0. For example, 37 of 50 chunks gives 0.74 × 100 = 74%.
                int progress = (int) ((double) chunks / totalChunks * 100);

                progressText.setText("Your device is being updated to the latest version");
                progressPercentage.setText(progress + "%");
                // Once every chunk is sent, the spinner shows while the device finishes;
                // onOtaSuccess hides it.
                if (totalChunks == chunks) {
                    waitProgress.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Left empty; progress on this screen comes from onChunkSent.
     */
    @Override
    public void onPercentageUpdate(int percent, String message) {

    }

    @Override
    public void onStartOta() {

    }

    /**
     * Clears isPerformingOTA first, so a disconnect after the update does not trigger the failure
     * path in onServiceStateChanged. It then sends user data for the serial number and removes the
     * stored device, including device_address_backup through a synchronous commit. Last, it shows
     * the done layout on the UI thread.
     */
    @Override
    public void onOtaSuccess() {


        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "in on success OTA");

        isPerformingOTA = false;

        waitProgress.setVisibility(View.GONE);
        BluetoothLeService.sendUserData(getActivity(), Utilities.getSerialNumber(getActivity()), false, false);
        Utilities.removeDeviceFromPrefs(getActivity());
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        sp.remove("device_address_backup");
        sp.commit();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                otaStates = OtaStates.OTA_DONE;
                setStates();
            }
        });

    }

    @Override
    public void onOtaFailure(String message) {

        if (!isAdded()) {
            return;
        }
        //todo check whether otafailure triggers for another reason (onServiceStateChanged also handles unpairing)
        if (otaStates == OtaStates.OTA && isPerformingOTA) {
            // Only an update in progress in the OTA state counts as failed. Clearing the flag here
            // stops a later disconnect from unpairing and navigating a second time.
            isPerformingOTA = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "Ota Failed", Toast.LENGTH_SHORT).show();
                    ServiceCallbackRegistrar.getInstance().requestUnpair(false);
                    closeGoBack();
                }
            });
        }

    }

    @Override
    public void progressBarIndicator(boolean enabled, String msg) {

    }

    @Override
    public void onReadingZapLogData(boolean success, boolean error) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean success, boolean error) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean sleepTrackingEnabled) {

    }

    /**
     * Handles status 0 (disconnected) and status 2 (Bluetooth off); other codes are only logged.
     * During the repair instructions, the two ticks and the pair button need a 2 followed by a 0;
     * a 0 without an earlier 2 changes nothing. During an update, a 0 abandons it: the device is
     * unpaired and the user goes back to pairing.
     */
    @Override
    public void onServiceStateChanged(final int serviceStatus) {
        if (!isAdded()) {
            return;
        }
        Log.i(TAG, "on service state changed");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (serviceStatus) {
                    case 0: // disconnected
                        Log.i(TAG, "bluetooth is off or diconnected");
                        if (otaStates == OtaStates.OTA) {
                            if (isPerformingOTA) {
                                Log.i(TAG, "going to close activity OTA");
                                isPerformingOTA = false;
                                ServiceCallbackRegistrar.getInstance().requestUnpair(false);
                                closeGoBack();
                            }
                        } else if (otaStates == OtaStates.REPAIR_INSTRUCTIONS) {
                            if (isBluetoothTurnedOff) {
                                offBLECircleText.setText(getResources().getString(R.string.tick_sign));
                                offBLECircleText.setTextColor(getResources().getColor(R.color.settings_yellow));
                                forgetDeviceCircleText.setText(getResources().getString(R.string.tick_sign));
                                forgetDeviceCircleText.setTextColor(getResources().getColor(R.color.settings_yellow));
                                pairBtnHasShowed = true;
                                pairNowBtn.setVisibility(View.VISIBLE);
                            }
                        }


                        break;
                    case 3:
                        Log.i(TAG, "connecting");

                        break;
                    case 2:
                        Log.i(TAG, "is in bluetooth off");
                        if (otaStates == OtaStates.REPAIR_INSTRUCTIONS){
                            isBluetoothTurnedOff = true;
                        }
                        break;
                    case 5:
                        Log.i(TAG, "ready in alarm activity");

                        break;
                    case 4:

                        break;
                }
            }
        });

    }

    @Override
    public void sendMessage(String message) {

    }

    @Override
    public void onAlarmStateChanged(int alarmId, int alarmStateStatus, int alarmCountDown, int alarmType, byte[] alarmData) {

    }

    /**
     * Screen states used by setStates. OTA_CHECKING is the initial view, OTA shows progress and
     * OTA_DONE the finished view. REPAIR_INSTRUCTIONS shows the steps with their ticks, and
     * HELP_PAIRING shows the help layout.
     */
    enum OtaStates {
        OTA_CHECKING,
        OTA,
        OTA_DONE,
        REPAIR_INSTRUCTIONS,
        HELP_PAIRING
    }
}
