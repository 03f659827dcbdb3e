/*
 * Shows the pairing instructions screen. When the user taps continue, it replaces the onboarding
 * container with OnBoardingFinal, and the tap reaches continueToApp through the ButterKnife.bind
 * call in onCreateView.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingPairingInstructions extends Fragment {

    public OnBoardingPairingInstructions() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_pairing_instructions, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Runs a plain replace without calling addToBackStack, so this fragment is not kept in the
     * back stack.
     */
    @OnClick(R.id.continue_instruction)
    public void continueToApp() {
        OnBoardingFinal obf = new OnBoardingFinal();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.onboarding_fragment_view, obf);
        ft.commit();
    }
}
