/*
 * Onboarding screen that shows a non-cancelable dialog as soon as its view is created, asking
 * whether to connect a device. The dialog's answer is logged to Firebase Analytics and leads
 * either to pairing or to a disclaimer. Behind the dialog the screen has two buttons of its own,
 * which lead to set-up start or to OnBoardingSureThing. Every move replaces the fragment in
 * onboarding_fragment_view, and all except the pairing move are recorded under TAG. Coming back
 * from those screens by a pop re-creates this view, which shows the dialog again.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;

public class OnBoardingAskConnectionFragment extends OnboardingFragment {
    @BindView(R.id.dontHaveLanrarex)
    LatoRegularTextView dontHaveLanrarex;
    @BindView(R.id.yes_ask)
    RelativeLayout yes;
    @BindView(R.id.no_ask)
    RelativeLayout notNow;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    public static final String TAG = "Ask";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_ask_connection, container, false);
        ButterKnife.bind(this, view);
        // LinkMovementMethod makes any link spans in this text respond to taps; without it they
        // render but do nothing.
        dontHaveLanrarex.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs on every onCreateView, including when the view is rebuilt after a back stack pop.
        askConnectionDialog();
        // The arrow is hidden, so goBack cannot be reached by tapping it on this screen.
        backArrow.setVisibility(View.GONE);
        return view;
    }


    private void askConnectionDialog(){
        final Dialog dialog = new Dialog(getActivity(),R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key does not close the dialog and the user must pick yes or
        // no.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.ask_pairing_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);
        LatoMediumTextView body = dialog.findViewById(R.id.thirdTitle);
        // The second call replaces the first. LinkMovementMethod extends ScrollingMovementMethod,
        // so the body both scrolls and handles link taps.
        body.setMovementMethod(new ScrollingMovementMethod());
        body.setMovementMethod(LinkMovementMethod.getInstance());

        no.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                      dialog.dismiss();
                                      // Logs a named event with no parameters before moving to the
                                      // disclaimer.
                                      FirebaseAnalytics.getInstance(getActivity()).logEvent("ConnectDevice_NotNow", null);
                                      openDisclaimer();
                                  }
                              }
        );
        yes.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       dialog.dismiss();
                                       FirebaseAnalytics.getInstance(getActivity()).logEvent("ConnectDevice_Connect", null);
                                       connectLanrarex();
                                   }
                               }
        );
        dialog.show();
    }

    /**
     * This move is not added to the back stack, so no back stack pop reverses it.
     */
    private void connectLanrarex() {
        Fragment pairCheck = new OnBoardingPairingNewFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, pairCheck);
        transaction.commit();

    }

    /**
     * Bound to the screen's yes_ask button, not to the dialog's yes button, which calls
     * connectLanrarex instead.
     */
    @OnClick(R.id.yes_ask)
    public void yes(){
        Fragment hasLanrarex = new OnBoardingSetUpStartFragment();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, hasLanrarex);
        transaction.commit();
    }

    private void openDisclaimer(){
        Fragment disclaimer = new OnBoardingDisclaimer();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, disclaimer);
        transaction.commit();
    }
    /**
     * Bound to the screen's no_ask button; the dialog's no button goes to openDisclaimer.
     */
    @OnClick(R.id.no_ask)
    public void no(){
        Fragment sureThing = new OnBoardingSureThing();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.addToBackStack(TAG);
        transaction.replace(R.id.onboarding_fragment_view, sureThing);
        transaction.commit();
    }

    /**
     * Pops only when the back stack has at least one entry, so at the root nothing happens.
     */
    @OnClick(R.id.back_arrow)
    void goBack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
    }

    /**
     * The empty body means this fragment ignores back presses routed to it.
     */
    @Override
    public void onBackPressed() {

    }
}
