/*
 * Final screen of the in-app alarm onboarding. The next button closes the hosting activity,
 * records through Utilities that this onboarding has been shown, and posts an
 * OnSleepOnBCompleteEvent on the default EventBus. The on-screen back arrow and the system back
 * both pop one fragment off the activity's back stack.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.event.OnSleepOnBCompleteEvent;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import org.greenrobot.eventbus.EventBus;

public class AlarmOBFinalFragment extends OnboardingFragment  {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_final_ob_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;

    }

    @OnClick(R.id.nextBtn)
    void next() {
        getActivity().finish();
        Utilities.saveHasSleepInAppOBShown(getActivity(), true);
        EventBus.getDefault().post(new OnSleepOnBCompleteEvent());
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // With an empty back stack nothing is popped, so this method then does nothing.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
}
