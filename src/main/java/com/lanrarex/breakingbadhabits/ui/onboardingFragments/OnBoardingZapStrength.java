/*
 * Shows an onboarding screen where a circular slider picks a zap strength in steps of ten. Each
 * progress change is snapped by getActualValue into zapIntensity and shown as a percentage. The
 * test button sends a zap at that strength. The continue button writes it to two Utilities
 * settings, sends a SAVE action with it and replaces the screen with OnBoardingOtaCheck.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.CircularSeekBar;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

public class OnBoardingZapStrength extends Fragment {
    @BindView(R.id.zapSeek_onboarding)
    CircularSeekBar seekBar;
    @BindView(R.id.percentage)
    LatoRegularTextView percentage;
    /**
     * Strength used by test and continue until the slider first reports a change.
     */
    int zapIntensity = 30;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding_zap_strength,view,false);
        ButterKnife.bind(this,rootView);
        // Applied on every reported change, because the boolean user flag is ignored, so
        // programmatic changes also update the value.
        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int i, boolean b) {
                zapIntensity = getActualValue(i);
                percentage.setText(zapIntensity+"%");
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }
        });
        return rootView;
    }

    @OnClick(R.id.test_zap)
    public void test(){
        // Tries the current strength without storing it.
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, zapIntensity, false);
    }

    @OnClick(R.id.continue_zap)
    public void go(){
        // Writes the strength to both local settings and then to the device before leaving.
        Utilities.saveZapRemoteValue(getActivity(),zapIntensity);
        Utilities.saveStimulusDeviceValue(getActivity(),zapIntensity);
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, zapIntensity, BluetoothLeService.DeviceActionType.SAVE, false);
        OnBoardingOtaCheck obf = new OnBoardingOtaCheck();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // No addToBackStack call, so this transaction is not recorded on the fragment back stack.
        transaction.replace(R.id.onboarding_fragment_view, obf);
        transaction.commit();
    }

    // Maps raw seek progress to a stepped zap percentage; out-of-range input yields 50
    private int getActualValue(int progress) {
        // Checks the bands in order. For example, 3 gives 0, 83 falls in 80..85 and gives 80, 88
        // gives 90, and -1 or 101 match no band.
        if (progress>=0 && progress<=5)
        {
            return 0;
        }
        if (progress>5 && progress<=10)
        {
            return 10;
        }
        if (progress>10 && progress<=20)
        {
            return 20;
        }
        if (progress>20 && progress<=30)
        {
            return 30;
        }
        if (progress>30 && progress<=40)
        {
            return 40;
        }
        if (progress>40 && progress<=50)
        {
            return 50;
        }
        if (progress>50 && progress<=60)
        {
            return 60;
        }
        if (progress>60 && progress<=70)
        {
            return 70;
        }
        if ((progress>70 && progress<=80)||(progress>80 && progress<=85))
        {
            return 80;
        }
        if ((progress>85 && progress<=90)||(progress>90 && progress<=95))
        {
            return 90;
        }
        if (progress>95 && progress<=100)
        {
            return 100;
        }
        return 50;
    }
}
