/*
 * Shows the connected screen of onboarding and decides where to go next. While the fragment is
 * resumed, it listens for a local hand-movement broadcast and registers connection and pairing
 * callbacks with ServiceCallbackRegistrar. A hand-movement broadcast reads the battery, sets the
 * title and button text for the chosen device type, and hides the progress bar 400 ms later. Next
 * is ignored while that bar is visible; otherwise it leads to the stimuli test or, after a
 * possible low-battery warning, to the stimuli test or the update flow. A disconnect state
 * replaces this screen with the pairing fragment.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.LanrarexGattAttributes;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.PairingCallbackInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.LowBatteryDialog;
import com.lanrarex.breakingbadhabits.ui.fragments.OtaNewFlowFragment;

public class OnBoardingSweet extends Fragment implements ConnectionStateInterface, PairingCallbackInterface {

    public static final String TAG = "sweet";
    @BindView(R.id.connected_title)
    TextView connectedTitle;
    @BindView(R.id.connected_text)
    TextView connectedText;
    @BindView(R.id.connected_img)
    ImageView connectedImg;
    @BindView(R.id.sweetProgressbar)
    ProgressBar progressBar;
    @BindView(R.id.nextBtnText)
    LatoRegularTextView nextBtnText;
    /**
     * Set from the is_after_ota argument; it skips the battery and firmware checks in
     * nextConnected, and goBack passes it on to the pairing screen.
     */
    boolean isAfterOta = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_connected, container, false);
        ButterKnife.bind(this, view);

        // After 300 ms the progress bar is reset to zero but stays visible, which keeps
        // nextConnected inert until the broadcast receiver hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
            }
        }, 300);

        final Bundle bundle = getArguments();

        // A missing bundle or a missing key leaves isAfterOta false.
        if (bundle != null) {
            if (bundle.getBoolean("is_after_ota", false))
                isAfterOta = true;
        }

        // Posted on the main looper: 3600 ms after the view is created, the hand-movement
        // characteristic is requested.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.CHARACTER_HAND_MOVEMENT);
            }
        }, 3600);


        return view;
    }


    @Override
    public void onServiceStateChanged(final int newStatus) {
        // UI work is moved onto the UI thread, and only while the fragment is attached, because
        // getActivity() returns null once it is detached.
        if (!isAdded()) {

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (newStatus) {
                        // Only state 0 changes the screen, by returning to pairing; the other
                        // values are only logged or ignored.
                        case 0:
                            Log.i(TAG, "disconnected");
                            goBack();
                            break;
                        case 1:
                        case 2:
                            Log.i(TAG, "bluetooth is off");
                            break;
                        case 3:
                            Log.i(TAG, "connecting");
                            break;
                        case 4:
                            break;
                        case 5:
                            Log.i(TAG, "ready ");
                            break;
                    }
                }
            });

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Everything registered in onResume is undone here, so broadcasts and callbacks reach this
        // fragment only between onResume and onPause.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiverHandAndDoubleTap);
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().removePairingCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMessageReceiverHandAndDoubleTap,
                new IntentFilter("hand-movement-broadcast"));

        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        // requestState() is called after the connection callback is registered, so any state it
        // triggers has a callback to reach.
        ServiceCallbackRegistrar.getInstance().requestState();
        ServiceCallbackRegistrar.getInstance().registerPairingCallback(this);
    }

    @OnClick(R.id.next_connected)
    public void nextConnected() {

        // A visible progress bar means the broadcast receiver has not finished its setup, so taps
        // are ignored.
        if (progressBar.getVisibility() != View.VISIBLE) {
            if (isAfterOta) {
                OnBoardingStimuliTest nextFrag = new OnBoardingStimuliTest();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.onboarding_fragment_view, nextFrag);
                ft.addToBackStack(TAG);
                ft.commit();
            } else {

                // For example, a stored level of 55 goes straight to proceed(), while 0 or 15
                // shows LowBatteryDialog first.
                int lastBatteryLevel = Utilities.getLastBatteryLevel(getActivity());
                // warn when the battery level is unknown (0) or low (1..20)
                if (lastBatteryLevel != 0 && (lastBatteryLevel < 1 || lastBatteryLevel > 20)) {
                    proceed();
                } else {
                    // proceed() runs from this dialog only when its primary button is pressed.
                    LowBatteryDialog dialog = new LowBatteryDialog(getActivity(), false, "");
                    dialog.setPrimaryButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismissDiaalog();

                            proceed();

                        }
                    });
                    dialog.create();
                }
            }
        }
    }

    void proceed() {
        // The result of compareFirmwareVersions chooses the next screen: true opens
        // OnBoardingStimuliTest, and false opens OtaNewFlowFragment with isFromOnboarding set.
        if (Utilities.compareFirmwareVersions(Utilities.getFirmwareVersion(getActivity()),
                Utilities.getServerFirmwareVersion(getActivity()))) {
            OnBoardingStimuliTest nextFrag = new OnBoardingStimuliTest();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.onboarding_fragment_view, nextFrag);
            ft.addToBackStack(TAG);
            ft.commit();
        } else {
            OtaNewFlowFragment nextFrag = new OtaNewFlowFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromOnboarding", true);
            nextFrag.setArguments(bundle);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.onboarding_fragment_view, nextFrag);
            ft.addToBackStack(TAG);
            ft.commit();
        }
    }

    /**
     * Unlike the forward transactions, this replace adds no back-stack entry, and it gives the new
     * pairing fragment is_after_ota only when this screen was reached after an update.
     */
    void goBack() {
        OnBoardingPairingFragment nextFrag = new OnBoardingPairingFragment();
        if (isAfterOta) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_after_ota", true);
            nextFrag.setArguments(bundle);
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.onboarding_fragment_view, nextFrag);
        ft.commit();
    }

    /**
     * Runs for each hand-movement broadcast while the fragment is resumed; the device-type branch
     * below saves the same pair of flags that OnBoardingSureThing saves for its two choices.
     */
    private BroadcastReceiver mMessageReceiverHandAndDoubleTap = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            if (!isAdded()) {
                return;
            } else {
                ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
                String firmware = Utilities.getFirmwareVersion(getActivity());
                // An empty stored firmware version skips all setup, so the progress bar stays
                // visible and Next stays disabled.
                if (!firmware.equals("")) {
                    // Sets a battery polling period of 1, then reads the battery level again 400
                    // ms later before hiding the progress bar, which re-enables Next.
                    ServiceCallbackRegistrar.getInstance().writeBatteryPoolingPeriod(1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ServiceCallbackRegistrar.getInstance().readCharacteristics(LanrarexGattAttributes.BATTERY_LEVEL_CHARACTERISTIC);
                            progressBar.setVisibility(View.GONE);
                        }
                    }, 400);

                    // The stored isShockClock value chooses the texts and the values of the two
                    // saved flags.
                    if (Utilities.isShockClock(getActivity())) {
                        connectedTitle.setText("You're connected to \nyour Shock Clock");
                        nextBtnText.setText("Next");
                        Utilities.saveIsInHabitTab(getActivity(), false);
                        Utilities.saveIsShockClockInOnboarding(getActivity(), true);
                    } else {
                        Utilities.saveIsInHabitTab(getActivity(), true);
                        connectedTitle.setText("You are now connected  \n with your Lanrarex");
                        nextBtnText.setText("Try my Lanrarex");
                        Utilities.saveIsShockClockInOnboarding(getActivity(), false);
                    }
                }
            }
        }
    };

    /**
     * The remaining callback methods from here on have empty bodies, so these events are received
     * and dropped.
     */
    @Override
    public void onAlarmStateChanged(int i, int i1, int i2, int i3, byte[] bytes) {

    }

    @Override
    public void progressBarIndicator(boolean b, String s) {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onPercentageUpdate(int i, String s) {

    }

    @Override
    public void onDoneReading() {

    }

    @Override
    public void onReadingZapLogData(boolean b, boolean b1) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean b, boolean b1) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean b) {

    }
}
