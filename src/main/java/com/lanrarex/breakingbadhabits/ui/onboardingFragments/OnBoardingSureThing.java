/*
 * A fragment that offers two setup paths and a shortcut to the main activity. Both setup choices
 * save flags through Utilities and push the same OnBoardingBasicsOfLanrarexFragment, with an
 * isShockClock argument, onto the back stack under TAG; only the flag values differ. The back
 * arrow, and system back through onBackPressed, pop the back stack only when it has entries. The
 * arrow's visibility is set from the back-stack depth 300 ms after the view is created, so it is
 * hidden when this fragment is the first screen.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.ui.MainActivity;

/**
 * Entry screen where the user picks Lanrarex or Shock Clock, or skips straight to the app.
 */
public class OnBoardingSureThing extends OnboardingFragment {

    @BindView(R.id.dontHaveLanrarex)
    LatoRegularTextView dontHaveLanrarex;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    /**
     * Used as the back-stack entry name for the transactions started here.
     */
    public static final String TAG = "sureThing";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sure_thing, container, false);
        ButterKnife.bind(this, view);
        // Without LinkMovementMethod, links inside this text would be shown but would not respond
        // to taps.
        dontHaveLanrarex.setMovementMethod(LinkMovementMethod.getInstance());


        // The back-stack count is read 300 ms after creation. If the fragment has been detached by
        // then, isAdded() is false and nothing happens, so getActivity() is never called on a
        // detached fragment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {

                } else {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if (fm != null) {
                        // A count of zero means there is nothing to pop, so the arrow is hidden;
                        // onBackPressed decides what to do from this visibility.
                        if (fm.getBackStackEntryCount() == 0) {
                            //it is fragment home
                            backArrow.setVisibility(View.GONE);
                        } else {
                            backArrow.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, 300);

        return view;
    }


    @OnClick(R.id.back_arrow)
    void goBack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            // The count check turns the arrow into a no-op when nothing is stacked.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
    }

    @OnClick(R.id.lanrarexMain)
    void openBasicsOfLanrarex() {
        // Both flags are saved before the transaction, and the bundle's isShockClock value matches
        // the saved onboarding flag.
        Utilities.saveIsInHabitTab(getActivity(), true);
        Utilities.saveIsShockClockInOnboarding(getActivity(), false);
        OnBoardingBasicsOfLanrarexFragment nextFrag = new OnBoardingBasicsOfLanrarexFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShockClock", false);
        nextFrag.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // replace swaps this fragment out of onboarding_fragment_view, and addToBackStack(TAG)
        // lets goBack or a back press return here.
        ft.replace(R.id.onboarding_fragment_view, nextFrag);
        ft.addToBackStack(TAG);
        ft.commit();
    }

    @OnClick(R.id.shockClockMain)
    void openBasicsOfLanrarex2() {
        // Mirror of openBasicsOfLanrarex() with every flag inverted: Shock Clock true, habit tab
        // false.
        Utilities.saveIsShockClockInOnboarding(getActivity(), true);
        Utilities.saveIsInHabitTab(getActivity(), false);
        OnBoardingBasicsOfLanrarexFragment nextFrag = new OnBoardingBasicsOfLanrarexFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShockClock", true);
        nextFrag.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.onboarding_fragment_view, nextFrag);
        ft.addToBackStack(TAG);
        ft.commit();
    }


    @OnClick(R.id.goToApp1)
    void openApp() {
        // finish() closes the hosting activity after MainActivity starts, so going back from the
        // main screen does not return to onboarding.
        Intent startMainPageIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(startMainPageIntent);
        getActivity().finish();
    }

    @Override
    public void onBackPressed() {
        // System back is ignored whenever the arrow is not visible, for example when the delayed
        // check found an empty back stack.
        if (backArrow.getVisibility() == View.VISIBLE) {
            goBack();
        }
    }
}
