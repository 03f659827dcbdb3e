/*
 * Shows the disclaimer step of onboarding as two panels in one layout, a short summary and the
 * full text, and toggles between them without leaving the fragment. Agreeing through either of two
 * buttons logs an analytics event, saves that the disclaimer was shown, and moves on to the
 * device-choice screen while keeping this step on the back stack. What back does depends on which
 * panel is visible.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;

public class OnBoardingDisclaimer extends OnboardingFragment {


    public static final String TAG = "disclaimer";

    @BindView(R.id.fullDisclaimerLayout)
    RelativeLayout fullDisclaimerLayout;
    @BindView(R.id.basic_screen)
    RelativeLayout mainLayout;

    @BindView(R.id.disclaimerShortText)
    LatoRegularTextView disclaimerShortText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.disclaimer_dialog, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Returns from the full text to the summary panel; it never leaves the fragment.
     */
    @OnClick(R.id.back_arrow)
    void backArrow() {
        mainLayout.setVisibility(View.VISIBLE);
        fullDisclaimerLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.back_arrowMain)
    void goBack() {
        // Pops only when an entry exists; with an empty stack the press does nothing.
        FragmentManager fm = getActivity().getSupportFragmentManager();

        if(fm != null){

            if(fm.getBackStackEntryCount() > 0){
                fm.popBackStack();
            }
        }
    }

    @OnClick(R.id.fullDisclaimer)
    void fullDisclaimer(){
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Disclaimer_Read", null);
        mainLayout.setVisibility(View.GONE);
        fullDisclaimerLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iAgreeBtn)
    void iAgree(){
        agree();
    }

    /**
     * Also reached through iAgree, so both agree buttons share one path.
     */
    @OnClick(R.id.agree_button)
    public void agree() {

        FirebaseAnalytics.getInstance(getActivity()).logEvent("Disclaimer_Accept", null);
        Utilities.saveIsDisclaimerShowed(getActivity());


        OnBoardingWhichDeviceFragment onBoardingFragment = new OnBoardingWhichDeviceFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(TAG);
        fragmentTransaction.replace(R.id.onboarding_fragment_view, onBoardingFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // From the summary, back leaves the screen by popping the stack; from the full text, back
        // only returns to the summary.
        if(mainLayout.getVisibility() == View.VISIBLE){
            goBack();
        }else{
            backArrow();
        }
    }
}
