/*
 * Final page of the Corona onboarding: a hand movement detection switch, a detail row, and a
 * finish button that marks onboarding complete and opens the dashboard. Flipping the switch
 * requires a device connected through ServiceCallbackRegistrar. When connected,
 * saveHandMovementValue stores the new setting in preferences, updates the shared LanrarexSettings
 * object, and sends one action byte plus that object to the device. The byte depends on three
 * inputs read together: the stored double-tap flag, the switch state and the stored left-hand
 * flag.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.Corona;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;

/**
 * In CoronaOB3Frag
 *  controls double tap and hand detection
 *  finishes onboarding on tap of Finish button
 */
public class CoronaOBFragment3 extends Fragment {

    private static final String TAG="";
    /**
     * Starts from the saved hand movement flag. Its listener keeps the flag in step with
     * preferences and the device.
     */
    @BindView(R.id.HDSwitch)
    Switch hdSwitch;

    public static CoronaOBFragment3 newInstance(){
        CoronaOBFragment3 fragment = new CoronaOBFragment3();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.corona_ob_screen3, container, false);
        ButterKnife.bind(this, rootView);

        // Set before the listener is attached, so restoring the saved value does not trigger a
        // save or a device command.
        hdSwitch.setChecked(Utilities.getHandMovementDetail(getActivity()));

        hdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without a connected device nothing is saved or sent. The switch is set back to
                // its previous position.
                if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
                    Toast.makeText(getActivity(), "Please connect the device first.", Toast.LENGTH_SHORT).show();
                    // Detaching first keeps setChecked from re-entering this listener. The line
                    // after reattaches the same anonymous listener.
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    buttonView.setOnCheckedChangeListener(this);
                } else {
                    saveHandMovementValue(isChecked);
                }
            }
        });
        return rootView;
    }

    /**
     * Runs only while connected. It writes preferences, then updates the settings object, then
     * sends the device command, so all three agree after the switch changes.
     */
    void saveHandMovementValue(boolean isChecked) {
        // command byte sent to the device for the chosen double tap / hand detection combination
        byte action;
        // The settings object comes from the registrar, is changed in place, and is then handed
        // back with the action.
        LanrarexSettings pvs = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();
        Log.i(TAG, "before changing anything have hand detection " + pvs.getHandDetectionMode().name());

        // The double-tap choice is not changed here: its stored value is read and written back as
        // it was, and it decides which set of action values applies.
        if (Utilities.getDoubleClickDetail(getActivity())) {
            Utilities.saveDoubleClickDetail(getActivity(), true);
            // Default when double tap is on. It stays 6 when the switch turns off, since only the
            // switch-on path overrides it.
            action = 6;
            pvs.setDoubleTapMode(LanrarexSettings.DoubleTapMode.ZAP_STRENGTH);
            if (isChecked) {
                Utilities.saveHandMovementDetail(getActivity(), true);
                if (Utilities.getIsHandDetectionLeftOn(getActivity())) {
                    // Example: double tap on, switch on and left hand stored gives 23; with right
                    // hand stored the result is 7.
                    action = 23;
                    pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                } else {
                    action = 7;
                    pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                }
            } else {
                pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                Utilities.saveHandMovementDetail(getActivity(), false);
            }
        } else {
            Utilities.saveDoubleClickDetail(getActivity(), false);
            pvs.setDoubleTapMode(LanrarexSettings.DoubleTapMode.DISABLED);
            if (isChecked) {
                Utilities.saveHandMovementDetail(getActivity(), true);
                if (Utilities.getIsHandDetectionLeftOn(getActivity())) {
                    // With double tap off the values are 21 for left hand, 5 for right hand and 4
                    // when the switch is off.
                    action = 21;
                    pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                } else {
                    action = 5;
                    pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                }
            } else {
                action = 4;
                pvs.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                Utilities.saveHandMovementDetail(getActivity(), false);
            }
        }
        // Sent last, once preferences and pvs already hold the new modes.
        ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew(action, pvs);

    }
    @OnClick(R.id.finishBtn)
    void finishBtn() {
        // The completion flag is saved before leaving this screen; it is what marks Corona
        // onboarding as done.
        SharedPrefUtils.saveHasCoronaOnboardingCompleted(getActivity(),true);
        Intent intent = new Intent(getActivity(), CoronaLanrarexDashboardActivity.class);
        startActivity(intent);
        // The transition has to be set right after startActivity to apply to this change of
        // screen. Finishing then removes the onboarding screen, so Back from the dashboard does
        // not return to it.
        getActivity().overridePendingTransition(R.anim.enter_slide_anim, R.anim.leave_slide_anim);
        getActivity().finish();
    }
    @OnClick(R.id.handDetectionLayoutRow)
    void handDetectDetaill() {
        // Same connection rule as the switch: without a device, only a toast appears.
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            HandDetectionDetailDialog handDetectionDetailDialog = new HandDetectionDetailDialog(getActivity());
            handDetectionDetailDialog.create();
        } else {
            Toast.makeText(getActivity(), "Please connect the device first.", Toast.LENGTH_SHORT).show();
        }


    }



}
