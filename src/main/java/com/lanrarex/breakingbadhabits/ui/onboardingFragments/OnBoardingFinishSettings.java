/*
 * Sends the user to the system Bluetooth settings screen, then swaps in an
 * OnBoardingPairingFragment with IS_AFTER_OTA set to true once this fragment resumes after that
 * visit. The goNext field carries the state from the click in goToSettings to the later onResume,
 * so the swap happens only if the click comes first.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingFinishSettings extends Fragment {


    /**
     * Bundle key under which onResume passes true to the pairing fragment.
     */
    public static final String IS_AFTER_OTA = "is_after_ota";

    /**
     * Stays false on first display, so the first onResume does nothing; goToSettings sets it
     * before leaving for settings.
     */
    boolean goNext = false;

    public OnBoardingFinishSettings() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_onboarding_finish_settings, container, false);
        // Binding wires go_to_settings clicks to goToSettings.
        ButterKnife.bind(this,root);
        return root;
    }

    @OnClick(R.id.go_to_settings)
    public void goToSettings(){
        goNext = true;
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(settingsIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(goNext){
            Bundle b = new Bundle();
            b.putBoolean(IS_AFTER_OTA, true);
            OnBoardingPairingFragment onBoardingPairingFragment = new OnBoardingPairingFragment();
            onBoardingPairingFragment.setArguments(b);
            // replace is committed without addToBackStack, so back from the pairing screen does
            // not return here.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.onboarding_fragment_view, onBoardingPairingFragment);
            transaction.commit();
        }
    }
}
