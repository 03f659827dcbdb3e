/*
 * Welcome screen for sleep onboarding whose only action starts SleepOnboardingActivity.
 * newInstance attaches the given bundle as the fragment's arguments, and onCreateView binds the
 * click handler with ButterKnife.bind.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.SleepOnboardingActivity;

public class WelcomeSleepOnBFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.welcome_sleep_ob_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.nextBtn)
    void goNext() {
        Intent sleepOnBActivity = new Intent(getActivity(), SleepOnboardingActivity.class);
        startActivity(sleepOnBActivity);
    }

    /**
     * Factory that passes the bundle through as the fragment's arguments.
     */
    public static WelcomeSleepOnBFragment newInstance(Bundle bundle) {
        WelcomeSleepOnBFragment fragment = new WelcomeSleepOnBFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
