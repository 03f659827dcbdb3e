/*
 * Inflates the welcome layout and lets ButterKnife wire its two buttons to the handlers below. The
 * disclaimer replaces this page in the shared onboarding container and goes on the back stack,
 * while sign-in starts a new activity on top of this one. Back on this page finishes the host
 * activity instead of popping.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.SignInActivity;

/**
 * First page of Discover. Get started leads to the disclaimer; sign in opens the sign-in screen
 * in its just-sign-in onboarding mode, which returns to the post-tour screens.
 */
public class OnBoardingWelcomeFragment extends OnboardingFragment {

    /**
     * Back-stack name of the transaction that leaves this page for the disclaimer.
     */
    public static final String TAG = "welcome";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.onboarding_welcome_fragment, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.getStartedBtn)
    void getStarted() {
        OnBoardingDisclaimer fragment = new OnBoardingDisclaimer();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Adding to the back stack before replacing keeps this page restorable, so back from the
        // disclaimer returns here.
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, fragment);
        fragmentTransaction.commit();
    }

    @OnClick(R.id.signInBtn)
    void signIn() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.putExtra(SignInActivity.IS_JUST_SIGN_IN_OB, true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes rather than pops, closing the whole onboarding activity.
        getActivity().finish();
    }
}
