/*
 * Lets the user try three device stimuli at chosen strengths, then saves those strengths before
 * onboarding moves on. The seek bars start from values read through Utilities, and their listeners
 * clamp and round the percentage shown beside each bar. Tapping a holder sends a one-off test
 * action through the ServiceCallbackRegistrar singleton, using the same clamping. next() repeats
 * that clamping and saves all three strengths. On the non-Shock Clock path it also saves the zap
 * count and, after a 400 ms delay, the double tap and hand detection choices, while goNext()
 * replaces the fragment. Connection-state callbacks are registered in onCreateView and removed in
 * onDestroy.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.BluetoothLeService;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.model.LanrarexSettings;

/**
 * Onboarding screen for trying vibration, beep and zap at chosen strengths before moving on to
 * OnBoardingBasicsOfLanrarexFragment. On the non-Shock Clock path it also sets the zap count, double
 * tap and hand detection. Connection state arrives through ConnectionStateInterface and is kept in
 * isConnected.
 */
public class OnBoardingStimuliTest extends OnboardingFragment implements ConnectionStateInterface {
    public static final int VIB = 1;
    public static final int BEEP = 2;
    public static final int ZAP = 3;

    @BindView(R.id.vibSeekbar)
    SeekBar vibSeekBar;
    @BindView(R.id.vibPercentage)
    LatoRegularTextView vibPercentage;
    @BindView(R.id.beepSeekbar)
    SeekBar beepSeekBar;
    @BindView(R.id.beepPercentage)
    LatoRegularTextView beepPercentage;
    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekBar;
    @BindView(R.id.zapPercentage)
    LatoRegularTextView zapPercentage;
    @BindView(R.id.rightHand)
    LatoRegularTextView rightHand;
    @BindView(R.id.leftHand)
    LatoRegularTextView leftHand;
    @BindView(R.id.dont_worryText)
    LatoRegularTextView dontWorryText;
    @BindView(R.id.stimuliProgressbar)
    ProgressBar progressBar;
    @BindView(R.id.back_arrow)
    LinearLayout backArrow;

    @BindView(R.id.handDetectionSwitch)
    Switch handDetectionSwitch;
    @BindView(R.id.doubleTapSwitch)
    Switch doubleTapSwitch;


    int currentType = VIB;
    /**
     * Written only by onServiceStateChanged: set true for state 5, false for states 0 to 2, and
     * left unchanged by states 3 and 4.
     */
    boolean isConnected = false;

    public static final String TAG = "stimuli-test";
    @BindView(R.id.advanceSettings)
    LinearLayout advanceSetting;
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.nextText)
    LatoRegularTextView nextText;

    @BindView(R.id.zapCount)
    LatoRegularTextView zapCountText;
    @BindView(R.id.shockClockDetail)
    LatoRegularTextView shockClockDetail;
    boolean isShockClock = false;
    /**
     * Defaults to true to match the underline put on leftHand in onCreateView; leftHand() and
     * rightHand() keep this flag and the underline in step.
     */
    boolean isLeftHand = true;

    /**
     * Kept between 1 and 5 by the two steppers; next() saves and sends it only on the non-Shock
     * Clock path.
     */
    int zapCount = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboarding_stimuli_test, container, false) ;

        ButterKnife.bind(this,view);

        // The back stack is read after a 300 ms delay, and isAdded() guards against the fragment
        // having been detached by then. The arrow is hidden when the stack is empty, because
        // goBack() would do nothing there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if (fm != null) {
                        if (fm.getBackStackEntryCount() == 0)
                            backArrow.setVisibility(View.GONE);
                        else
                            backArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        },300);

        // On the Shock Clock path the advanced settings block is hidden, so zap count, double tap
        // and hand detection stay at their defaults, and next() skips saving them.
        if(Utilities.isShockClock(getActivity())){
            title.setText("Try your Shock Clock now");
            shockClockDetail.setVisibility(View.VISIBLE);
            isShockClock = true;
            advanceSetting.setVisibility(View.GONE);
            nextText.setText(R.string.continue_string);
        }else{
            isShockClock = false;
            title.setText("Try your Lanrarex now");
            shockClockDetail.setVisibility(View.GONE);
            advanceSetting.setVisibility(View.VISIBLE);
        }

        setSeekBars();
        doubleTapSwitch.setChecked(false);
        // With detection off, both hand choices are dimmed to 30% alpha and made unclickable, so
        // the chosen hand can only change while detection is on.
        handDetectionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(!isChecked){
                    leftHand.setAlpha(.3f);
                    leftHand.setClickable(false);
                    rightHand.setAlpha(.3f);
                    rightHand.setClickable(false);
                }else{
                    leftHand.setAlpha(1f);
                    leftHand.setClickable(true);
                    rightHand.setAlpha(1f);
                    rightHand.setClickable(true);
                }
            }
        });
        // If the switch is already unchecked, setChecked(false) fires no change callback, so the
        // disabled look is applied directly below instead of relying on the listener.
        handDetectionSwitch.setChecked(false);
        leftHand.setAlpha(.3f);
        leftHand.setClickable(false);
        rightHand.setAlpha(.3f);
        rightHand.setClickable(false);

        leftHand.setPaintFlags(leftHand.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
        return view ;
    }

    private void setSeekBars() {
        // Each bar's progress and label are set before its listener is attached, so these initial
        // values are shown unrounded and unclamped.
        vibSeekBar.setProgress(Utilities.getVibRemoteValue(getActivity()));
        vibPercentage.setText(Utilities.getVibRemoteValue(getActivity()) + "%");

        beepSeekBar.setProgress(Utilities.getBeepRemoteValue(getActivity()));
        beepPercentage.setText(Utilities.getBeepRemoteValue(getActivity()) + "%");


        zapSeekBar.setProgress(Utilities.getZapRemoteValue(getActivity()));
        zapPercentage.setText(Utilities.getZapRemoteValue(getActivity()) + "%");

        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // Keeps the shown strength at 10% or more, in steps of ten. Progress 3 is pushed
                // back to 10 and shows "10%"; progress 47 shows "40%". The bar itself keeps the
                // unrounded 47, which is why next() and sendVib() round again.
                if (progress < 10) {
                    seekBar.setProgress(10);
                    vibPercentage.setText("10%");
                } else {
                    // Integer division truncates, so 99 becomes 90 and 100 stays 100.
                    int value = (progress / 10) * 10;
                    vibPercentage.setText(value + "%");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        beepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // Same clamp and rounding as the vibration bar: progress 5 is raised to 10, and
                // progress 64 shows "60%".
                if (progress < 10) {
                    seekBar.setProgress(10);
                    beepPercentage.setText("10%");
                } else {
                    int value = (progress / 10) * 10;
                    beepPercentage.setText(value + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        zapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);

                // This check uses <= instead of <, so an exact 10 also shows the reassurance text.
                // Any higher value hides it with INVISIBLE, which keeps its layout space so the
                // screen does not shift.
                if (progress <= 10) {
                    seekBar.setProgress(10);
                    zapPercentage.setText("10%");
                    dontWorryText.setVisibility(View.VISIBLE);
                } else {
                    dontWorryText.setVisibility(View.INVISIBLE);
                    int value = (progress / 10) * 10;
                    zapPercentage.setText(value + "%");
                }

            }


            @Override
            public void onStartTrackingTouch(SeekBar seekar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.plusStepper)
    void plusStepper(){
        // Presses at the upper bound of 5 change neither the count nor the label. From 1, a press
        // gives 2 and the text "2 zaps".
        if(zapCount < 5){
            zapCount = zapCount + 1;
            String zapString = zapCount == 1 ? " zap" : " zaps";
            zapCountText.setText(zapCount + zapString);
        }
    }
    @OnClick(R.id.minusStepper)
    void minusStepper(){
        // Stops at 1, so the count never reaches zero. Going from 2 down to 1 picks the singular
        // "1 zap".
        if(zapCount > 1){
            zapCount = zapCount - 1;
            String zapString = zapCount == 1 ? " zap" : " zaps";
            zapCountText.setText(zapCount + zapString);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the singleton stops calling back into
        // this fragment once it is destroyed.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    @OnClick(R.id.leftHand)
    void leftHand() {
        // The selected hand gets the dark colour and an underline, and the other hand loses both.
        // Changes only the look and isLeftHand; nothing is sent until next().
        leftHand.setTextColor(getResources().getColor(R.color.new_black));
        leftHand.setPaintFlags(leftHand.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        rightHand.setPaintFlags(rightHand.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        rightHand.setTextColor(getResources().getColor(R.color.habits_gray_text));
        isLeftHand = true;
    }

    @OnClick(R.id.rightHand)
    void rightHand() {
        rightHand.setTextColor(getResources().getColor(R.color.new_black));
        rightHand.setPaintFlags(rightHand.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        leftHand.setPaintFlags(leftHand.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        leftHand.setTextColor(getResources().getColor(R.color.habits_gray_text));
        isLeftHand = false;
    }

    @OnClick(R.id.next)
    void next() {
        // Same clamp and rounding as the seek bar listeners. Progress 95 becomes 90 and progress 0
        // becomes 10, so a saved value is always a multiple of ten between 10 and 100.
        int beepValue = beepSeekBar.getProgress();
        if(beepValue < 10)
            beepValue = 10;
        beepValue = (beepValue / 10) * 10;

        int vibValue = vibSeekBar.getProgress();
        if(vibValue < 10)
            vibValue = 10;
        vibValue = (vibValue / 10) * 10;

        int zapvalue = zapSeekBar.getProgress();
        if(zapvalue < 10)
            zapvalue = 10;
        zapvalue = (zapvalue / 10) * 10;

        Log.i(TAG, "beep " + beepValue + "  vib " + vibValue + " zap " +  zapvalue);

        // All three strengths are saved on both paths, before the path is chosen.
        Utilities.saveBeepRemoteValue(getActivity(),beepValue);
        Utilities.saveVibRemoteValue(getActivity(),vibValue);
        Utilities.saveZapRemoteValue(getActivity(),zapvalue);


        if(isShockClock){
            goNext();
        }else {
            // The progress bar shown here is hidden by the delayed runnable in
            // saveDoubleTapHandDetctionValues, not by this method.
            progressBar.setVisibility(View.VISIBLE);
            Utilities.saveStimulusCountRemote(getActivity(), zapCount);
            // The zap strength sent here is the rounded value just saved, and the count is the
            // stepper value.
            ServiceCallbackRegistrar.getInstance().takeAction(1, zapCount, 640, 640, zapvalue, BluetoothLeService.DeviceActionType.SAVE, false);
            // This only schedules the work, so goNext() runs first. The runnable reads the switch
            // states and isLeftHand when it fires 400 ms later.
            saveDoubleTapHandDetctionValues();

            goNext();
        }
    }

    /**
     * Each combination of the two switches and the chosen hand stores its flags through Utilities,
     * updates the shared LanrarexSettings object, and picks one fixed finalByte to send with it.
     */
    private void saveDoubleTapHandDetctionValues() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The six combinations of the two switches and the chosen hand give six different
                // values. With double tap on and detection off, the 6 set below is kept.
                byte finalByte;
                // The shared settings object is changed in place and then passed back to the
                // singleton together with finalByte.
                LanrarexSettings lanrarexSettings = ServiceCallbackRegistrar.getInstance().getLanrarexSettingObj();

                if(doubleTapSwitch.isChecked()){
                    Utilities.saveDoubleClickDetail(getActivity() , true);
                    lanrarexSettings.setDoubleTapMode(LanrarexSettings.DoubleTapMode.ZAP_STRENGTH);
                    finalByte = 6;

                    if(handDetectionSwitch.isChecked()){
                        Utilities.saveHandMovementDetail(getActivity() , true);
                        if(isLeftHand){
                            lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                            finalByte = 23;
                        }
                        else{
                            lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                            finalByte = 7;
                        }
                    }else{
                        lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                        Utilities.saveHandMovementDetail(getActivity() , false);
                    }
                }else{
                    Utilities.saveDoubleClickDetail(getActivity() , false);
                    lanrarexSettings.setDoubleTapMode(LanrarexSettings.DoubleTapMode.DISABLED);
                    if(handDetectionSwitch.isChecked()){
                        Utilities.saveHandMovementDetail(getActivity() , true);
                        if(isLeftHand){
                            lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.LEFT_HAND);
                            finalByte = 21;
                        }
                        else{
                            lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.RIGHT_HAND);
                            finalByte = 5;
                        }
                    }else{
                        lanrarexSettings.setHandDetectionMode(LanrarexSettings.HandDetectionMode.DISABLED);
                        Utilities.saveHandMovementDetail(getActivity() , false);
                        finalByte = 4;
                    }

                }
                ServiceCallbackRegistrar.getInstance().takeHandMovementAndDoubleClickActionNew(finalByte, lanrarexSettings);

                progressBar.setVisibility(View.GONE);
            }
        },400);
    }

    /**
     * The transaction is added to the back stack under TAG, so pressing back on the next screen
     * returns here. The delayed check in onCreateView then finds a stack entry and shows the back
     * arrow.
     */
    private void goNext() {

        // This action is sent on both the Shock Clock and the Lanrarex path, before the screen is
        // replaced.
        ServiceCallbackRegistrar.getInstance().takeAction(2,2,300,300,100,false);

        OnBoardingBasicsOfLanrarexFragment fragment = new OnBoardingBasicsOfLanrarexFragment();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.onboarding_fragment_view, fragment);
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    @Override
    public void onReadingSleepTrackingData(boolean onOff, boolean alarmonOff) {

    }

    @Override
    public void onReadingZapLogData(boolean onOff, boolean alarmonOff) {

    }

    @Override
    public void onServiceStateChanged(int deviceState) {
        // The isAdded() check comes before getActivity(), and the state change is posted to the UI
        // thread before isConnected is touched.
        if (!isAdded())
            return;

        final int newState = deviceState;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // Values outside 0 to 5 match no case and change nothing.
                switch (newState) {
                    case 0:
                        Log.i(TAG, "disconnected");
                        isConnected = false;
                        break;
                    case 1:
                    case 2:
                        Log.i(TAG, "bluetooth is off");
                        isConnected = false;
                        break;
                    case 3:
                        Log.i(TAG, "connecting");
                        break;
                    case 4:
                        break;
                    case 5:
                        Log.i(TAG, "ready ");
                        isConnected = true;
                        break;
                }
            }
        });
    }

    @OnClick(R.id.back_arrow)
    void goBack(){
        FragmentManager fm =getActivity().getSupportFragmentManager();
        // Pops only when there is an entry, so on the first onboarding screen back does nothing
        // here.
        if(fm != null){
            if(fm.getBackStackEntryCount() > 0)
                fm.popBackStack();
        }
    }

    @OnClick(R.id.vibHolder)
    void sendVib(){
        // Uses the same clamp and rounding as next(), so the test matches the strength that would
        // be saved. sendBeep() and sendZap() differ from this method only in the first argument
        // and in which bar they read.
        int vibValue = vibSeekBar.getProgress();
        if(vibValue < 10)
            vibValue = 10;
        vibValue = (vibValue / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640,vibValue ,false);
    }

    @OnClick(R.id.beepHolder)
    void sendBeep(){
        int beepValue = beepSeekBar.getProgress();
        if(beepValue < 10)
            beepValue = 10;
        beepValue = (beepValue / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640,beepValue,false);
    }

    @OnClick(R.id.zapHolder)
    void sendZap(){
        int zapvalue = zapSeekBar.getProgress();
        if(zapvalue < 10)
            zapvalue = 10;
        zapvalue = (zapvalue / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640,zapvalue,false);
    }

    @Override
    public void onAlarmStateChanged(int state, int duration, int vibration, int beep, byte[] paterns) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String type) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void progressBarIndicator(boolean show, String message) {

    }

    @Override
    public void onBackPressed() {
        // Routes the system back press through the same path as the on-screen arrow.
        goBack();
    }

}
