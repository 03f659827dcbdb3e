/*
 * Inflates the three-choice device page. Each choice records its enum value and opens the device
 * tour with that value's ordinal as an extra. The back arrow and the system back both pop the
 * support back stack when it has entries and otherwise do nothing.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;

/**
 * Device choice. The choice stays in the static deviceTypes, read by the sign-up and final screens,
 * and goes to the tour as the enum ordinal.
 */
public class OnBoardingWhichDeviceFragment extends OnboardingFragment {

    /**
     * Static, so it outlives this fragment and keeps the last choice across instances; it stays
     * null until a choice is made.
     */
    public static DeviceTourActivity.DeviceTypes deviceTypes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_which_device_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.lanrarexDevice)
    void lanrarexChosen() {
        openTour(DeviceTourActivity.DeviceTypes.LANRAREX);
    }

    @OnClick(R.id.shockClockDevice)
    void shockClockChosen() {
        openTour(DeviceTourActivity.DeviceTypes.SHOCK_CLOCK);
    }

    @OnClick(R.id.noDevice)
    void noDeviceChosen() {
        openTour(DeviceTourActivity.DeviceTypes.NO_DEVICE);
    }

    void openTour(DeviceTourActivity.DeviceTypes type) {
        deviceTypes = type;
        Intent intent = new Intent(getActivity(), DeviceTourActivity.class);
        // The tour receives an ordinal, so reordering the DeviceTypes constants changes which type
        // it reads.
        intent.putExtra(DeviceTourActivity.DEVICE_TYPE_EXTRA, type.ordinal());
        startActivity(intent);
    }

    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // With an empty back stack, back is ignored here.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
