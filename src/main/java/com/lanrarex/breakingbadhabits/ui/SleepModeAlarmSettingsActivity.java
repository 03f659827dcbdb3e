/*
 * Screen for creating a new sleep-mode alarm or editing a stored one. The user sets a time, the
 * repeat days, a stimulus type (one of six tiles), the vibration, beep and zap strengths, a zap
 * count and the snooze options, then saves. onCreate decides between edit and new from the
 * "edit-alarm-index" extra. setValues, setSeekBars and setDays then load state from the matching
 * stored Alarm or from Utilities defaults and wire the controls. Every listener reads and writes
 * shared fields (typeNumber, the three strengths, zapNumber, hours, minutes, the seven day flags),
 * and getCurrentAlarm turns those fields and the switch states into a fresh Alarm when saving.
 * Saving schedules a notification, writes the database and notifies ServiceCallbackRegistrar,
 * whose callbacks also gate the test buttons and close the screen.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ConnectionStateInterface;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.tutorial.TutorialTour;
import com.lanrarex.breakingbadhabits.tutorial.TutorialView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements ConnectionStateInterface to receive connection, save-progress and alarm-state events
 * from the registrar. Implements CompoundButton.OnCheckedChangeListener for the snooze-zap and
 * snooze-lock switches, which onCheckedChanged keeps from being on together.
 */
public class SleepModeAlarmSettingsActivity extends AppCompatActivity implements
        ConnectionStateInterface, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "AlarmSetting";
    /**
     * Key given to TutorialTour.getInstance to obtain this screen's tour object, held in the tour
     * field below.
     */
    public static final String ALARM_ACTIVITY_TUTORIAL = "alarm_activity_tutorial";
    @BindView(R.id.cancel_settings)
    LatoRegularTextView cancelBtn;
    @BindView(R.id.save_settings)
    RelativeLayout saveBtn;

    @BindView(R.id.snoozeZapStrengthText) LatoRegularTextView snoozeZapStrengthText;
    @BindView(R.id.editSnoozeZap)
    LatoRegularTextView editSnoozeZap;

    @BindView(R.id.vib_settings_layout) // vibration layout which contains the seekbar
            RelativeLayout vibLayout;
    @BindView(R.id.beep_settings_layout) // beep layout which contains the seekbar
            RelativeLayout beepLayout;
    @BindView(R.id.multizap_settings_layout)
    RelativeLayout multiZapLayout; // multizap layout which contains the seekbar
    @BindView(R.id.zap_settings_layout) // zap layout which contains the seekbar
            RelativeLayout zapLayout;

    @BindView(R.id.vibIcon) // vibration on/off button image
            ImageView vibBtn;
    @BindView(R.id.beepIcon) // beep on/off button image
            ImageView beepBtn;
    @BindView(R.id.zapIcon) // zap on/off button image
            ImageView zapBtn;

    @BindView(R.id.zap_settings_minus)
    ImageView shockMinus;
    @BindView(R.id.beep_settings_minus)
    ImageView beepMinus;
    @BindView(R.id.vib_settings_minus)
    ImageView vibMinus;
    @BindView(R.id.zap_settings_plus)
    ImageView shockPlus;
    @BindView(R.id.beep_settings_plus)
    ImageView beepPlus;
    @BindView(R.id.vib_settings_plus)
    ImageView vibPlus;

    @BindView(R.id.zapCountLayout) RelativeLayout zapCountLayout;
    @BindView(R.id.zapLayout) RelativeLayout zapLayoutStimuli;
    @BindView(R.id.beepLayout) RelativeLayout beepLayoutStimuli;
    @BindView(R.id.vibLayout) RelativeLayout vibLayoutStimuli;


    @BindView(R.id.zapType_) RelativeLayout zapType;
    @BindView(R.id.beepType_) RelativeLayout beepType;
    @BindView(R.id.vibType_) RelativeLayout vibType;
    @BindView(R.id.mediumType_) RelativeLayout mediumtype;
    @BindView(R.id.easyType_) RelativeLayout easyType;
    @BindView(R.id.fullType_) RelativeLayout fullType;

    @BindView(R.id.snoozeLockSwitch) // snooze lock switch
            Switch snoozeLockSwitch;

    @BindView(R.id.vibSeekbar) SeekBar vibSeekBar;// vibration strength
    @BindView(R.id.beepSeekbar) SeekBar beepSeekBar;// beep strength
    @BindView(R.id.zapSeekbar) SeekBar zapSeekBar; // zap strength



    @BindView(R.id.alarm_title) EditText alarmTitle;// alarm title
    @BindView(R.id.days_layout) RelativeLayout daysLayout;// days  layout

    @BindView(R.id.controllers) LinearLayout controllersLayout;

    @BindView(R.id.tutorial_tour) TutorialView tutorialView;

    @BindView(R.id.alarm_scroll_container) CustomScrollView scrollContainer;
    @BindView(R.id.timeText)
    EditText timeText;
    @BindView(R.id.daysText)
    EditText daysText;
    @BindView(R.id.repeat_checkbox)
    CheckBox repeatCheckBox;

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
    @BindView(R.id.sunday)
    Button sundayText;

    @BindView(R.id.zapTypeText) LatoRegularTextView zapTypeText;
    @BindView(R.id.beepTypeText) LatoRegularTextView beepTypeText;
    @BindView(R.id.vibTypeText) LatoRegularTextView vibTypeText;
    @BindView(R.id.mediumTypeText) LatoRegularTextView mediumTypeText;
    @BindView(R.id.easyTypeText) LatoRegularTextView easyTypeText;
    @BindView(R.id.fullTypeText) LatoRegularTextView fullTypeText;


    @BindView(R.id.multizap_settings_percentage)
    LatoRegularTextView zapNumText;


    @BindView(R.id.vibPercentage) TextView vibPercentText;
    @BindView(R.id.beepPercentage) TextView beepPercentText;
    @BindView(R.id.zapPercentage) TextView shockPercentText;
    @BindView(R.id.setting_progressbar) ProgressBar progressBar;
    @BindView(R.id.zapSnoozeZapLayout) RelativeLayout zapSnoozeZapLayout;
    @BindView(R.id.zapSnoozeZapSeekbar) SeekBar zapSnoozeZapSeekbar;
    @BindView(R.id.zapSnoozeZapPercentage) LatoRegularTextView  zapSnoozeZapPercentage;
    @BindView(R.id.snoozeZapSwitch) Switch ZapOnSnooze;


    @BindView(R.id.dont_worryText) LatoRegularTextView dontWorryText;



    byte  Zapsnooze;// vairable for zap on snooze
    /**
     * The day flags start true, so every day counts as on until setDays replaces them from the
     * stored alarm or from the saved defaults. isConnected starts false and is changed only in
     * onServiceStateChanged; the three test buttons read it. isStimuliStrengthIsVisible tracks
     * whether the strength panel is shown, so tile taps can toggle it.
     */
    boolean isSundayOn = true, isMondayOn = true, isTuesdayOn = true, isWednesdayOn = true,
            isThursdayOn = true, isfridayOn = true, isSaturdayOn = true, isSnoozeZapOn = false,
            isConnected = false, isZapOn = false,  isMultiZapAvaialble = false, isStimuliStrengthIsVisible;

    /**
     * typeNumber encodes the selected tile as set in setTypeListeners: 0 vibration, 1 beep, 2 zap,
     * 3 medium, 4 easy, 5 full. The strengths default to 50, and seek bar edits round them down to
     * steps of 10 with a floor of 10. zapNumber is kept in the range 1 to 5 by its buttons. hours
     * and minutes hold a 24-hour time. lastSelectedTypeNumber starts at -1, so the first tile tap
     * always counts as a new type.
     */
    int  typeNumber =1, lastSelectedTypeNumber = -1, beepValue =50, shockValue = 50,
            vibrateValue = 50,zapNumber = 1, hours, minutes;

    /**
     * Both are set together in onCreate from the intent extra. id is the database key passed to
     * updateAlarm. isEditAlarm switches setValues, setDays, setTime and saveSettings to their edit
     * behaviour.
     */
    boolean isEditAlarm = false;
    int id = 0;
    private ProgressDialog pd;

    /**
     * A blank Alarm serves new entries. onCreate replaces it with the stored alarm whose id
     * matches. In edit mode saveSettings replaces it again with the rebuilt alarm.
     */
    Alarm currentAlarm = new Alarm(false);
    TutorialTour tour = TutorialTour.getInstance(ALARM_ACTIVITY_TUTORIAL);


    /**
     * The order of steps matters. The intent is read before setValues and setDays because both
     * branch on isEditAlarm and read currentAlarm. setValues runs before setSeekBars, so the bars
     * start at the loaded strengths. The snooze switch state is settled after setTypeListeners,
     * and the switch listener is attached again only at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_mode_alarm_settings);
        ButterKnife.bind(this);

        Intent i = getIntent();
        if (i != null){
            // If no stored alarm has a matching id, isEditAlarm is still true and currentAlarm
            // stays blank, so edit mode then loads the blank alarm's values.
            if (i.hasExtra("edit-alarm-index")){
                // getIntExtra returns the fallback 5000 only when the extra exists with a type
                // other than int, because hasExtra has already confirmed the key is present.
                id = i.getIntExtra("edit-alarm-index", 5000);
                isEditAlarm = true;
                List<Alarm> list = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);
                for (int j = 0; j < list.size(); j++){
                    if (id == list.get(j).getId()){
                        currentAlarm = list.get(j);
                        break;
                    }
                }
            }
        }

        // setStatusBarColor needs API 21, so older devices keep their default status bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.sleep_start_color));
        }


        // The hint text is hidden on entry; nothing in this class shows it again.
        dontWorryText.setVisibility(View.GONE);

        setValues();
        setSeekBars();
        setDays();

        // Lowers the vibration, beep or zap strength by 10, chosen by the clicked view's id. Any
        // id other than the vibration and beep minus buttons is treated as zap. A value at 10 or
        // below is left alone, so the floor is 10: 50 becomes 40, 20 becomes 10, and 10 stays 10.
        View.OnClickListener minus = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = null;
                int percentValue = 0;
                if (v.getId() == R.id.vib_settings_minus){
                    textView = vibPercentText;
                    percentValue = vibrateValue;
                }
                else if (v.getId() == R.id.beep_settings_minus){
                    textView = beepPercentText;
                    percentValue = beepValue;
                }
                else {
                    textView = shockPercentText;
                    percentValue = shockValue;
                }
                if (percentValue <= 10) return;
                percentValue = percentValue-10;
                textView.setText(percentValue + "%");
                // setProgress fires the bar's change listener whenever the value differs. That
                // listener rounds the value, refreshes the type tile labels and, for zap, also
                // moves the snooze-zap bar, so the field and the bar stay in step.
                if (v.getId() == R.id.vib_settings_minus){
                    vibrateValue = percentValue;
                    vibSeekBar.setProgress(percentValue);
                }
                else if (v.getId() == R.id.beep_settings_minus){
                    beepValue = percentValue;
                    beepSeekBar.setProgress(percentValue);
                }
                else {
                    shockValue = percentValue;
                    zapSeekBar.setProgress(percentValue);
                }
            }
        };

        // Mirror of the minus listener with a ceiling: a value at 100 or more is left alone, so 90
        // becomes 100 and 100 stays 100. The same id fallback to zap applies.
        View.OnClickListener plus = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView textView = null;
                int percentValue = 0;
                if (v.getId() == R.id.vib_settings_plus){
                    textView = vibPercentText;
                    percentValue = vibrateValue;
                }
                else if (v.getId() == R.id.beep_settings_plus){
                    textView = beepPercentText;
                    percentValue = beepValue;
                }
                else {
                    textView = shockPercentText;
                    percentValue = shockValue;
                }
                if (percentValue >= 100) return;
                percentValue = percentValue+10;
                textView.setText(percentValue + "%");
                if (v.getId() == R.id.vib_settings_plus){
                    vibrateValue = percentValue;
                    vibSeekBar.setProgress(percentValue);
                }
                else if (v.getId() == R.id.beep_settings_plus){
                    beepValue = percentValue;
                    beepSeekBar.setProgress(percentValue);
                }
                else {
                    shockValue = percentValue;
                    zapSeekBar.setProgress(percentValue);
                }
            }
        };

        shockMinus.setOnClickListener(minus);
        beepMinus.setOnClickListener(minus);
        vibMinus.setOnClickListener(minus);

        shockPlus.setOnClickListener(plus);
        beepPlus.setOnClickListener(plus);
        vibPlus.setOnClickListener(plus);


        // Flips one day's flag, chosen by the clicked id, with Saturday as the fallback. A filled
        // circle marks a day that is on, an outlined circle a day that is off.
        View.OnClickListener daysClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button button = null;
                boolean isOn = false;
                if (v.getId() == R.id.sunday){
                    button = sundayText;
                    isOn = isSundayOn;
                }
                else if (v.getId() == R.id.monday){
                    button = mondayText;
                    isOn = isMondayOn;
                }
                else if (v.getId() == R.id.tuesday){
                    button = tuesdayText;
                    isOn = isTuesdayOn;
                }
                else if (v.getId() == R.id.wednesday){
                    button = wednesdayText;
                    isOn = isWednesdayOn;
                }
                else if (v.getId() == R.id.thursday){
                    button = thursdayText;
                    isOn = isThursdayOn;
                }
                else if (v.getId() == R.id.friday){
                    button = fridayText;
                    isOn = isfridayOn;
                }
                else {
                    button = saturdayText;
                    isOn = isSaturdayOn;
                }
                // toSave is the new flag state, the inverse of isOn: a day that was on turns off
                // and gets the outlined background.
                boolean toSave = true;
                if (isOn){
                    toSave = false;
                    button.setBackgroundResource(R.drawable.circle_border_yellow);

                } else {
                    toSave = true;
                    button.setBackgroundResource(R.drawable.circle_border_yellow_filled);
                }

                // Each toggle is also written to the Utilities day defaults, in edit mode too, so
                // it changes which days the next new alarm starts with.
                if (v.getId() == R.id.sunday){
                    isSundayOn = toSave;
                    Utilities.saveIsSundayOn(SleepModeAlarmSettingsActivity.this, isSundayOn);
                }
                else if (v.getId() == R.id.monday){
                    isMondayOn = toSave;
                    Utilities.saveIsMondayOn(SleepModeAlarmSettingsActivity.this, isMondayOn);
                }
                else if (v.getId() == R.id.tuesday){
                    isTuesdayOn = toSave;
                    Utilities.saveIsTuesdayOn(SleepModeAlarmSettingsActivity.this, isTuesdayOn);
                }
                else if (v.getId() == R.id.wednesday){
                    isWednesdayOn = toSave;
                    Utilities.saveIsWednesdayOn(SleepModeAlarmSettingsActivity.this, isWednesdayOn);
                }
                else if (v.getId() == R.id.thursday){
                    isThursdayOn = toSave;
                    Utilities.saveIsThursdayOn(SleepModeAlarmSettingsActivity.this, isThursdayOn);
                }
                else if (v.getId() == R.id.friday){
                    isfridayOn = toSave;
                    Utilities.saveIsFridayOn(SleepModeAlarmSettingsActivity.this, isfridayOn);
                }
                else {
                    isSaturdayOn = toSave;
                    Utilities.saveIsSaturdayOn(SleepModeAlarmSettingsActivity.this, isSaturdayOn);
                }

                // The day mask is rebuilt from all seven flags only to refresh the summary label.
                // When no day is on, the alarm is one-shot and the label instead shows whether it
                // will fire today or tomorrow.
                int finalValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn );
                String days = AlarmUtils.getDaysFromIntValue(finalValue, SleepModeAlarmSettingsActivity.this);
                daysText.setText("" + days);
                if (!checkIfIsRepeatingAlarm()){
                    checkIfAlarmIsTodayOrTomm();
                }
            }
        };
        sundayText.setOnClickListener(daysClicked);
        mondayText.setOnClickListener(daysClicked);
        tuesdayText.setOnClickListener(daysClicked);
        wednesdayText.setOnClickListener(daysClicked);
        thursdayText.setOnClickListener(daysClicked);
        fridayText.setOnClickListener(daysClicked);
        saturdayText.setOnClickListener(daysClicked);

        // setTypeListeners only attaches listeners; it changes no state until a tile or the edit
        // link is tapped.
        setTypeListeners();
        // The listener is detached while the saved state is applied, so setChecked does not run
        // the mutual exclusion in onCheckedChanged. It is attached again at the end of onCreate.
        ZapOnSnooze.setOnCheckedChangeListener(null);
        boolean zapSnooze = false;
        // Edit mode reads both snooze flags from the stored alarm, where 1 means on. A new alarm
        // takes the snooze-zap default from Utilities and leaves the lock switch as setValues left
        // it.
        if (isEditAlarm){
            zapSnooze = currentAlarm.getIsSnoozeZapOn() == 1;
            if (currentAlarm.getIsSnoozeLockOn() == 1)
                snoozeLockSwitch.setChecked(true);
            else
                snoozeLockSwitch.setChecked(false);
        }else
        zapSnooze = Utilities.getIsZapSnoozeOn(SleepModeAlarmSettingsActivity.this);
        // With snooze zap on, the zap row is also marked on and made fully opaque, and the
        // snooze-zap rows are refreshed for the current type.
        if(zapSnooze){
            isSnoozeZapOn = true;
            ZapOnSnooze.setChecked(true);
            showHideZapSnoozeZapLayouts();
            isZapOn = true;
            zapLayout.setAlpha(1);
        } else {
            isSnoozeZapOn = false;
            ZapOnSnooze.setChecked(false);
            showHideZapSnoozeZapLayouts();
        }
        ZapOnSnooze.setOnCheckedChangeListener(this);
        // This registration must be matched by the removal in onDestroy. requestState asks for the
        // current state, so isConnected can be set without waiting for a change.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    /**
     * Builds today's date at hours:minutes and shows Today if that moment is still ahead,
     * otherwise Tomorrow. Seconds and milliseconds keep the current instant's values, so choosing
     * the current minute gives an equal time and shows Tomorrow.
     */
    private void checkIfAlarmIsTodayOrTomm() {
        Calendar alarm = Calendar.getInstance();
        // hours runs 0 to 23. In 12-hour mode it is split into HOUR and AM_PM, which gives the
        // same moment: 13 becomes 1 PM, 12 becomes 12 and then 0 PM (noon), 0 becomes 12 and then
        // 0 AM (midnight), and 7 stays 7 AM.
        if (DateFormat.is24HourFormat(this)) {
            alarm.set(Calendar.HOUR_OF_DAY, hours);
        } else {
            Log.i(TAG, "in not 24 hour time format");
            int amPmValue = Calendar.AM;
            int tempHours = hours;
            if (hours >= 12) { //means we are moving towards pm value
                amPmValue = Calendar.PM;
                if (hours >= 13 && hours < 24)
                    tempHours = hours - 12;
                else
                    tempHours = 12;
            } else {
                if (hours == 0) {
                    tempHours = 12;
                }
            }
            Log.i(TAG, "converted hours are " + tempHours + " AM_PM " + amPmValue);
            // Calendar.HOUR takes 0 to 11, which is why % 12 turns the 12 used for noon and
            // midnight into 0.
            alarm.set(Calendar.HOUR, tempHours % 12);
            alarm.set(Calendar.AM_PM, amPmValue);
        }
        alarm.set(Calendar.MINUTE, minutes);

        Calendar now = Calendar.getInstance();
        Log.i(TAG, "now is " + Utilities.getDateTimeInHumanReadableFormat(now.getTimeInMillis()) + "  alram " +
               Utilities.getDateTimeInHumanReadableFormat(alarm.getTimeInMillis()));
        if (now.getTimeInMillis() < alarm.getTimeInMillis()) {
            daysText.setText(R.string.today_string);
        } else {
            daysText.setText("Tomorrow");
        }
    }

    /**
     * All six type tiles share one listener. It maps the tile id to typeNumber, highlights that
     * tile, decides whether the strength panel is shown and refreshes the snooze-zap rows. It also
     * wires the link that opens the snooze-zap strength bar.
     */
    private void setTypeListeners() {
        View.OnClickListener typeClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.mediumType_){
                    typeNumber = 3;
                } else if (v.getId() == R.id.easyType_){
                    typeNumber = 4;
                } else if (v.getId() == R.id.fullType_){
                    typeNumber = 5;
                } else if (v.getId() == R.id.vibType_){
                    typeNumber = 0;
                } else if (v.getId() == R.id.beepType_){
                    typeNumber = 1;
                } else if (v.getId() == R.id.zapType_){
                    typeNumber = 2;
                } else {
                    // An id matching none of the tiles falls back to full (5), the same code as
                    // the full tile.
                    typeNumber =5;
                }
                setTypesAlpha();
                // Tapping the selected tile again toggles the strength panel. Tapping a different
                // tile opens the panel if it is hidden and leaves it open if it is shown. For
                // example, zap tapped with the panel hidden shows it, zap again hides it, and then
                // beep shows it.
                if (lastSelectedTypeNumber == typeNumber && isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(false);
                } else if (lastSelectedTypeNumber == typeNumber && !isStimuliStrengthIsVisible){
                    showHideStimuliLayout(true);
                }else if (lastSelectedTypeNumber != typeNumber && !isStimuliStrengthIsVisible){
                    showHideStimuliLayout(true);
                }
                // Recorded after the comparison so that the next tap is compared with this one.
                lastSelectedTypeNumber = typeNumber;

                // Which snooze-zap rows are shown depends on typeNumber, so they are refreshed
                // after every tile change.
                showHideZapSnoozeZapLayouts();

            }
        };
        mediumtype.setOnClickListener(typeClicked);
        fullType.setOnClickListener(typeClicked);
        easyType.setOnClickListener(typeClicked);
        beepType.setOnClickListener(typeClicked);
        vibType.setOnClickListener(typeClicked);
        zapType.setOnClickListener(typeClicked);

        // Only opens the snooze-zap strength bar. showHideZapSnoozeZapLayouts hides it again when
        // snooze zap is off or the type includes zap.
        editSnoozeZap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zapSnoozeZapLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * For the vibration-only and beep-only types (0 and 1) with snooze zap on, the snooze zap
     * strength and its edit link are shown and the zap count is hidden. In every other case the
     * snooze-zap parts are hidden and the count row is shown. In the shown case zapSnoozeZapLayout
     * itself is left unchanged, since the edit link opens it.
     */
    void showHideZapSnoozeZapLayouts(){
        if(typeNumber == 0 || typeNumber ==1){
            if (ZapOnSnooze.isChecked()){
                editSnoozeZap.setVisibility(View.VISIBLE);
                snoozeZapStrengthText.setVisibility(View.VISIBLE);
                zapCountLayout.setVisibility(View.GONE);

            }
            else {
                editSnoozeZap.setVisibility(View.GONE);
                snoozeZapStrengthText.setVisibility(View.GONE);
                zapSnoozeZapLayout.setVisibility(View.GONE);
                zapCountLayout.setVisibility(View.VISIBLE);
            }

        } else {
            editSnoozeZap.setVisibility(View.GONE);
            snoozeZapStrengthText.setVisibility(View.GONE);
            zapSnoozeZapLayout.setVisibility(View.GONE);
            zapCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is updated at once, so a quick second tap sees the new state. Showing sets the
     * panel VISIBLE as the fade-in plays. Hiding leaves the panel visible while the fade-out runs
     * and sets GONE only in onAnimationEnd, so the fade can be seen.
     */
    void showHideStimuliLayout(boolean isVisible){
        if (isVisible){
            isStimuliStrengthIsVisible = true;
            Animation animation= AnimationUtils.loadAnimation(this, R.anim.fade_in);
            controllersLayout.startAnimation(animation);
            controllersLayout.setVisibility(View.VISIBLE);
        } else {
            isStimuliStrengthIsVisible = false;
            Animation animation= AnimationUtils.loadAnimation(this, R.anim.fade_out_short);
            controllersLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    controllersLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }



    /**
     * Dims every tile to half opacity except the selected one, and shows only the strength rows
     * that type uses. Medium (3) shows vibration and zap, easy (4) beep and zap, full (5) all
     * three, and 0 to 2 one row each. A typeNumber outside 0 to 5 changes nothing.
     */
    void setTypesAlpha(){
        Log.i(TAG, "type number is " + typeNumber);
          switch (typeNumber) {
            case 0:{
                vibType.setAlpha(1);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.GONE);
            } break;

            case 1:{
                vibType.setAlpha(0.5f);
                beepType.setAlpha(1);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.GONE);
            } break;

            case 2:{
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(1);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
            } break;

            case 3:{
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(1);
                fullType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
            } break;

            case 4:{
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(1);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
            } break;
            case 5:{
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(1);
                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
            } break;
        }

    }

    /**
     * Progress is set before the listeners are attached, so these calls do not overwrite the
     * labels that setValues wrote. Both zap bars start at shockValue.
     */
    private void setSeekBars() {
        vibSeekBar.setProgress(vibrateValue);
        beepSeekBar.setProgress(beepValue);
        zapSeekBar.setProgress(shockValue);
        zapSnoozeZapSeekbar.setProgress(shockValue);


        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // A value below 10 is pushed back to 10. setProgress(10) calls this listener
                // again, which then takes the rounding branch. Other values round down to a
                // multiple of 10: 47 becomes 40 and 100 stays 100. The bar can keep its raw
                // position; only the field and the labels are rounded.
                if (progress < 10) {
                    seekBar.setProgress(10);
                    vibPercentText.setText("10%");
                    vibrateValue = 10;
                }
                else{
                    progress = (progress/10) *10 ;
                    vibPercentText.setText(progress + "%");
                    vibrateValue = progress;
                }
                // The type tiles that show vibration are refreshed: vibration alone, medium as v%
                // - z%, and full as v% - b% - z%.
                vibTypeText.setText( vibrateValue + "%");
                mediumTypeText.setText( vibrateValue+"% - " + shockValue + "%");
                fullTypeText.setText( vibrateValue+"% - " + beepValue + "% - " + shockValue + "%");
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
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i(TAG, "progress " + progress);
                // Uses the same floor and rounding as the vibration bar, so 63 becomes 60 and 4
                // becomes 10. The beep, easy (b% - z%) and full tile labels are then refreshed.
                if (progress < 10) {
                    seekBar.setProgress(10);
                    beepPercentText.setText("10%");
                    beepValue = 10;
                }
                else{
                    progress = (progress/10) *10 ;
                    beepPercentText.setText(progress + "%");
                    beepValue = progress;
                }
                beepTypeText.setText( beepValue + "%");
                easyTypeText.setText( beepValue+"% - " + shockValue + "%");
                fullTypeText.setText( vibrateValue+"% - " + beepValue + "% - " + shockValue + "%");


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        zapSeekBar.setOnSeekBarChangeListener(zapSeekBarListener);
        zapSnoozeZapSeekbar.setOnSeekBarChangeListener(zapSnoozeZapSeekBarListener);
    }

    /**
     * Zap strength appears in three labels (the zap row, the snooze-zap text and the snooze-zap
     * bar), so all three are written. The floor test is <= 10, so a value of exactly 10 takes the
     * first branch.
     */
    SeekBar.OnSeekBarChangeListener zapSeekBarListener =  new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(TAG, "progress " + progress);
            if (progress <= 10) {
                seekBar.setProgress(10);
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            }
            else{
                progress = (progress/10) *10 ;
                shockPercentText.setText(progress + "%");
                snoozeZapStrengthText.setText(progress + "%");
                zapSnoozeZapPercentage.setText(progress + "%");
                shockValue = progress;
            }

            // Every tile label that includes zap is refreshed, because all four types that use zap
            // show this strength.
            zapTypeText.setText( shockValue + "%");
            easyTypeText.setText( beepValue+"% - " + shockValue + "%");
            mediumTypeText.setText( vibrateValue+"% - " + shockValue + "%");
            fullTypeText.setText( vibrateValue+"% - " + beepValue + "% - " + shockValue + "%");

            // keep the snooze zap seekbar in sync without triggering its listener
            zapSnoozeZapSeekbar.setOnSeekBarChangeListener(null);
            // progress has been rounded in the second branch, so 47 on this bar moves the other
            // bar to 40. In the first branch the raw value is copied, so 5 here puts the other bar
            // at 5 while shockValue is 10.
            zapSnoozeZapSeekbar.setProgress(progress);
            zapSnoozeZapSeekbar.setOnSeekBarChangeListener(zapSnoozeZapSeekBarListener);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * Mirrors zapSeekBarListener and writes the same shockValue, so the snooze-zap strength and
     * the main zap strength are always one value, and refreshes each type label that shows it.
     */
    SeekBar.OnSeekBarChangeListener zapSnoozeZapSeekBarListener =  new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i(TAG, "progress " + progress);
            if (progress <= 10) {
                seekBar.setProgress(10);
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            }
            else{
                progress = (progress/10) *10 ;
                shockPercentText.setText(progress + "%");
                snoozeZapStrengthText.setText(progress + "%");
                zapSnoozeZapPercentage.setText(progress + "%");
                shockValue = progress;
            }

            zapTypeText.setText( shockValue + "%");
            easyTypeText.setText( beepValue+"% - " + shockValue + "%");
            mediumTypeText.setText( vibrateValue+"% - " + shockValue + "%");
            fullTypeText.setText( vibrateValue+"% - " + beepValue + "% - " + shockValue + "%");

            // keep the zap seekbar in sync without triggering its listener
            zapSeekBar.setOnSeekBarChangeListener(null);
            // Same copy rule in the other direction: the rounded value, or the raw value at 10 and
            // below, goes to the main zap bar.
            zapSeekBar.setProgress(progress);
            zapSeekBar.setOnSeekBarChangeListener(zapSeekBarListener);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Tapping the day summary reveals the day picker. In this class only unchecking the repeat box
     * hides it again.
     */
    @OnClick(R.id.daysText)
    void showDaysLayout(){
        daysLayout.setVisibility(View.VISIBLE);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Loads the seven day flags, writes the day summary and the button backgrounds, then attaches
     * the repeat checkbox listener. The listener is attached last so that setting the checkbox
     * from saved state does not turn every day on.
     */
    private void setDays() {

        repeatCheckBox.setOnCheckedChangeListener(null);
        if (isEditAlarm){
                if (currentAlarm.getIsRepeatAlarm() == 1){
                    repeatCheckBox.setChecked(true);
                } else {
                    repeatCheckBox.setChecked(false);
                }

            // 8-bit pattern: bit 0 is unused here, bits 1..7 are Sunday..Saturday
            String binaryValue = String.format("%8s", Integer.toBinaryString(currentAlarm.getRepeatingDays())).replace(' ', '0');
            // A mask above 255 produces more than eight characters. The loop is then skipped and
            // the flags keep their prior values, which are all true by default.
            if (binaryValue.length() == 8){
                for (int i = 0 ; i < binaryValue.length(); i++){
                    Character character = binaryValue.charAt(i);
                    if (i == 1){
                        isSundayOn = character == '1';
                    } else if (i == 2){
                        isMondayOn = character == '1';
                    } else if (i == 3){
                        isTuesdayOn = character == '1';
                    } else if (i == 4){
                        isWednesdayOn = character == '1';
                    } else if (i == 5){
                        isThursdayOn = character == '1';
                    } else if (i == 6){
                        isfridayOn = character == '1';
                    } else if (i == 7){
                        isSaturdayOn = character == '1';
                    }
                }

            }
            // Edit mode always shows the day list, even when no day is set; the Today/Tomorrow
            // label is used here only for new alarms.
            int finalValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn );
            String days = AlarmUtils.getDaysFromIntValue(finalValue, this);
            daysText.setText("" + days);
        } else {
            // New alarms always start with the box unchecked and read each day from the Utilities
            // defaults that the day buttons save.
            repeatCheckBox.setChecked(false);
            isMondayOn = Utilities.getIsMondayOn(this);
            isSundayOn = Utilities.getIsSundayOn(this);
            isTuesdayOn = Utilities.getIsTuesdayOn(this);
            isWednesdayOn = Utilities.getIsWednesdayOn(this);
            isThursdayOn = Utilities.getIsThursdayOn(this);
            isfridayOn = Utilities.getIsFridayOn(this);
            isSaturdayOn = Utilities.getIsSaturdayOn(this);

            Log.i("TEST", "sundays " + isSundayOn + " monday " + isMondayOn + " tue "
                   + isTuesdayOn + " wed " + isWednesdayOn + " thu " + isThursdayOn + " fri "
                   + isfridayOn + " sat " + isSaturdayOn);
            int finalValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
            String days = AlarmUtils.getDaysFromIntValue(finalValue, this);
            daysText.setText("" + days);
            if (!checkIfIsRepeatingAlarm()){
                checkIfAlarmIsTodayOrTomm();
            }
        }
        setDaysTextColorAccordingly();

        // Checking the box opens the day picker, turns every day on and saves that as the default.
        // Unchecking only hides the picker and leaves the flags as they are. Whether the alarm
        // repeats is decided in getCurrentAlarm from the day flags, not from this checkbox.
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    daysLayout.setVisibility(View.VISIBLE);
                    isMondayOn = true;
                    isSundayOn = true;
                    isTuesdayOn = true;
                    isWednesdayOn = true;
                    isThursdayOn = true;
                    isfridayOn = true;
                    isSaturdayOn = true;
                    setDaysTextColorAccordingly();
                    Utilities.saveIsSundayOn(SleepModeAlarmSettingsActivity.this, isSundayOn);
                    Utilities.saveIsMondayOn(SleepModeAlarmSettingsActivity.this, isMondayOn);
                    Utilities.saveIsTuesdayOn(SleepModeAlarmSettingsActivity.this, isTuesdayOn);
                    Utilities.saveIsWednesdayOn(SleepModeAlarmSettingsActivity.this, isWednesdayOn);
                    Utilities.saveIsThursdayOn(SleepModeAlarmSettingsActivity.this, isThursdayOn);
                    Utilities.saveIsFridayOn(SleepModeAlarmSettingsActivity.this, isfridayOn);
                    Utilities.saveIsSaturdayOn(SleepModeAlarmSettingsActivity.this, isSaturdayOn);

                } else {
                    daysLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A filled circle means the day is on and an outline means it is off. This runs after bulk
     * flag changes, because a day click redraws only its own button.
     */
    private void setDaysTextColorAccordingly() {
        if (isSundayOn)
            sundayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            sundayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isMondayOn)
            mondayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            mondayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isTuesdayOn)
            tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            tuesdayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isWednesdayOn)
            wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            wednesdayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isThursdayOn)
            thursdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            thursdayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isfridayOn)
            fridayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            fridayText.setBackgroundResource(R.drawable.circle_border_yellow);

        if (isSaturdayOn)
            saturdayText.setBackgroundResource(R.drawable.circle_border_yellow_filled);
        else
            saturdayText.setBackgroundResource(R.drawable.circle_border_yellow);
    }


    /**
     * True when any day is on. The alarm is then treated as repeating; when false, the summary
     * shows Today or Tomorrow instead of days.
     */
    private boolean checkIfIsRepeatingAlarm() {
        return isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn;
    }


    /**
     * Loads type, strengths, zap count, time and title from the edited alarm or from the Utilities
     * defaults, and writes them into the controls and tile labels. A stored strength of 0 leaves
     * the field at its default of 50: beep 0 keeps beepValue at 50 and shows 50%, while 70 sets
     * 70. The strength panel starts hidden.
     */
    public void setValues() {
        controllersLayout.setVisibility(View.GONE);
        int bValue = 0;
        int zValue = 0;
        int vValue = 0;
        int zNum = 0;

        if (isEditAlarm){
            typeNumber = currentAlarm.getStimuliType();
            bValue = currentAlarm.getBeepStrength();
            zValue = currentAlarm.getZapStrength();
            vValue = currentAlarm.getVibStrength();
            Log.i(TAG, "vib value " + vValue);
            Log.i(TAG, "beep value " + bValue);
            zNum = currentAlarm.getZapCount();
            hours = currentAlarm.getHours();
            minutes = currentAlarm.getMints();
            alarmTitle.setText(""+currentAlarm.getTitle());
            // Both switch listeners are detached while the stored flags are applied and reattached
            // near the end of this method, so loading does not trigger onCheckedChanged.
            ZapOnSnooze.setOnCheckedChangeListener(null);
            snoozeLockSwitch.setOnCheckedChangeListener(null);
            if (currentAlarm.getIsSnoozeLockOn() == 1) {
                ZapOnSnooze.setChecked(true);
                showHideZapSnoozeZapLayouts();
            } else {
                ZapOnSnooze.setChecked(false);
                showHideZapSnoozeZapLayouts();
            }

            if (currentAlarm.getIsSnoozeZapOn() == 1) {
                snoozeLockSwitch.setChecked(true);
            } else {
                snoozeLockSwitch.setChecked(false);
            }

        } else {
            typeNumber = Utilities.getAlarmTypeNumber(this);
            bValue = Utilities.getBeepValue(this);
            zValue = Utilities.getZapValue(this);
            vValue = Utilities.getVibValue(this);
            zNum = Utilities.getZapCountNumber(this);
            hours = Utilities.getHours(this);
            minutes = Utilities.getMints(this);
        }
        // Only the radio checks follow typeNumber here; the tiles are updated by setTypesAlpha
        // further down.
        setRadioButtons(typeNumber);



        // getTimeFormat returns two parts, which are joined with a space for the label.
        ArrayList<String> time = Utilities.getTimeFormat(hours, minutes, this);
        timeText.setText(time.get(0) + " " + time.get(1));

        if (bValue == 0) {
            beepPercentText.setText("50%");
        } else {
            beepValue = bValue;
            beepPercentText.setText(beepValue + "%");
        }

        if (zValue == 0) {
            shockPercentText.setText("50%");
            snoozeZapStrengthText.setText("50%");
            zapSnoozeZapPercentage.setText("50%");
        } else {
            shockValue = zValue;
            shockPercentText.setText(shockValue + "%");
            snoozeZapStrengthText.setText(shockValue + "%");
            zapSnoozeZapPercentage.setText(shockValue + "%");
        }

        if (vValue == 0) {
            vibPercentText.setText("50%");
        } else {
            Log.i("settings", "not in default vib");
            vibrateValue = vValue;
            vibPercentText.setText(vibrateValue + "%");
        }
        // The count is copied as given with no range check. Only the plus and minus buttons hold
        // edits within 1 to 5.
        zapNumber = zNum;
        zapNumText.setText(zapNumber + " zaps");

        ZapOnSnooze.setOnCheckedChangeListener(this);
        snoozeLockSwitch.setOnCheckedChangeListener(this);
        setTypesAlpha();

        vibTypeText.setText( vibrateValue + "%");
        mediumTypeText.setText( vibrateValue+"% - " + shockValue + "%");
        fullTypeText.setText( vibrateValue+"% - " + beepValue + "% - " + shockValue + "%");
        zapTypeText.setText( shockValue + "%");
        easyTypeText.setText( beepValue+"% - " + shockValue + "%");
        beepTypeText.setText( beepValue + "%");

        // The vibration-only and beep-only types hide the zap count. onCreate refines this
        // afterwards through showHideZapSnoozeZapLayouts once the snooze-zap state is known.
        if(typeNumber == 0 || typeNumber ==1){
            zapCountLayout.setVisibility(View.GONE);
        } else {
            zapCountLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A second save control in the layout with the same behaviour.
     */
    @OnClick(R.id.second_save_layout)
    public void saveSettings2(){
        saveSettings();
    }

    /**
     * The time clash check compares hours and minutes against every stored alarm, but only new
     * alarms are refused on a clash; edits keep or take any time. New alarms are also refused when
     * 49 or more already exist. A new alarm's choices are saved as the defaults for the next one
     * before it is inserted.
     */
    @OnClick(R.id.save_settings)
    public void saveSettings(){
        boolean alreadySet = false;
        List<Alarm> list = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);
        for (int i = 0; i < list.size(); i++){
            if (hours == list.get(i).getHours()&& minutes== list.get(i).getMints()){
                alreadySet = true;
            }
        }


        if (isEditAlarm){
            Log.i(TAG, "in edit, going to update alarm");
            // Cancelling has to come first, because the next line replaces currentAlarm with the
            // rebuilt alarm. The rebuilt alarm carries no id, so updateAlarm is pointed at the row
            // through id.
            ReminderUtilities.cancelOneNotification(currentAlarm, this);
            currentAlarm = getCurrentAlarm();
            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, this);
            DatabaseEditor.getInstance(this).updateAlarm(id, currentAlarm);
            ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);

        }else {
            if (alreadySet){
                Toast.makeText(this, "Already have alarm at this time", Toast.LENGTH_SHORT).show();
            } else {
                if (list.size() >= 49) {
                    Toast.makeText(this, "You cannot save more than 49 alarms.", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "in edit, going to save alarm");
                    Utilities.saveZapCountNumber(SleepModeAlarmSettingsActivity.this, zapNumber);
                    Utilities.saveVibValue(SleepModeAlarmSettingsActivity.this, vibrateValue);
                    Utilities.saveBeepValue(SleepModeAlarmSettingsActivity.this, beepValue);
                    Utilities.saveZapValue(SleepModeAlarmSettingsActivity.this, shockValue);
                    Utilities.saveAlarmTypeNumber(this, typeNumber);
                    Utilities.saveIsZapSnoozeOn(this, ZapOnSnooze.isChecked());
                    Utilities.saveHours(this, hours);
                    Utilities.saveMints(this, minutes);
                    saveAlarm();
                }
            }
        }
       }


    /**
     * Closes the screen without saving. Day toggles made so far stay saved as defaults, because
     * the day buttons write them at once.
     */
    @OnClick(R.id.cancel_settings)
    public void cancelSettings(){
        finish();
    }

    /**
     * Zap count stays within 1 to 5: plus is ignored at 5 and minus at 1, and the label is
     * rewritten after each change.
     */
    @OnClick(R.id.multizap_settings_plus)
    public void zapPlus(){
        if (zapNumber >= 5)
            return;
        zapNumber +=1;
        zapNumText.setText(zapNumber + " zaps");
    }

    @OnClick(R.id.multizap_settings_minus)
    public void zapMinus(){
        if (zapNumber <= 1)
            return;
        zapNumber -=1;
        zapNumText.setText(zapNumber + " zaps");
    }

    /**
     * Each test button sends its current strength to the device only while onServiceStateChanged
     * has marked it connected; otherwise a toast asks the user to connect. The zap test passes
     * zapNumber where the beep and vibration tests pass 1.
     */
    @OnClick(R.id.beepIcon)
    public void sendBeep(){
        if (isConnected){
            ServiceCallbackRegistrar.getInstance().takeAction(0,1, 640, 640, beepValue,false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }
    
    @OnClick(R.id.vibIcon)
    public void sendVib(){
        if (isConnected){
            ServiceCallbackRegistrar.getInstance().takeAction(2,1, 640, 640, vibrateValue,false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.zapIcon)
    public void sendZap(){
        if (isConnected){
            ServiceCallbackRegistrar.getInstance().takeAction(1,zapNumber, 640, 640, shockValue,false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The radio handlers update only the radio checks and typeNumber. The tile highlight, strength
     * rows and snooze-zap rows are not refreshed here.
     */
    @OnClick(R.id.radio_btn_0)
    public void setRadioBtn0(){
        setRadioButtons(0);
        typeNumber = 0;
    }
    @OnClick(R.id.radio_btn_1)
    public void setRadioBtn1(){
        setRadioButtons(1);
        typeNumber = 1;
    }
    @OnClick(R.id.radio_btn_2)
    public void setRadioBtn2(){
        setRadioButtons(2);
        typeNumber = 2;
    }
    @OnClick(R.id.radio_btn_3)
    public void setRadioBtn3(){
        setRadioButtons(3);
        typeNumber = 3;
    }
    @OnClick(R.id.radio_btn_4)
    public void setRadioBtn4(){
        setRadioButtons(4);
        typeNumber = 4;
    }
    @OnClick(R.id.radio_btn_5)
    public void setRadioBtn5(){
        setRadioButtons(5);
        typeNumber = 5;
    }

    /**
     * Opens a time picker dialog that cannot be cancelled, so OK is the only way out. Edit mode
     * preloads the stored time. API 23 and later use setHour and getHour; older devices use the
     * deprecated current-hour calls.
     */
    @OnClick(R.id.timeText)
    public void setTime(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(this));
        if (isEditAlarm){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                timePicker.setHour(hours);
                timePicker.setMinute(minutes);
            } else {

                timePicker.setCurrentHour(hours);
                timePicker.setCurrentMinute(minutes);
            }
        }
        Button okayBtn = (Button) dialog.findViewById(R.id.okay_btn);
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK stores the picker's 0 to 23 hour and its minute in hours and minutes and
                // rewrites the label. For a one-shot alarm it also recomputes Today or Tomorrow
                // for the new time.
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> time = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), SleepModeAlarmSettingsActivity.this);
                    timeText.setText(time.get(0) + " " + time.get(1));
                    hours = timePicker.getHour();
                    minutes = timePicker.getMinute();
                } else {
                    ArrayList<String> time = Utilities.getTimeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), SleepModeAlarmSettingsActivity.this);
                    timeText.setText(time.get(0) + " " + time.get(1));
                    hours = timePicker.getCurrentHour();
                    minutes = timePicker.getCurrentMinute();
                }
                if (!checkIfIsRepeatingAlarm()){
                    checkIfAlarmIsTodayOrTomm();
                }
            }
        });
        dialog.show();
}

    /**
     * Looks up radio_btn_0 to radio_btn_5 by resource name and checks only the one matching
     * radioNum. All six ids must exist in the layout, because the lookup result is used without a
     * null check.
     */
    private void setRadioButtons(int radioNum) {
        for (int i = 0 ; i < 6 ; i++){
            RadioButton button = (RadioButton) findViewById(getResources().getIdentifier("radio_btn_" + i, "id", getPackageName()));
            if (radioNum == i){
                button.setChecked(true);
            } else {
                button.setChecked(false);
            }
        }
    }

    /**
     * Removes the callback registered in onCreate so the registrar stops calling this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);

    }

    /**
     * The update is posted with runOnUiThread, so isConnected is written on the main thread where
     * the test buttons read it. States 0, 1 and 2 clear the flag and 5 sets it. State 3, or any
     * value not listed, leaves it as it was.
     */
    @Override
    public void onServiceStateChanged(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 0:
                        Log.i("alarm", "disconnected");
                        isConnected = false;
                        break;
                    case 1:
                    case 2:
                        Log.i("alarm", "bluetooth is off");
                        isConnected = false;
                        break;
                    case 3:
                        Log.i("settings", "connecting");
                        break;
                    case 5:
                        Log.i("Alaram activity", "ready in alarm activity");
                        isConnected = true;
                        break;

                }
            }
        });
    }

    /**
     * Showing creates a fresh dialog that cannot be cancelled, on every call. Hiding dismisses the
     * most recent dialog and finishes the activity. A hide that arrives before any show leaves the
     * screen open.
     */
    @Override
    public void progressBarIndicator(boolean showHide, String message) {
        if (showHide){
            pd = new ProgressDialog(this);
            pd.setTitle("Saving Alarm");
            pd.setMessage("Please wait.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();

        } else {
            if(pd != null){
                pd.dismiss();
                finish();
            }
        }
    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }

    @Override
    public void onPercentageUpdate(int percentage, String message) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean success, boolean enabled) {

    }

    @Override
    public void onReadingZapLogData(boolean success, boolean enabled) {

    }

    public interface OnAlarmSaveListener {
        public void onAlarmSave(Alarm alarm);
    }

    /**
     * For the one combination of alarm id, state and time tested here, the screen shows a warning
     * and closes without saving.
     */
    @Override
    public void onAlarmStateChanged(int alarmID, int alarmState, int currentTime, int activeTime, byte[] alarmData) {
        if (alarmID == 8 && alarmState == 2 && currentTime == 0) {
            Toast.makeText(this, "Alarm currently in progress. Please turn off before setting new alarm.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Builds a fresh Alarm from the current fields, schedules its notification, inserts it and
     * tells the service. The clash and count checks live in saveSettings, so a direct call to this
     * method skips them.
     */
    public void saveAlarm() {
        Alarm currentAlarm = getCurrentAlarm();
        ReminderUtilities.scheduleOneTimeNotification(currentAlarm, this);
        DatabaseEditor.getInstance(this).insertAlarm(currentAlarm);
        ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
    }

    /**
     * Same test as checkIfIsRepeatingAlarm; getCurrentAlarm uses this copy.
     */
    private boolean checkIsRepeatingAlarm(){
        return isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn;
    }


    /**
     * Builds a new Alarm on each call from the fields, the title and the two snooze switches, and
     * sets no id on it. Repeat is 1 whenever any day is on. Beep and vibration counts are fixed at
     * 5, and the alarm is always enabled.
     */
    public Alarm getCurrentAlarm() {
        int isRepeat = 0;//for no
        if (checkIsRepeatingAlarm())
            isRepeat = 1;
        Alarm alarm = new Alarm(false);
        alarm.setIsRepeatAlarm(isRepeat);
        alarm.setTitle(alarmTitle.getText().toString());
        alarm.setMints(minutes);
        alarm.setHours(hours);
        // An alarm at exactly 00:00 gets 4 seconds; any other time gets 0.
        if (hours == 0 && minutes == 0) {
            alarm.setSeconds(4);
        } else {
            alarm.setSeconds(0);
        }
        // Date and month come from AlarmUtils, given the time and the repeat flag. The month is
        // computed after the date because it takes the date as an input.
        int date = AlarmUtils.getDateAccordingly(hours, minutes, isRepeat == 0 ? false :true);
        alarm.setDate(date);
        int month = AlarmUtils.getMonthAccordingly(hours, minutes, isRepeat == 0 ? false: true, date);
        alarm.setMonth(month);
        alarm.setSnoozeZapOn(ZapOnSnooze.isChecked() ? 1 : 0);
        alarm.setSnoozeLockOn(snoozeLockSwitch.isChecked() ? 1:0);
        Log.i(TAG, "snooze lock is " + snoozeLockSwitch.isChecked());
        alarm.setZapCount(zapNumber);
        alarm.setZapStrength(shockValue);
        alarm.setBeepCount(5);
        alarm.setBeepStrength(beepValue);
        alarm.setVibCount(5);
        alarm.setVibStrength(vibrateValue);
        alarm.setIsEnabled(1);

        int value;
        // A one-shot alarm stores the mask built with the first argument true and every day false.
        // A repeating alarm stores the day flags with the first argument false.
        if (isRepeat == 0) {
            value = AlarmUtils.calculateByteForRepeatingDays(true, false, false, false, false, false, false, false);
        } else {
            value = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        }

        Log.i(TAG, "Alarm set, repeat value is " + value);
        alarm.setRepeatingDays(value);
        alarm.setStimuliType(typeNumber);
        return alarm;
    }

    /**
     * Keeps the snooze-zap and snooze-lock switches from being on together: any change to one
     * clears the other if it is checked. The listener is removed while clearing, so the cleared
     * switch does not re-enter this method. For example, with lock on, turning snooze zap on turns
     * lock off.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.snoozeZapSwitch){
            Log.i(TAG, "in snoozezap switch");
            if(snoozeLockSwitch.isChecked()){
                Log.i(TAG, "snooze lock is checked");
                snoozeLockSwitch.setOnCheckedChangeListener(null);
                snoozeLockSwitch.setChecked(false);
                snoozeLockSwitch.setOnCheckedChangeListener(this);
            }

            showHideZapSnoozeZapLayouts();
        } else if (buttonView.getId() == R.id.snoozeLockSwitch){
            Log.i(TAG, "in snoozeLock switch");
            if (ZapOnSnooze.isChecked()){
                Log.i(TAG, "snooze zap is checked");
                ZapOnSnooze.setOnCheckedChangeListener(null);
                ZapOnSnooze.setChecked(false);
                // The snooze-zap rows depend on that switch, so they are refreshed together with
                // it.
                showHideZapSnoozeZapLayouts();
                ZapOnSnooze.setOnCheckedChangeListener(this);

            }

        }
    }

    /**
     * Fires a single test zap at the snooze-zap bar's strength, floored at 10 and rounded down to
     * a multiple of 10: 37 sends 30 and 5 sends 10. Unlike sendZap it passes a count of 1 rather
     * than zapNumber.
     */
    @OnClick(R.id.zapSnoozeZapIcon)
    void zapSnoozeZapIcon(){
        int value = zapSnoozeZapSeekbar.getProgress();
            if (value < 10)value =10;
        value = (value/10)*10;
        ServiceCallbackRegistrar.getInstance().takeAction(1,1, 640, 640, value,false);

    }
}
