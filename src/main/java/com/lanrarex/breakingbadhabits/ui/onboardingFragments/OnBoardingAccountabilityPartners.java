/*
 * Onboarding screen where the user taps three icon-and-label pairs (beep, vibration, zap) to
 * toggle each between a highlighted and a dimmed look, then moves on to the notification screen.
 * Each toggle reads the icon's current alpha to decide the new state, so that alpha is the only
 * record of the choice. The screen's yes button goes straight to the next screen. Its no button
 * first opens a dialog: the dialog's no button goes on, and its yes button only closes the dialog.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.R;

public class OnBoardingAccountabilityPartners extends OnboardingFragment {

    @BindView(R.id.beepIcon)
    ImageView beepIcon;
    @BindView(R.id.vibIcon)
    ImageView vibIcon;
    @BindView(R.id.zapIcon)
    ImageView zapIcon;
    @BindView(R.id.beepText)
    TextView beepText;
    @BindView(R.id.vibText)
    TextView vibText;
    @BindView(R.id.zapText)
    TextView zapText;

    public static final String TAG = "accountability";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Starting label sizes are in sp: beep gets 20, the highlighted size, and vibration and
        // zap get 15, the dimmed size. The icons' alpha is not set here.
        View view = inflater.inflate(R.layout.fragment_onboarding_partners, container, false);
        ButterKnife.bind(this, view);
        vibText.setTextSize(15);
        beepText.setTextSize(20);
        zapText.setTextSize(15);
        return view;
    }

    @OnClick(R.id.vibIcon)
    void vib() {
        // The float compare is exact, so only alpha 1 counts as selected. A tap on a selected icon
        // sets alpha 0.5 and text 15 sp. Any other alpha, such as that 0.5, switches it to alpha 1
        // and text 20 sp.
        if (vibIcon.getAlpha() == 1) {
            vibIcon.setAlpha(0.5f);
            vibText.setTextSize(15);
        } else {
            vibIcon.setAlpha(1f);
            vibText.setTextSize(20);
        }
    }

    /**
     * Same alpha toggle as vib, applied to the beep icon and label.
     */
    @OnClick(R.id.beepIcon)
    void beep() {
        if (beepIcon.getAlpha() == 1) {
            beepIcon.setAlpha(0.5f);
            beepText.setTextSize(15);
        } else {
            beepIcon.setAlpha(1f);
            beepText.setTextSize(20);
        }
    }

    @OnClick(R.id.zapIcon)
    void zap() {
        if (zapIcon.getAlpha() == 1) {
            zapIcon.setAlpha(0.5f);
            zapText.setTextSize(15);
        } else {
            zapIcon.setAlpha(1f);
            zapText.setTextSize(20);
        }
    }

    @OnClick(R.id.yes)
    void yes() {
        openNotificationScreen();
    }

    /**
     * Replaces whatever is in onboarding_fragment_view with the notification screen and records
     * the step under TAG, so a back stack pop brings this screen back.
     */
    private void openNotificationScreen(){
        Fragment frag = new OnBoardingNotification();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, frag);
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    @OnClick(R.id.no)
    void no() {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key closes the dialog and leaves the user on this screen.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.accountability_dialog);
        // A transparent window background lets only the accountability_dialog layout's own shape
        // show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button yes = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        // In this dialog no proceeds to the notification screen, while yes below only closes the
        // dialog and stays here.
        no.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View view) {
                                      dialog.dismiss();
                                      openNotificationScreen();
                                  }
                              }
        );
        yes.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View view) {
                                       dialog.dismiss();
                                   }
                               }
        );
        dialog.show();
    }

    /**
     * The empty body means a back press routed to this fragment does nothing.
     */
    @Override
    public void onBackPressed() {

    }
}
