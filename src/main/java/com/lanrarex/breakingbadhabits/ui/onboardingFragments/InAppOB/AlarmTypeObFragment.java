/*
 * Lets the user pick how the alarm is stopped from three option layouts that act as mutually
 * exclusive choices. Each click handler highlights the chosen layout with a bordered background,
 * resets the other two, updates the label and writes the snooze-lock and snooze-zap flags into the
 * shared AlarmDaysOBFragment.alarmOB. next pushes AlarmSummaryOBFragment onto the back stack, and
 * back pops one entry.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

public class AlarmTypeObFragment extends OnboardingFragment {

    @BindView(R.id.type)
    LatoMediumTextView typeText;
    @BindView(R.id.alarmJumpingJackLayout)
    LinearLayout alarmJumpingJackLayout;
    @BindView(R.id.alarmOnlyLayout)
    LinearLayout alarmOnlyLayout;
    @BindView(R.id.alarmSnoozeLayout)
    LinearLayout alarmSnoozeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.alarm_type_ob_fragment, container, false);
        ButterKnife.bind(this, view);

        // Sets the same flags as alarmSnooze before any tap, although no layout is highlighted
        // until the user clicks one.
        AlarmDaysOBFragment.alarmOB.setSnoozeLockOn(0);
        AlarmDaysOBFragment.alarmOB.setIsSnoozeZapOn(true);

        // When checkIfDeviceIsLanrarexS() is true, only "alarm only" is offered. alarmOnly() runs
        // first so that option is shown as selected before the others are hidden.
        if (ServiceCallbackRegistrar.getInstance().isConnected()) {
            // The restriction applies only when the service reports a connection; otherwise all
            // three options stay visible.
            if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                alarmOnly();
                alarmJumpingJackLayout.setVisibility(View.GONE);
                alarmSnoozeLayout.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Clears both flags, which AlarmSummaryOBFragment later shows as the alarm-only picture.
     */
    @OnClick(R.id.alarmOnlyLayout)
    void alarmOnly() {
        alarmJumpingJackLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        alarmOnlyLayout.setBackgroundResource(R.drawable.white_10_alpha_2_border_rounded);
        alarmSnoozeLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        typeText.setText("Alarm Only");

        AlarmDaysOBFragment.alarmOB.setSnoozeLockOn(0);
        AlarmDaysOBFragment.alarmOB.setIsSnoozeZapOn(false);
    }

    /**
     * Snooze zap on with lock off, matching the default written in onCreateView.
     */
    @OnClick(R.id.alarmSnoozeLayout)
    void alarmSnooze() {
        alarmJumpingJackLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        alarmSnoozeLayout.setBackgroundResource(R.drawable.white_10_alpha_2_border_rounded);
        alarmOnlyLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        typeText.setText("Alarm + Snooze Zap");

        AlarmDaysOBFragment.alarmOB.setSnoozeLockOn(0);
        AlarmDaysOBFragment.alarmOB.setIsSnoozeZapOn(true);
    }

    /**
     * Lock is set to 1; because the summary checks the lock before snooze zap, zap is also turned
     * off here to keep the two flags consistent.
     */
    @OnClick(R.id.alarmJumpingJackLayout)
    void alarmJumpingJack() {
        alarmSnoozeLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        alarmJumpingJackLayout.setBackgroundResource(R.drawable.white_10_alpha_2_border_rounded);
        alarmOnlyLayout.setBackgroundResource(R.drawable.white_10_alpha_rounded);
        typeText.setText("Alarm + Jumping Jack");

        AlarmDaysOBFragment.alarmOB.setSnoozeLockOn(1);
        AlarmDaysOBFragment.alarmOB.setIsSnoozeZapOn(false);
    }


    /**
     * The transaction is added to the back stack, so back() on the summary screen pops it and
     * returns here with this fragment recreated.
     */
    @OnClick(R.id.nextBtn)
    void next() {
        AlarmSummaryOBFragment alarmSummaryOBFragment = new AlarmSummaryOBFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.addToBackStack("AlarmStimuliTypeOB");
        trans.replace(R.id.sleep_fragment_view, alarmSummaryOBFragment);
        trans.commit();
    }

    /**
     * Removes one back-stack entry when there is one; with an empty stack the tap has no effect.
     */
    @OnClick(R.id.back_arrow)
    void back() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
