/*
 * Shows how-to text for the current habit and leads to the first intro video. The text comes from
 * the "habit_desc" argument, back closes the whole activity, and the confirm button replaces this
 * fragment with HabitVideoFragment set to VIDEO_1.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

public class HowToUseLanrarexFragment extends OnboardingFragment {
    @BindView(R.id.desc) LatoRegularTextView desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.how_to_use_lanrarex_fragment, container, false);
        ButterKnife.bind(this, v);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or a missing key leaves the layout's default text in place.
            if (bundle.getString("habit_desc") != null) {
                desc.setText("" + bundle.getString("habit_desc"));
            }
        }
        return v;
    }

    @OnClick(R.id.back_arrow)
    void back() {
        getActivity().finish();
    }

    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        Bundle bundle = new Bundle();
        // Fixes the first video; HabitVideoFragment then fetches that video's link on its own.
        bundle.putString(HabitVideoFragment.VIDEO_EXTRA, HabitVideoFragment.VIDEO_1);

        HabitVideoFragment videoFragment = new HabitVideoFragment();
        videoFragment.setArguments(bundle);

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // No addToBackStack call is made, so this step is not restored by popping the back stack.
        ft.replace(R.id.habit_ob_fragment_view, videoFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the arrow and closes the activity.
        back();
    }
}
