/*
 * A menu fragment whose three entries push another fragment onto the child stack and whose back
 * button pops this one. onCreateView inflates the layout, binds the click methods, and posts
 * TabLayoutChangeEvent(true) on the default EventBus each time it runs.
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
import com.lanrarex.breakingbadhabits.model.event.TabLayoutChangeEvent;
import com.lanrarex.breakingbadhabits.ui.OnBoardingInsideAppActivity;

import org.greenrobot.eventbus.EventBus;

public class HabitGroupedFragment extends ChildStackFragment {

    private static final String TAG = "HabitGrouped";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.habit_grouped_fragment, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().post(new TabLayoutChangeEvent(true));
        return rootView;
    }

    @OnClick(R.id.aversionLayout)
    void openAversion() {
        // push aversion fragment
        push(new AversionFragment(), null);
    }

    @OnClick(R.id.courseLayout)
    void openHabitCourse() {
      // The course screen is opened with fixed arguments: course_id 7, course_title "Intro Course"
      // and habit_category_id 9.
      Bundle bundle = new Bundle();
      bundle.putInt("course_id", 7);
      bundle.putString("course_title", "Intro Course");
      bundle.putInt("habit_category_id", 9);
      push(new TimelineFragment(), bundle);
    }

    @OnClick(R.id.habitLayout)
    void openHabitScreen() {
        // The click is logged with the analytics email before any branching, so it is recorded on
        // both paths.
        Bundle bundle = new Bundle();
        bundle.putString("email", Utilities.getAnalyticsEmail(getActivity()));
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Home_HabitClick",bundle);

        // Onboarding opens only when it has not been shown yet and no current habit exists (id 0).
        // For example, a new user with no habit sees onboarding. Once either condition changes,
        // the dashboard is pushed instead.
        if(!Utilities.getHasHabitInAppOBShown(getActivity())&&Utilities.getCurrentHabitId(getActivity())==0){
            Intent i = new Intent(getActivity(), OnBoardingInsideAppActivity.class);
            i.putExtra("to_do_extra","add_habit");
            i.putExtra("is_in_app_onboarding",true);
            startActivity(i);
        }else{
         // push habit fragment
        push(new FragmentDashboard(), null);
        }

    }

    /**
     * Pops this fragment off the child stack.
     */
    @OnClick(R.id.backBtn)
    void back() {
        pop();
    }
}
