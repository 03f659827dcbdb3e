/*
 * Onboarding step that inflates the onboarding_signup_fragment layout and binds it. Its
 * onBackPressed override has an empty body, so this hook takes no action while the fragment is
 * shown.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPairingPermissionFragment extends OnboardingFragment {
    public static final String TAG = "PairingPerm";

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        View view;

        view = layoutInflater.inflate(R.layout.onboarding_signup_fragment, parent, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Left empty on purpose by the shown code: a back press reaching this fragment neither pops
     * the stack nor changes the screen.
     */
    @Override
    public void onBackPressed() {

    }

}
