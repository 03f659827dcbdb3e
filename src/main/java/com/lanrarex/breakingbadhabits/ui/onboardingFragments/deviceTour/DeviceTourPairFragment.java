/*
 * Builds the last tour page and titles it from the device-type ordinal in its arguments. On a pair
 * tap it logs a Firebase Analytics event, then opens the onboarding activity with the post-tour
 * flag set. Arguments come through newInstance; without them the page still shows, with the
 * default title.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.deviceTour;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.DeviceTourActivity;
import com.lanrarex.breakingbadhabits.ui.OnBoardingActivity;

/**
 * Last page of the device tour. The tour hides its own buttons here, so this page's button opens
 * the post-tour onboarding screens (account, then pairing).
 */
public class DeviceTourPairFragment extends Fragment {

    @BindView(R.id.title)
    LatoMediumTextView title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_tour_pair_fragment, container, false);
        ButterKnife.bind(this, view);
        Bundle bundle = this.getArguments();
        // Only one ordinal gets its own title. Every other value, the no-device type included, and
        // a null bundle take the else branch. getInt yields 0 for a missing key, so a bundle
        // without the extra is treated as ordinal 0.
        if (bundle != null && bundle.getInt(DeviceTourActivity.DEVICE_TYPE_EXTRA) == DeviceTourActivity.DeviceTypes.SHOCK_CLOCK.ordinal()) {
            title.setText("Let's pair your Shock Clock");
        } else {
            title.setText("Let's pair your Lanrarex");
        }
        return view;
    }

    @OnClick(R.id.pairBtn)
    void pair() {
        // Logged with no parameters before startActivity, once for each tap that reaches this
        // handler.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("ConnectDevice_Connect", null);
        Intent intent = new Intent(getActivity(), OnBoardingActivity.class);
        intent.putExtra(OnBoardingActivity.POST_TOUR_SCREENS_EXTRA, true);
        startActivity(intent);
    }

    public static DeviceTourPairFragment newInstance(Bundle bundle) {
        DeviceTourPairFragment fragment = new DeviceTourPairFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
