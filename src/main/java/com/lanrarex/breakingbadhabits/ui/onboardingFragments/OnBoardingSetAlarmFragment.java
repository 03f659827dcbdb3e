/*
 * Runs a multi-step alarm wizard inside one fragment by showing and hiding parts of a single
 * layout rather than swapping fragments. The alarmStages field records the current step: goNext
 * and back each move it one step and call the matching goTo or goBack method, which adjusts view
 * visibility. The chosen time, stimulus type code, day flags, zap count, switches and seek bars
 * stay in fields and views until getCurrentAlarm reads them into an Alarm at the review step. When
 * no device is connected, setAlarm saves a disabled alarm and moves straight to
 * OnBoardingNotification. When one is connected, it saves an enabled alarm, asks the service to
 * store it, and waits for progressBarIndicator to report the end before moving on.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.ui.ProgressDialogBuilder;

import java.util.ArrayList;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

/**
 * A simple {@link Fragment} subclass.
 */
public class OnBoardingSetAlarmFragment extends OnboardingFragment implements ConnectionStateInterface {

    /**
     * Steps of the wizard, in the order goNext walks them and back reverses them. Tapping a
     * stimulus type button also jumps from STIMULI_TYPE straight to STIMULI_STRENGTH.
     */
    public enum AlarmStages {
        TITLE_AND_TIME,
        DAYS,
        STIMULI_TYPE,
        STIMULI_STRENGTH,
        MULTI_ZAP,
        SNOOZE_LOCK,
        REVIEW

    }

    @BindView(R.id.switchStateText)
    LatoRegularTextView switchStateText;
    @BindView(R.id.multiZapCountLayout)
    RelativeLayout multiZapCountLayout;
    @BindView(R.id.zapCount)
    LatoRegularTextView zapCountText;
    @BindView(R.id.dancingImage)
    ImageView dancingImage;
    @BindView(R.id.next)
    RelativeLayout nextBtn;
    @BindView(R.id.snoozeLockSwitch)
    Switch snoozeLockSwitch;
    @BindView(R.id.nextText)
    LatoRegularTextView nextBtnText;
    @BindView(R.id.title)
    LatoRegularTextView title;
    @BindView(R.id.alldaysLayout)
    RelativeLayout allDaysLayout;
    @BindView(R.id.snoozeLockLayout)
    RelativeLayout snoozeLockLayout;
    @BindView(R.id.dont_worryText)
    LatoRegularTextView dontWorryText;
    @BindView(R.id.beepLayout)
    RelativeLayout beepLayout;
    @BindView(R.id.snoozeZapStrengthText)
    LatoRegularTextView snoozeZapStrengthText;
    @BindView(R.id.editSnoozeZap)
    LatoRegularTextView editSnoozeZap;
    @BindView(R.id.snoozeZapSwitch)
    Switch snoozeZapSwitch;
    @BindView(R.id.zapSnoozeZapSeekbar)
    SeekBar zapSnoozeZapSeekbar;
    @BindView(R.id.zapSnoozeZapPercentage)
    LatoRegularTextView zapSnoozeZapPercentage;
    @BindView(R.id.zapSnoozeZapLayout)
    RelativeLayout zapSnoozeZapLayout;
    @BindView(R.id.oneTimeAlarmText)
    LatoRegularTextView oneTimeAlarmText;
    @BindView(R.id.oneTimeAlarmLayout)
    RelativeLayout oneTimeAlarmLayout;
    @BindView(R.id.alarmTitleAndTimeText)
    LatoRegularTextView alarmTitleAndTimeText;
    @BindView(R.id.stimuliTypeSelected)
    ImageView stimuliTypeSelected;
    @BindView(R.id.stimuliLayout)
    RelativeLayout stimuliLayout;
    @BindView(R.id.stimuliStrengthText)
    LatoRegularTextView stimuliStrengthText;
    @BindView(R.id.oneTimeAlarmSwitch)
    Switch oneTimeAlarmSwitch;
    @BindView(R.id.snoozeZapLayout)
    RelativeLayout snoozeZapLayout;
    @BindView(R.id.beepPercentage)
    LatoRegularTextView beepPercentage;
    @BindView(R.id.vibPercentage)
    LatoRegularTextView vibPercentage;
    @BindView(R.id.zapPercentage)
    LatoRegularTextView zapPercentage;
    @BindView(R.id.daysTextLayout)
    RelativeLayout daysTextLayout;

    @BindView(R.id.secondLayout)
    RelativeLayout secondMainLayout;
    @BindView(R.id.strengthText)
    LatoRegularTextView strengthText;
    @BindView(R.id.timeAndTitleLayout)
    RelativeLayout timeAndTitleLayout;
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;
    @BindView(R.id.vibLayout)
    RelativeLayout vibLayout;
    @BindView(R.id.zapLayout)
    RelativeLayout zapLayout;
    @BindView(R.id.alarmTime)
    LatoRegularTextView alarmTimeText;
    @BindView(R.id.alarmName)
    EditText alarmNameEditText;
    @BindView(R.id.vibSeekbar)
    SeekBar vibSeekBar;
    @BindView(R.id.beepSeekbar)
    SeekBar beepSeekBar;
    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekBar;
    @BindView(R.id.strengthText2)
    LatoRegularTextView strengthText2;
    @BindView(R.id.sunday)
    Button sundayText;
    @BindView(R.id.monday)
    Button mondayText;
    @BindView(R.id.tuesday)
    Button tuesdayText;
    @BindView(R.id.wednesday)
    Button wednesdayText;
    @BindView(R.id.thursday)
    Button thursdayText;
    @BindView(R.id.friday)
    Button fridayText;
    @BindView(R.id.saturday)
    Button saturdayText;
    public static final String TAG = "SetAlarm";
    /**
     * Set in goToSnoozeLock and goBackToSnoozeLockStage and stopped in goToReview and
     * goBackToMultiZapStage. The stop calls are reached only from SNOOZE_LOCK or REVIEW, and one
     * of the two setters always runs before either of those stages.
     */
    private AnimationDrawable anim;
    /**
     * Shared by setAlarm, which creates it, and progressBarIndicator, which dismisses it. A null
     * value tells progressBarIndicator that no save has started.
     */
    ProgressDialogBuilder pd;


    /**
     * Replaced by the time picker, then read by goToDaysStage for the summary line and by
     * getCurrentAlarm for the saved alarm.
     */
    int hours = 7, minutes = 0;
    /**
     * Holds the stimulus code set by the type buttons, from 0 to 5. The starting value matches no
     * case in the switches below, so those switches change nothing until a type is picked.
     */
    int typeNumber = -100;
    /**
     * Kept between 1 and 5 by the stepper methods. In the review text, 1 reads as multi-zap OFF
     * and any higher count as ON.
     */
    int zapCount = 1;
    AlarmStages alarmStages = AlarmStages.TITLE_AND_TIME;
    /**
     * All start false. They are flipped one at a time by the day buttons, set together by the
     * one-time switch listener, and read by setDays, checkIsRepeatingAlarm and getCurrentAlarm.
     */
    boolean isSundayOn, isSaturdayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn;

    public OnBoardingSetAlarmFragment() {
        // Required empty public constructor
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the system back action through the same step logic as the on-screen back button, so it
     * steps back through the wizard before it leaves the fragment.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_set_alarm, container, false);
        // Must run before any bound view is used: every line below, and each click handler, relies
        // on the fields it fills.
        ButterKnife.bind(this, view);
        dontWorryText.setVisibility(GONE);
        setSeekBars();
        // A touch on the title and time area hides the keyboard opened for the name field.
        // Returning false leaves the touch unconsumed, so the views under it still get it.
        timeAndTitleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard(alarmNameEditText, true);
                return false;
            }
        });
        // The two snooze switches get listeners that switch each other off. The one-time switch
        // gets the listener that clears or fills all seven days.
        snoozeLockSwitch.setOnCheckedChangeListener(snoozeLockCheckedChangeListener);
        snoozeZapSwitch.setOnCheckedChangeListener(snoozeZapCheckedChangeListener);
        oneTimeAlarmSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // Lets the service deliver progressBarIndicator to this fragment. onDestroy removes it
        // again, so the two calls must stay paired.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        return view;
    }

    /**
     * Hides the keyboard for the given field. When showKeyboard is false, the field's input type
     * is also set to TYPE_NULL, so focusing it stops bringing the keyboard back. The only caller
     * here passes true, which keeps the field editable.
     */
    protected void hideSoftKeyboard(EditText input, boolean showKeyboard) {
        if (!showKeyboard) {
            input.setInputType(InputType.TYPE_NULL);
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView, so the registrar stops calling back into a
        // destroyed fragment.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    /**
     * Sets starting strengths and attaches listeners that show each value rounded down to a
     * multiple of ten, with 10 as the floor. For example, progress 37 shows "30%". The progress is
     * set before the listeners are attached, so those calls do not fire them; the two snooze-zap
     * labels are therefore filled in by hand.
     */
    private void setSeekBars() {
        vibSeekBar.setProgress(30);
        beepSeekBar.setProgress(30);
        zapSeekBar.setProgress(10);
        zapSnoozeZapSeekbar.setProgress(30);
        snoozeZapStrengthText.setText("30%");
        zapSnoozeZapPercentage.setText("30%");
        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress "+i);
                // Pulling the bar back to 10 calls this listener again with 10, and that second
                // call takes the else branch and writes "10%" once more. The zap listeners test <=
                // 10, but both forms give the same label at 10.
                if (i < 10) {
                    seekBar.setProgress(10);
                    vibPercentage.setText("10%");
                } else {
                        vibPercentage.setText(((i / 10) * 10) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        beepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress "+i);
                if (i < 10) {
                    seekBar.setProgress(10);
                    beepPercentage.setText("10%");
                } else {
                    beepPercentage.setText(((i / 10) * 10) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        zapSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress "+i);
                if (i <= 10) {
                    seekBar.setProgress(10);
                    zapPercentage.setText("10%");
                } else {
                    zapPercentage.setText(((i / 10) * 10) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The snooze-zap bar drives two labels: its own percentage and the short summary shown on
        // the multi-zap step.
        zapSnoozeZapSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress "+i);
                if (i <= 10) {
                    seekBar.setProgress(10);
                    zapSnoozeZapPercentage.setText("10%");
                    snoozeZapStrengthText.setText("10%");
                } else {
                    zapSnoozeZapPercentage.setText(((i / 10) * 10) + "%");
                    snoozeZapStrengthText.setText(((i / 10) * 10) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The snooze-zap strength editor stays hidden until the user taps edit. goToMultiZapStage
        // hides it again for types that include a zap.
        editSnoozeZap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zapSnoozeZapLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Opens a time picker in a dialog and copies the chosen time into hours and minutes and into
     * the time label. goToDaysStage treats a label still reading "Select Time" as no time chosen.
     */
    @OnClick(R.id.alarmTime)
    public void setTime() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        // With cancel disabled, the OK button is the only way to close the dialog, so a time is
        // always written once the dialog opens.
        dialog.setCancelable(false);
        final TimePicker picker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        picker.setIs24HourView(Utilities.shouldUse24HourClock(getContext()));
        Button okaybtn = (Button) dialog.findViewById(R.id.okay_btn);
        okaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getHour and getMinute exist only from API 23. Older versions use getCurrentHour
                // and getCurrentMinute, which return the same fields.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(picker.getHour(), picker.getMinute(), getActivity());
                    alarmTimeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = picker.getHour();
                    minutes = picker.getMinute();
                } else {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(picker.getCurrentHour(), picker.getCurrentMinute(), getActivity());
                    alarmTimeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = picker.getCurrentHour();
                    minutes = picker.getCurrentMinute();
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.next)
    void goNext() {
        // Each case runs the entry method for the next stage and then records that stage; the
        // first records DAYS before, so goToDaysStage can keep TITLE_AND_TIME when its check
        // fails. REVIEW is the last stage and saves instead of advancing.
        switch (alarmStages) {
            case TITLE_AND_TIME:
                alarmStages = AlarmStages.DAYS;
                goToDaysStage();
                break;

            case DAYS:
                goToStimuliTypeStage();
                alarmStages = AlarmStages.STIMULI_TYPE;
                break;

            case STIMULI_TYPE:
                goToStimuliStrengthStage();
                alarmStages = AlarmStages.STIMULI_STRENGTH;
                break;

            case STIMULI_STRENGTH:
                goToMultiZapStage();
                alarmStages = AlarmStages.MULTI_ZAP;
                break;

            case MULTI_ZAP:
                goToSnoozeLock();
                alarmStages = AlarmStages.SNOOZE_LOCK;
                break;

            case SNOOZE_LOCK:
                goToReview();
                alarmStages = AlarmStages.REVIEW;
                break;

            case REVIEW:
                setAlarm();
                break;
        }
    }

    /**
     * Finishes the wizard. The Alarm is built from the current UI state, and the branch is chosen
     * by whether the service reports a connected device. Without a device, the alarm is stored
     * disabled and the screen changes at once. With a device, the alarm is built enabled, and the
     * screen changes later from progressBarIndicator.
     */
    private void setAlarm() {
        if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
            pd = new ProgressDialogBuilder(getActivity());
            pd.setTitle("When you pair to your device, you will be able to toggle ON this alarm.");
            pd.create(true).show();
            // Only closes the notice after 2 seconds. The save and the fragment change below do
            // not wait for it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pd.dismissDiaalog();
                }
            }, 2000);
            // Passing false stores isEnabled as 0, so the alarm is saved but not switched on.
            Alarm alarm = getCurrentAlarm(false);
            //register alarm in db when service is not connected.
            DatabaseEditor.getInstance(getActivity()).insertAlarm(alarm);
            //alarm saved
            OnBoardingNotification nextFragment = new OnBoardingNotification();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.onboarding_fragment_view, nextFragment);
            // Adding this transaction to the back stack lets back from the next screen return to
            // this fragment.
            fragmentTransaction.addToBackStack(TAG);
            fragmentTransaction.commit();
        } else {
            pd = new ProgressDialogBuilder(getActivity());
            pd.setTitle("A vibration will confirm settings are\nsaved to your Shock Clock");
            pd.create(true).show();
            // After 800 ms the alarm is built, with isEnabled 1, then a one-time notification is
            // scheduled, the alarm is written to the database, and the service is asked to save
            // it. The dialog created above stays open until progressBarIndicator reports false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Alarm alarm = getCurrentAlarm(true);
                    ReminderUtilities.scheduleOneTimeNotification(alarm, getActivity());
                    DatabaseEditor.getInstance(getActivity()).insertAlarm(alarm);
                    ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
                }
            }, 800);
        }
    }

    /**
     * Reverses goNext one step. At the first step it leaves the fragment instead, through
     * goToPreviousFragment.
     */
    @OnClick(R.id.back)
    void back() {
        switch (alarmStages) {
            case TITLE_AND_TIME:
                goToPreviousFragment();
                break;

            case DAYS:
                goBackToTitleAndTime();
                alarmStages = AlarmStages.TITLE_AND_TIME;
                break;

            case STIMULI_TYPE:
                goBackToDaysStage();
                alarmStages = AlarmStages.DAYS;
                break;

            case STIMULI_STRENGTH:
                goBackToStimuliTypeStage();
                alarmStages = AlarmStages.STIMULI_TYPE;
                break;

            case MULTI_ZAP:
                goBackToStimuliStrengthStage();
                alarmStages = AlarmStages.STIMULI_STRENGTH;
                break;

            case SNOOZE_LOCK:
                goBackToMultiZapStage();
                alarmStages = AlarmStages.MULTI_ZAP;
                break;

            case REVIEW:
                goBackToSnoozeLockStage();
                alarmStages = AlarmStages.SNOOZE_LOCK;
                break;
        }
    }

    /**
     * Checks that the name and time are filled in before it shows the days step. goNext has
     * already set DAYS, so a failed check must put TITLE_AND_TIME back, or the next press would
     * skip ahead. On success, the summary reads, for example, "Gym at " followed by the two parts
     * from getTimeFormat.
     */
    private void goToDaysStage() {
        if (alarmNameEditText.getText().toString().isEmpty() || alarmTimeText.getText().toString().equals("Select Time")) {
            Toast.makeText(getActivity(), "Please enter data in all fields first!", Toast.LENGTH_SHORT).show();
            alarmStages = AlarmStages.TITLE_AND_TIME;

        } else {
            //hide default layout
            timeAndTitleLayout.setVisibility(GONE);
            secondMainLayout.setVisibility(VISIBLE);

            //show day stage layout
            daysTextLayout.setVisibility(VISIBLE);
            allDaysLayout.setVisibility(VISIBLE);
            oneTimeAlarmLayout.setVisibility(VISIBLE);
            nextBtn.setVisibility(VISIBLE);
            ArrayList<String> timeFormat = Utilities.getTimeFormat(hours, minutes, getActivity());
            alarmTitleAndTimeText.setText(alarmNameEditText.getText().toString() + " at " + timeFormat.get(0) + " " + timeFormat.get(1));
        }
    }

    /**
     * Turns the days step into a read-only summary and shows the stimulus type choices.
     */
    private void goToStimuliTypeStage() {
        oneTimeAlarmLayout.setVisibility(GONE);
        daysTextLayout.setVisibility(GONE);
        stimuliLayout.setVisibility(VISIBLE);

        // The next button is hidden, so the only way forward is tapping a type button, which sets
        // typeNumber and advances by itself.
        nextBtn.setVisibility(GONE);

        // The day buttons stay visible as a summary but stop taking taps until goBackToDaysStage
        // turns them back on.
        sundayText.setClickable(false);
        mondayText.setClickable(false);
        tuesdayText.setClickable(false);
        wednesdayText.setClickable(false);
        thursdayText.setClickable(false);
        fridayText.setClickable(false);
        saturdayText.setClickable(false);
        // A one-time alarm hides the day row with INVISIBLE rather than GONE, so its space is kept
        // and the one-time text shows in its place.
        if (oneTimeAlarmSwitch.isChecked()) {
            allDaysLayout.setVisibility(INVISIBLE);
            oneTimeAlarmText.setVisibility(VISIBLE);
        } else {
            allDaysLayout.setVisibility(VISIBLE);
            oneTimeAlarmText.setVisibility(GONE);
        }
    }

    /**
     * Shows the strength bars for the chosen type, along with its small icon. Without a connected
     * device, the heading changes and its second line is hidden. A typeNumber outside 0 to 5
     * matches no case, so the three strength layouts keep their earlier visibility.
     */
    private void goToStimuliStrengthStage() {
        if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
            strengthText.setText("Choose your strengths");
            strengthText2.setVisibility(GONE);
        }
        nextBtn.setVisibility(VISIBLE);
        stimuliLayout.setVisibility(GONE);
        stimuliTypeSelected.setVisibility(VISIBLE);
        strengthLayout.setVisibility(VISIBLE);
        Log.i(TAG, "type is " + typeNumber);

        // 0 vib, 1 beep, 2 zap, 3 medium, 4 easy, 5 full
        switch (typeNumber) {
            case 0:
                stimuliTypeSelected.setImageResource(R.drawable.vib_small);
                vibLayout.setVisibility(VISIBLE);
                zapLayout.setVisibility(GONE);
                beepLayout.setVisibility(GONE);
                break;

            case 1:
                stimuliTypeSelected.setImageResource(R.drawable.beep_small);
                vibLayout.setVisibility(GONE);
                zapLayout.setVisibility(GONE);
                beepLayout.setVisibility(VISIBLE);
                break;

            case 2:
                stimuliTypeSelected.setImageResource(R.drawable.zap_samll);
                vibLayout.setVisibility(GONE);
                zapLayout.setVisibility(VISIBLE);
                beepLayout.setVisibility(GONE);
                break;

            case 3:
                stimuliTypeSelected.setImageResource(R.drawable.medium_small);
                vibLayout.setVisibility(VISIBLE);
                zapLayout.setVisibility(VISIBLE);
                beepLayout.setVisibility(GONE);
                break;

            case 4:
                stimuliTypeSelected.setImageResource(R.drawable.noisy_small);
                vibLayout.setVisibility(GONE);
                zapLayout.setVisibility(VISIBLE);
                beepLayout.setVisibility(VISIBLE);
                break;

            case 5:
                stimuliTypeSelected.setImageResource(R.drawable.full_small);
                vibLayout.setVisibility(VISIBLE);
                zapLayout.setVisibility(VISIBLE);
                beepLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Swaps the strength bars for the summary and snooze options. Types 0 and 1 carry no zap of
     * their own, so they hide the multi-zap count and offer the separate snooze-zap strength
     * editor. Types 2 to 5 show the count and hide that editor.
     */
    private void goToMultiZapStage() {
        strengthLayout.setVisibility(GONE);
        snoozeZapLayout.setVisibility(VISIBLE);
        stimuliStrengthText.setVisibility(VISIBLE);
        if (typeNumber == 0 || typeNumber == 1) {
            multiZapCountLayout.setVisibility(GONE);
            editSnoozeZap.setVisibility(VISIBLE);
            snoozeZapStrengthText.setVisibility(VISIBLE);

        } else {
            multiZapCountLayout.setVisibility(VISIBLE);
            editSnoozeZap.setVisibility(GONE);
            snoozeZapStrengthText.setVisibility(GONE);
            zapSnoozeZapLayout.setVisibility(GONE);

        }

        // Rounds each bar down to a multiple of ten, the same way the live labels do. For example,
        // a zap progress of 47 gives 40. The listeners keep progress at 10 or above, so the result
        // is never below 10.
        int zap = ((zapSeekBar.getProgress() / 10) * 10);
        int vib = ((vibSeekBar.getProgress() / 10) * 10);
        int beep = ((beepSeekBar.getProgress() / 10) * 10);
        Log.i(TAG, "zap " + zap + "seek " + zapSeekBar.getProgress());
        Log.i(TAG, "vib " + vib + "seek " + vibSeekBar.getProgress());
        Log.i(TAG, "beep " + beep + "seek " + beepSeekBar.getProgress());

        // Builds the strength summary in the order vib, beep, zap. For example, type 3 with vib 30
        // and zap 10 reads "30% - 10%".
        switch (typeNumber) {
            case 0:
                stimuliStrengthText.setText(vib + "%");
                break;

            case 1:
                stimuliStrengthText.setText(beep + "%");
                break;

            case 2:
                stimuliStrengthText.setText(zap + "%");
                break;

            case 3:
                stimuliStrengthText.setText(vib + "% - " + zap + "%");
                break;

            case 4:
                stimuliStrengthText.setText(beep + "% - " + zap + "%");
                break;

            case 5:
                stimuliStrengthText.setText(vib + "% - " + beep + "% - " + zap + "%");
                break;
        }
    }

    /**
     * Replaces the second panel with the snooze lock choice and starts the animation on the
     * dancing image.
     */
    private void goToSnoozeLock() {
        snoozeZapLayout.setVisibility(GONE);
        snoozeLockLayout.setVisibility(VISIBLE);
        secondMainLayout.setVisibility(GONE);
        title.setText("ADD\nSNOOZE LOCK?");

        anim = (AnimationDrawable) dancingImage.getDrawable();
        // The animation is started through the shared runnable posted to the view, so start() runs
        // from the view's message queue rather than inside this click handler.
        dancingImage.post(run);

    }

    /**
     * Builds the review screen from the current state. The next button text shows whether pressing
     * it will also write to the device. Types 0 and 1 leave out the multi-zap line because they
     * have no zap count.
     */
    private void goToReview() {
        if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
            nextBtnText.setText("Save my alarm");

        } else {
            nextBtnText.setText("Save my alarm into my device");
        }
        multiZapCountLayout.setVisibility(GONE);
        title.setText("Great!\nReview your alarm");
        secondMainLayout.setVisibility(VISIBLE);
        mainLayout.setBackgroundResource(R.drawable.border_shadow);
        snoozeLockLayout.setVisibility(GONE);
        switchStateText.setVisibility(VISIBLE);
        String multiZap = "", snoozeLock = "", snoozeZap = "";
        // Compares against the lowest count, so any count from 2 to 5 reads ON.
        multiZap = (zapCount == 1 ? "OFF" : "ON");
        snoozeLock = (snoozeLockSwitch.isChecked() ? "ON" : "OFF");
        snoozeZap = (snoozeZapSwitch.isChecked() ? "ON" : "OFF");

        switch (typeNumber) {
            case 0:
            case 1:
                switchStateText.setText("Snooze Zap " + snoozeZap + "\n Snooze Lock " + snoozeLock);
                break;

            default:
                switchStateText.setText("Snooze Zap " + snoozeZap + "\n Multi-zap " + multiZap + "\n Snooze Lock " + snoozeLock);
                break;

        }
        // Redraws the day buttons in yellow for the review panel. goBackToSnoozeLockStage redraws
        // them in white with setDays(false).
        setDays(true);
        // Stops the animation started at the snooze lock step. anim is always set by then, because
        // REVIEW is reached only from SNOOZE_LOCK.
        dancingImage.clearAnimation();
        anim.stop();
    }

    /**
     * Leaves the wizard by popping the activity's back stack. When the stack is empty, nothing
     * happens and the fragment stays on its first step.
     */
    void goToPreviousFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        }
    }

    /**
     * Undoes the visible part of goToDaysStage. The typed name, the chosen time and the summary
     * text are kept.
     */
    private void goBackToTitleAndTime() {
        secondMainLayout.setVisibility(GONE);
        timeAndTitleLayout.setVisibility(VISIBLE);
    }

    /**
     * Reverses goToStimuliTypeStage: the days can be tapped again and the next button returns. The
     * full day row is always shown here, and the one-time text is hidden, whatever the switch
     * state.
     */
    private void goBackToDaysStage() {

        oneTimeAlarmLayout.setVisibility(VISIBLE);
        daysTextLayout.setVisibility(VISIBLE);
        stimuliLayout.setVisibility(GONE);

        nextBtn.setVisibility(VISIBLE);

        sundayText.setClickable(true);
        mondayText.setClickable(true);
        tuesdayText.setClickable(true);
        wednesdayText.setClickable(true);
        thursdayText.setClickable(true);
        fridayText.setClickable(true);
        saturdayText.setClickable(true);
        allDaysLayout.setVisibility(VISIBLE);
        oneTimeAlarmText.setVisibility(GONE);

    }

    /**
     * Goes back to the type choices and hides the strength bars. typeNumber keeps its old value
     * until another type is tapped.
     */
    private void goBackToStimuliTypeStage() {
        nextBtn.setVisibility(GONE);
        stimuliLayout.setVisibility(VISIBLE);
        stimuliTypeSelected.setVisibility(GONE);
        strengthLayout.setVisibility(GONE);

    }

    /**
     * Reverses goToMultiZapStage by hiding the summary and snooze controls and showing the
     * strength bars again.
     */
    private void goBackToStimuliStrengthStage() {
        strengthLayout.setVisibility(VISIBLE);
        stimuliStrengthText.setVisibility(GONE);
        multiZapCountLayout.setVisibility(GONE);
        snoozeZapLayout.setVisibility(GONE);

    }

    /**
     * Restores the multi-zap step with the same type 0 and 1 rule as goToMultiZapStage, puts back
     * the title, and stops the animation started for the snooze lock step.
     */
    private void goBackToMultiZapStage() {
        snoozeZapLayout.setVisibility(VISIBLE);
        snoozeLockLayout.setVisibility(GONE);
        secondMainLayout.setVisibility(VISIBLE);

        if (typeNumber == 0 || typeNumber == 1) {
            multiZapCountLayout.setVisibility(GONE);
        } else {
            multiZapCountLayout.setVisibility(VISIBLE);
        }
        title.setText("Become\na morning person");
        dancingImage.clearAnimation();
        anim.stop();
    }

    /**
     * Reverses goToReview: it starts the animation again, clears the shadow background and the
     * switch summary, puts back the continue label, and redraws the days in white.
     */
    private void goBackToSnoozeLockStage() {
        anim = (AnimationDrawable) dancingImage.getDrawable();
        dancingImage.post(run);
        snoozeLockLayout.setVisibility(VISIBLE);
        secondMainLayout.setVisibility(GONE);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.settings_yellow));
        switchStateText.setVisibility(GONE);
        title.setText("ADD\nSNOOZE LOCK?");
        nextBtnText.setText(R.string.continue_string);
        setDays(false);
    }

    /**
     * Shared by both snooze lock entry points. It starts whichever drawable anim points to when
     * the posted run happens.
     */
    Runnable run = new Runnable() {
        @Override
        public void run() {
            anim.start();
        }
    };

    /**
     * Picks each day's background from its flag: a filled circle when selected and an outline when
     * not. The yellow set is used on the review panel and the white set everywhere else. The
     * Saturday line swaps the order of its ternary but keeps the same mapping.
     */
    private void setDays(boolean yellow) {
        if (yellow) {
            sundayText.setBackgroundResource(isSundayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            mondayText.setBackgroundResource(isMondayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            tuesdayText.setBackgroundResource(isTuesdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            wednesdayText.setBackgroundResource(isWednesdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            thursdayText.setBackgroundResource(isThursdayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            fridayText.setBackgroundResource(isfridayOn ? R.drawable.circle_border_yellow_filled : R.drawable.circle_border_yellow);
            saturdayText.setBackgroundResource(!isSaturdayOn ? R.drawable.circle_border_yellow : R.drawable.circle_border_yellow_filled);
        } else {
            sundayText.setBackgroundResource(isSundayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            mondayText.setBackgroundResource(isMondayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            tuesdayText.setBackgroundResource(isTuesdayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            wednesdayText.setBackgroundResource(isWednesdayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            thursdayText.setBackgroundResource(isThursdayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            fridayText.setBackgroundResource(isfridayOn ? R.drawable.circle_border_filled : R.drawable.circle_border_white);
            saturdayText.setBackgroundResource(!isSaturdayOn ? R.drawable.circle_border_white : R.drawable.circle_border_filled);
        }
    }

    /**
     * Each day button follows the same pattern. Selecting a day quietly unchecks the one-time
     * switch. After the flag flips, turnOnDaysToggle quietly checks the switch again if no day is
     * left. For example, with only Monday on, tapping Monday clears its flag, and the switch turns
     * on.
     */
    @OnClick(R.id.sunday)
    void sundayClicked() {
        if (isSundayOn) {
            sundayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            sundayText.setBackgroundResource(R.drawable.circle_border_filled);
            // Called only when a day goes from off to on, because any selected day makes the alarm
            // repeating.
            turnDaysToggleOff();
        }
        isSundayOn = !isSundayOn;
        // Runs after the flag flips, so the count of selected days it checks already includes this
        // tap.
        turnOnDaysToggle();
    }

    @OnClick(R.id.monday)
    void mondayClicked() {
        if (isMondayOn) {
            mondayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            mondayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isMondayOn = !isMondayOn;
        turnOnDaysToggle();
    }

    @OnClick(R.id.tuesday)
    void tuesdayClicked() {
        if (isTuesdayOn) {
            tuesdayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            tuesdayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isTuesdayOn = !isTuesdayOn;
        turnOnDaysToggle();
    }

    @OnClick(R.id.wednesday)
    void wednesdayClicked() {
        if (isWednesdayOn) {
            wednesdayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            wednesdayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isWednesdayOn = !isWednesdayOn;
        turnOnDaysToggle();
    }

    @OnClick(R.id.thursday)
    void thursdayClicked() {
        if (isThursdayOn) {
            thursdayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            thursdayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isThursdayOn = !isThursdayOn;
        turnOnDaysToggle();
    }

    @OnClick(R.id.friday)
    void fridayClicked() {
        if (isfridayOn) {
            fridayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            fridayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isfridayOn = !isfridayOn;
        turnOnDaysToggle();
    }

    @OnClick(R.id.saturday)
    void saturdayClicked() {
        if (isSaturdayOn) {
            saturdayText.setBackgroundResource(R.drawable.circle_border_white);
        } else {
            saturdayText.setBackgroundResource(R.drawable.circle_border_filled);
            turnDaysToggleOff();
        }
        isSaturdayOn = !isSaturdayOn;
        turnOnDaysToggle();
    }

    /**
     * Keeps snooze zap and snooze lock from both being on. The other switch's listener is removed
     * before it is unchecked, so the change does not call back into this pair, then it is put
     * back.
     */
    CompoundButton.OnCheckedChangeListener snoozeZapCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                snoozeLockSwitch.setOnCheckedChangeListener(null);
                snoozeLockSwitch.setChecked(false);
                snoozeLockSwitch.setOnCheckedChangeListener(snoozeLockCheckedChangeListener);
            }
        }
    };
    /**
     * Mirror of the snooze zap listener: turning snooze lock on quietly turns snooze zap off.
     */
    CompoundButton.OnCheckedChangeListener snoozeLockCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                snoozeZapSwitch.setOnCheckedChangeListener(null);
                snoozeZapSwitch.setChecked(false);
                snoozeZapSwitch.setOnCheckedChangeListener(snoozeZapCheckedChangeListener);
            }
        }
    };

    /**
     * Handles the user flipping the one-time switch. Turning it on clears all seven days, and
     * turning it off selects all seven. Code that changes the switch itself first removes this
     * listener, so those changes leave the day flags alone.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {

                isSaturdayOn = false;
                isSundayOn = false;
                isMondayOn = false;
                isTuesdayOn = false;
                isWednesdayOn = false;
                isThursdayOn = false;
                isfridayOn = false;
                setDays(false);
            } else {
                isSaturdayOn = true;
                isSundayOn = true;
                isMondayOn = true;
                isTuesdayOn = true;
                isWednesdayOn = true;
                isThursdayOn = true;
                isfridayOn = true;
                setDays(false);
            }
        }
    };

    /**
     * Unchecks the one-time switch without running checkedChangeListener, which would otherwise
     * select all seven days.
     */
    private void turnDaysToggleOff() {
        oneTimeAlarmSwitch.setOnCheckedChangeListener(null);
        oneTimeAlarmSwitch.setChecked(false);
        oneTimeAlarmSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Checks the one-time switch, again with checkedChangeListener detached, only when every day
     * flag is false.
     */
    private void turnOnDaysToggle() {
        // no day selected means a one time alarm
        if (!(isSaturdayOn || isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn)) {
            oneTimeAlarmSwitch.setOnCheckedChangeListener(null);
            oneTimeAlarmSwitch.setChecked(true);
            oneTimeAlarmSwitch.setOnCheckedChangeListener(checkedChangeListener);
        }

    }

    /**
     * Bound the same way as the fields at the top. goToStimuliStrengthStage and the back methods
     * show and hide it.
     */
    @BindView(R.id.strengthLayout)
    RelativeLayout strengthLayout;

    /**
     * Each type button stores its code and moves straight to the strength step, since the next
     * button is hidden on the type step. The code is set first because goToStimuliStrengthStage
     * reads it.
     */
    @OnClick(R.id.vibType)
    void vibType() {
        typeNumber = 0;
        Log.i(TAG, "vib clicked " + typeNumber);
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    @OnClick(R.id.beepType)
    void beepType() {
        typeNumber = 1;
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    @OnClick(R.id.zapType)
    void zapType() {
        typeNumber = 2;
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    /**
     * Code 3 shows the vib and zap bars; goToMultiZapStage treats it like every zap-bearing type.
     */
    @OnClick(R.id.MediumType)
    void mediumType() {
        typeNumber = 3;
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    @OnClick(R.id.easyType)
    void easyType() {
        typeNumber = 4;
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    @OnClick(R.id.fullType)
    void fullType() {
        typeNumber = 5;
        goToStimuliStrengthStage();
        alarmStages = AlarmStages.STIMULI_STRENGTH;
    }

    /**
     * Raises the multi-zap count up to a cap of 5. The count is at least 2 after this runs, so the
     * singular label is only reached from minusStepper.
     */
    @OnClick(R.id.zapCountPlus)
    void plusStepper() {
        if (zapCount < 5) {
            ++zapCount;
            String zapString = (zapCount == 1 ? " zap" : " zaps");
            zapCountText.setText(zapCount + zapString);
        }
    }

    /**
     * Lowers the count down to a floor of 1. Going from 2 to 1 switches the label to "1 zap".
     */
    @OnClick(R.id.zapCountMinus)
    void minusStepper() {
        if (zapCount > 1) {
            --zapCount;
            String zapString = (zapCount == 1 ? " zap" : " zaps");
            zapCountText.setText(zapCount + zapString);
        }
    }

    /**
     * Asks whether to abandon the alarm. Yes replaces this fragment with
     * OnBoardingBasicsOfLanrarexFragment and adds the change to the back stack. The other button
     * only closes the dialog.
     */
    @OnClick(R.id.cancel)
    void cancel() {
        final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.cancel_alarm_dialog);
        // A transparent window background lets the dialog layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button yesButton = (Button) dialog.findViewById(R.id.yes);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                OnBoardingBasicsOfLanrarexFragment nextFragment = new OnBoardingBasicsOfLanrarexFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.onboarding_fragment_view, nextFragment);
                fragmentTransaction.addToBackStack(TAG);
                fragmentTransaction.commit();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * An alarm counts as repeating only when the one-time switch is off and at least one day is
     * selected. Both must hold, because the day flags can stay set while the switch is on.
     */
    private boolean checkIsRepeatingAlarm() {
        if (oneTimeAlarmSwitch.isChecked()) {
            return false;
        } else {
            return (isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn);
        }
    }

    /**
     * Of the connection callbacks, only progressBarIndicator does anything in this fragment; the
     * rest are left empty.
     */
    @Override
    public void onServiceStateChanged(int newState) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void onReadingZapLogData(boolean success, boolean finished) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean success, boolean finished) {

    }

    @Override
    public void onAlarmStateChanged(int alarmNumber, int isRepeat, int isEnabled, int time, byte[] alarmBytes) {

    }

    @Override
    public void onPercentageUpdate(int percentageNumber, String percentageType) {

    }

    /**
     * Copies the wizard state into a new Alarm. isEnabled becomes 1 or 0, and strengths are
     * rounded down to tens the same way the labels show them. The date and month come from
     * AlarmUtils using the chosen time and the repeat flag.
     */
    public Alarm getCurrentAlarm(boolean isEnabled) {
        boolean isRepeatingAlarm = checkIsRepeatingAlarm(), enableTrue = isEnabled;
        int zap = ((zapSeekBar.getProgress() / 10) * 10);
        // Types 0 and 1 have no visible zap bar, so their zap strength comes from the snooze-zap
        // bar. The log line just before the swap prints the main zap bar's value.
        if (typeNumber == 0 || typeNumber == 1) {
            Log.i(TAG, "-----ZAP VALUE--- " + zap);
            zap = ((zapSnoozeZapSeekbar.getProgress() / 10) * 10);
        }
        int vib = ((vibSeekBar.getProgress() / 10) * 10);
        int beep = ((beepSeekBar.getProgress() / 10) * 10);
        Alarm alarm = new Alarm(false);
        alarm.setIsRepeatAlarm(isRepeatingAlarm ? 1 : 0);
        alarm.setTitle(alarmNameEditText.getText().toString());
        alarm.setMints(minutes);
        alarm.setHours(hours);
        // Only the exact time 00:00 gets 4 seconds; every other time gets 0.
        if (hours == 0 && minutes == 0) {
            alarm.setSeconds(4);
        } else {
            alarm.setSeconds(0);
        }
        int date = AlarmUtils.getDateAccordingly(hours, minutes, isRepeatingAlarm);
        alarm.setDate(date);
        alarm.setMonth(AlarmUtils.getMonthAccordingly(hours, minutes, isRepeatingAlarm, date));
        alarm.setSnoozeZapOn(snoozeZapSwitch.isChecked() ? 1 : 0);
        alarm.setSnoozeLockOn(snoozeLockSwitch.isChecked() ? 1 : 0);
        alarm.setZapCount(zapCount);
        alarm.setZapStrength(zap);
        // Beep and vibration counts are always 5. Only the zap count comes from the stepper.
        alarm.setBeepCount(5);
        alarm.setBeepStrength(beep);
        alarm.setVibCount(5);
        alarm.setVibStrength(vib);
        alarm.setIsEnabled(enableTrue ? 1 : 0);
        // A repeating alarm encodes the selected days with the first argument false. A one-time
        // alarm passes true and all days false, whatever the day flags hold.
        int repeatValue = (isRepeatingAlarm
                ? AlarmUtils.calculateByteForRepeatingDays(false,
                isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn)
                : AlarmUtils.calculateByteForRepeatingDays(true,
                false, false, false, false, false, false, false));
        Log.i(TAG, "Alarm set, repeat value is " + repeatValue);
        alarm.setRepeatingDays(repeatValue);
        // The stored stimulus type is the raw typeNumber code, including its starting value if no
        // type was ever tapped.
        alarm.setStimuliType(typeNumber);
        return alarm;
    }

    // action types sent to the device: 0 beep, 1 zap, 2 vibrate
    @OnClick(R.id.vibTypeIcon)
    void sendVib() {
        // Plays a vibration test with the current bar strength, raised to at least 10 and rounded
        // down to tens. For example, progress 5 becomes 10 and 67 becomes 60. The other numeric
        // arguments are passed as is.
        int intVal = ((vibSeekBar.getProgress() < 10 ? 10 : vibSeekBar.getProgress()) / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640, intVal, false);
    }

    @OnClick(R.id.beepTypeIcon)
    void sendBeep() {
        int intVal = ((beepSeekBar.getProgress() < 10 ? 10 : beepSeekBar.getProgress()) / 10) * 10;
        // Same as sendVib, but with action type 0 and the beep bar's strength.
        ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640, intVal, false);
    }

    @OnClick(R.id.zapTypeIcon)
    void sendZap() {
        int intVal = ((zapSeekBar.getProgress() < 10 ? 10 : zapSeekBar.getProgress()) / 10) * 10;
        // Same as sendVib, but with action type 1 and the main zap bar's strength.
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, intVal, false);
    }

    @OnClick(R.id.zapSnoozeZapTypeIcon)
    void zapSnoozeZapIcon() {
        // Sends the zap action, type 1, with the snooze-zap bar's strength, so types 0 and 1 can
        // test the zap they would save.
        int intVal = ((zapSnoozeZapSeekbar.getProgress() < 10 ? 10 : zapSnoozeZapSeekbar.getProgress()) / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, intVal, false);

    }

    /**
     * Called by the service through the registration made in onCreateView. Only a false status
     * acts: after 2.1 seconds it closes the save dialog and moves on to OnBoardingNotification.
     */
    @Override
    public void progressBarIndicator(boolean status, String text) {
        if (!status) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // pd is null until setAlarm runs, so a false status that arrives before any
                    // save does nothing.
                    if (pd != null) {
                        pd.dismissDiaalog();

                        // The delayed run may fire after the fragment has been detached. isAdded
                        // guards the getActivity call and the fragment change that follow.
                        if (isAdded()) {
                            //alarm saved
                            OnBoardingNotification nextFragment = new OnBoardingNotification();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.onboarding_fragment_view, nextFragment);
                            fragmentTransaction.addToBackStack(TAG);
                            fragmentTransaction.commit();
                        }
                    }
                }
            }, 2100);
        }
    }
}
