/*
 * Runs the first pairing step of onboarding, and moves on to the pairing screen either when the
 * user taps next or when the connection service reports state 5. Two optional arguments change its
 * behavior: is_after_ota is passed on to the pairing fragment, and is_back swaps the texts for
 * troubleshooting help. The fragment registers with the ServiceCallbackRegistrar singleton in
 * onResume and removes itself in onPause, so onServiceStateChanged can only navigate while the
 * screen is resumed. The back arrow pops the activity's back stack and is shown only when that
 * stack has entries.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;

public class OnBoardingSetUpStartFragment extends OnboardingFragment implements ConnectionStateInterface {

    /**
     * Log tag used by next() and onServiceStateChanged.
     */
    public static final String TAG = "setUp-onb";
    /**
     * These view fields are filled by ButterKnife.bind in onCreateView, so they must stay
     * non-private for the binding class to assign them; they are null again after unbind.
     */
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.second_title)
    LatoRegularTextView second_title;
    /**
     * It is bound to the featuresContainer id but holds the body text that troubleshooting mode
     * replaces.
     */
    @BindView(R.id.featuresContainer)
    LatoRegularTextView thirdText;
    @BindView(R.id.connect_later)
    RelativeLayout connectLater;
    @BindView(R.id.nextBtnText)
    LatoRegularTextView connectBtn;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;
    /**
     * Read from the is_after_ota argument and false when there is no bundle; when true, next()
     * passes the same flag to the pairing fragment.
     */
    boolean isAfterOta = false;
    /**
     * Read from is_back; true switches the screen to troubleshooting texts in onCreateView.
     */
    boolean isBack = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_onboarding_setup_start, container, false);
        ButterKnife.bind(this, view);
        // Arguments are optional, and without a bundle both flags keep their false defaults.
        Bundle bundle = getArguments();
        if (bundle != null){
            isAfterOta = bundle.getBoolean("is_after_ota",false);
            isBack = bundle.getBoolean("is_back",false);
        }
        // Back arrow visibility is decided 300 ms later on the handler of the creating thread;
        // isAdded guards the case where the fragment was removed in that time, when getActivity
        // would return null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager != null) {
                        // An empty back stack leaves goBack nothing to pop, so the arrow is
                        // hidden; one or more entries make it visible.
                        if (fragmentManager.getBackStackEntryCount() == 0)
                            backArrow.setVisibility(View.GONE);
                        else
                            backArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 300);
        // Troubleshooting mode only relabels the screen; the button text becomes Try again, while
        // the click still goes to next().
        if(isBack) {
            title.setText("Troubleshooting");
            second_title.setText("Device isn't connecting");
            thirdText.setText("1. Close the app and reopen.\n2. If not working, hard reset by putting\n the module on a flat surface and press\nthe button until you see a red light flash.");
            connectBtn.setText("Try again");

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering comes before requestState so that any state reported in reply can already
        // reach onServiceStateChanged.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause stops a paused fragment from navigating through next() when state
        // 5 arrives.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Returns early when detached, because the builder needs the hosting activity; the single OK
     * button only dismisses the dialog.
     */
    private void showDialog() {
        if (!isAdded()) return;
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle("Could Not Connect");
        alertDialog.setMessage("1. Make sure device is charged\n2. Make sure device isn't currently plugged in\n3. Make sure device is nearby");
        alertDialog.setButton(getString(R.string.ok_string), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Replaces the onboarding container with a new pairing fragment without adding the transaction
     * to the back stack; when isAfterOta is false, the new fragment gets no arguments at all.
     */
    @OnClick(R.id.next_setup)
    public void next() {
        Log.i(TAG,"on going to next pairing screen");
        OnBoardingPairingFragment obFrag = new OnBoardingPairingFragment();
        if (isAfterOta) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_after_ota", true);
            obFrag.setArguments(bundle);
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, obFrag);
        transaction.commit();
    }

    /**
     * Same replace as next(), but to the pairing instructions screen, with no arguments and no
     * back stack entry.
     */
    @OnClick(R.id.connect_later)
    public void later() {
        OnBoardingPairingInstructions obFrag = new OnBoardingPairingInstructions();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, obFrag);
        transaction.commit();
    }

    /**
     * Handling runs on the UI thread because next() commits a fragment transaction; the state is
     * copied into a final local so the Runnable can read it.
     */
    @Override
    public void onServiceStateChanged(int newState) {
        final int newState1 = newState;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Service states: 0 disconnected, 1/2 bluetooth off, 3 connecting, 5 connected and ready
                switch (newState1) {
                    // State 5 advances exactly as a tap on next would; the other listed states
                    // only log, and values without a case, such as 4, are ignored.
                    case 5:
                        Log.i(TAG,"ready ");
                        next();
                        break;
                    case 0:
                        Log.i(TAG, "disconnected");
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                }
            }
        });
    }
    /**
     * Pops one entry when the back stack has any; with an empty stack it does nothing. Both the
     * back arrow and onBackPressed call it.
     */
    @OnClick(R.id.back_arrow)
    void goBack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }
    /**
     * The remaining ConnectionStateInterface callbacks are empty; this screen reacts only to
     * connection state.
     */
    @Override
    public void onEnableSleepTrackingResult(boolean result) {

    }

    @Override
    public void onReadingZapLogData(boolean isFinished, boolean success) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isFinished, boolean success) {

    }

    @Override
    public void progressBarIndicator(boolean isFinished, String message) {

    }

    @Override
    public void onAlarmStateChanged(int alarmType, int numberOfAlarms, int statusFromModule, int failedAlarmIndex, byte[] entireRawStatus) {

    }

    /**
     * Sends the back key through the same logic as the back arrow.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onPercentageUpdate(int percentage, String messageHeader) {

    }
}
