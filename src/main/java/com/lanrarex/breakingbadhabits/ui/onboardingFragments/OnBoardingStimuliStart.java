/*
 * Shows the opening screen of the stimuli part of onboarding. It displays the layout's intro text,
 * or a different text when Utilities' firmware check passes for the stored firmware version. A tap
 * on next replaces it with OnBoardingStimuliTest.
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

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

public class OnBoardingStimuliStart extends Fragment {

    @BindView(R.id.administer_text)
    LatoRegularTextView text;
    /**
     * A public no-argument constructor lets the framework recreate the fragment.
     */
    public OnBoardingStimuliStart() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_stimuli_start, container, false);
        ButterKnife.bind(this, view);

        // The layout's text stays unless the firmware check returns true; the version is read
        // through the inflated view's context.
        if(Utilities.isFirmwareShockClock(Utilities.getFirmwareVersion(view.getContext()))) {
            text.setText("The Shock Clock is able to \n administer vibrations, beeps,\n and electrical stimuli called Zaps \n to help you wake up");
        }
        return  view;
    }

    /**
     * Replaces this screen in the onboarding container without a back stack entry, so popBackStack
     * does not return here.
     */
    @OnClick(R.id.next_stimuli_start)
    public void next(){
        OnBoardingStimuliTest goToNextView = new OnBoardingStimuliTest();

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, goToNextView);
        transaction.commit();
    }
}
