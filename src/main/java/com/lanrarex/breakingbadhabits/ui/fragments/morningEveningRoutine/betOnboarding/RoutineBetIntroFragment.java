/*
 * Shows the first page of the routine bet onboarding. It chooses a morning or evening background
 * and time window from its arguments and fills in three rule texts. Its buttons talk to the
 * hosting screen only through EventBus. Setting up a bet posts ChangePagerEventGratitude(1).
 * Opening or closing the payment rules panel posts ShowHideGratitudeOnboardingLayouts with false
 * or true while it shows or hides that panel locally.
 */
package com.lanrarex.breakingbadhabits.ui.fragments.morningEveningRoutine.betOnboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RoutineChallenge;
import com.lanrarex.breakingbadhabits.model.event.ChangePagerEventGratitude;
import com.lanrarex.breakingbadhabits.model.event.ShowHideGratitudeOnboardingLayouts;

import org.greenrobot.eventbus.EventBus;

public class RoutineBetIntroFragment extends Fragment {


    @BindView(R.id.paymentRulesLayout)
    RelativeLayout paymentRulesLayout;
    @BindView(R.id.secondText)
    LatoRegularTextView secondText;
    @BindView(R.id.thirdText)
    LatoRegularTextView thirdText;
    @BindView(R.id.forthText)
    LatoRegularTextView forthText;
    @BindView(R.id.main)
    RelativeLayout main;

    /**
     * This stays false when there are no arguments, so the evening background and window are used
     * by default.
     */
    boolean isMorningRoutine;

    /**
     * Read from the "obj" argument and null when that key is missing.
     */
    RoutineChallenge mChallenge;
    public RoutineBetIntroFragment() {
        //required constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gratitude_intro_fragment, container, false);
        ButterKnife.bind(this, rootView);

        Bundle args = getArguments();
        if (args != null) {
            // getBoolean returns false for a missing key, which again selects the evening variant.
            isMorningRoutine = args.getBoolean("is_morning_routine");
            mChallenge = (RoutineChallenge) args.getSerializable("obj");

        }

        if (isMorningRoutine) {
            main.setBackground(getActivity().getResources().getDrawable(R.drawable.morning_routine_gradient));
        } else {
            main.setBackground(getActivity().getResources().getDrawable(R.drawable.evening_routine_gradient));
        }

        // The leading and trailing spaces in each range provide the spacing in the sentence. For
        // example, morning produces "between 5 and 10 AM for the day".
        String timeRange = "";
        if (isMorningRoutine) {
            timeRange = " 5 and 10 AM ";
        } else {
            timeRange = " 7 PM to 12 AM ";
        }
        secondText.setText("To win a round, you must complete your routine between" + timeRange + "for the day");

        thirdText.setText("At the end of each round, winners get their share of losers volts or 10% bonus on their bet - whichever is higher.");

        forthText.setText("Each round lasts 5 hours and will reset with the same settings.");

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @OnClick(R.id.setUpBetBtn)
    void setUp() {
        // Posts page index 1 for whichever subscriber drives the pager, and this fragment does not
        // change any state itself.
        EventBus.getDefault().post(new ChangePagerEventGratitude(1));
    }

    @OnClick(R.id.seePaymentRulesLayout)
    void seePaymentRulesLayout() {
        // Posts false before the rules panel is shown, and gotItBtn posts true when the panel is
        // hidden, so the two events always come in pairs.
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(false));
        paymentRulesLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.gotItBtn)
    void gotItBtn() {
        EventBus.getDefault().post(new ShowHideGratitudeOnboardingLayouts(true));
        paymentRulesLayout.setVisibility(View.GONE);

    }

    @OnClick(R.id.backPaymentRules)
    void backPaymentRules() {
        // The back control reuses gotItBtn, so both ways out of the rules panel post the same
        // event and hide it the same way.
        gotItBtn();
    }

}
