/*
 * Sleep hub screen: each tapped row pushes another fragment through the inherited push, starts the
 * sleep onboarding activity, or leaves this screen via pop.
 */
package com.lanrarex.breakingbadhabits.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.SleepOnboardingViewPagerActivity;

public class SleepGroupedFragment extends ChildStackFragment {

    private static final String TAG = "SleepGrouped";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sleep_grouped_fragment, container, false);
        // Attaches the @OnClick methods to views of the just-inflated layout; a missing id fails
        // here rather than at tap time.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.AlarmsLayout)
    void alarmsLayout() {
        push(new AlarmFragment(), null);
    }

    @OnClick(R.id.fitnessTrackingLayout)
    void fitnessTrackingLayout() {
        push(new EnergyTrackerFragment(), null);
    }

    @OnClick(R.id.sleepTrackingLayout)
    void sleepLayout() {
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_SleepClick", null);
        // The onboarding flag is only read here, never set. Until other code sets it, every tap
        // opens the onboarding activity instead of pushing SleepFragment.
        if (!Utilities.getHasSleepInAppOBShown(getActivity())) {
            startActivity(new Intent(getActivity(), SleepOnboardingViewPagerActivity.class));
        } else {
            push(new SleepFragment(), null);
        }

    }

    @OnClick(R.id.sleepCourseLayout)
    void sleepCourse() {
        // Unlike the other rows, which pass null, this push carries a Bundle of hard-coded course
        // values under string keys.
        Bundle bundle = new Bundle();
        bundle.putInt("course_id", 27);
        bundle.putString("course_title", "Course");
        bundle.putInt("habit_category_id", 13);
        push(new TimelineFragment(), bundle);
    }

    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }
}
