/*
 * Edits an existing reminder alarm or creates a new one. onCreate loads either a stored Alarm
 * (when the intent carries edit-alarm-index) or the last-used preferences into fields and widgets.
 * Listeners then keep those fields (time, day flags, stimulus type and strengths, snooze options)
 * in step with the UI, and saveSettings turns them into an Alarm through getCurrentAlarm. Saving
 * schedules a local notification, writes through DatabaseEditor and pushes alarms through
 * ServiceCallbackRegistrar, taking one of three paths chosen by device kind and firmware. The same
 * registrar reports connection state, which gates the test beep, vibration and zap buttons, and
 * save progress, which ends the screen.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.BedTimeReminderDialog;
import com.lanrarex.breakingbadhabits.CustomScrollView;
import com.lanrarex.breakingbadhabits.CustomTimePicker;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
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
import com.lanrarex.breakingbadhabits.ui.fragments.SleepModeAlarmFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements ConnectionStateInterface to receive device state and save progress from
 * ServiceCallbackRegistrar. Implements OnCheckedChangeListener for the snooze zap, snooze lock and
 * QR switches, which all share one handler in onCheckedChanged so their mutual exclusion lives in
 * one place.
 */
public class LanrarexReminderSettingActivity extends AppCompatActivity implements ConnectionStateInterface, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "AlarmSetting";
    /**
     * Key passed to TutorialTour.getInstance when the tour field is created.
     */
    public static final String ALARM_ACTIVITY_TUTORIAL = "alarm_activity_tutorial";
    @BindView(R.id.beepIcon)
    ImageView beepBtn;
    @BindView(R.id.vibIcon)
    ImageView vibBtn;
    @BindView(R.id.daysText)
    EditText daysText;
    @BindView(R.id.controllers)
    LinearLayout controllersLayout;
    @BindView(R.id.timeText)
    EditText timeText;
    @BindView(R.id.zapIcon)
    ImageView zapBtn;
    @BindView(R.id.cancel_settings)
    LatoRegularTextView cancelBtn;
    @BindView(R.id.save_settings)
    RelativeLayout saveBtn;
    @BindView(R.id.multizap_settings_percentage)
    LatoRegularTextView zapNumText;
    @BindView(R.id.zapPercentage)
    TextView shockPercentText;
    @BindView(R.id.zap_settings_minus)
    ImageView shockMinus;
    @BindView(R.id.zap_settings_plus)
    ImageView shockPlus;
    @BindView(R.id.beepPercentage)
    TextView beepPercentText;
    @BindView(R.id.beep_settings_minus)
    ImageView beepMinus;
    @BindView(R.id.beep_settings_plus)
    ImageView beepPlus;
    @BindView(R.id.vibPercentage)
    TextView vibPercentText;
    @BindView(R.id.vib_settings_minus)
    ImageView vibMinus;
    @BindView(R.id.vib_settings_plus)
    ImageView vibPlus;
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
    /**
     * Repeat toggle. setDays sets its first state with the listener detached, then attaches one
     * that opens the days panel and turns every day back on.
     */
    @BindView(R.id.repeat_checkbox)
    CheckBox repeatCheckBox;
    /**
     * Main picker. Its hour is 0-23 in both display modes; setValues fills it, and saveSettings
     * reads it back as the time to save.
     */
    @BindView(R.id.timePicker1)
    CustomTimePicker timePicker;
    @BindView(R.id.alarm_title)
    EditText alarmTitle;
    @BindView(R.id.multiZapDescription)
    LatoRegularTextView multiZapDescription;
    @BindView(R.id.setting_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.snozeZapDescription)
    LatoRegularTextView snozeZapDescription;
    @BindView(R.id.snoozeLockDescription)
    LatoRegularTextView snoozeLockDescription;
    @BindView(R.id.alarm_scroll_container)
    CustomScrollView scrollContainer;
    @BindView((R.id.dont_worryText))
    LatoRegularTextView dontWorryText;
    /**
     * Window interval in seconds. Its listener keeps windowInterval at 15 or above, in steps of 5.
     */
    @BindView(R.id.WISeekbar)
    SeekBar WISeekbar;
    @BindView(R.id.WIValue)
    LatoRegularTextView WIValue;
    @BindView(R.id.snoozeZapLayout)
    RelativeLayout snoozeZapLayout;
    @BindView(R.id.snoozeLockLayout)
    RelativeLayout snoozeLockLayout;

    @BindView(R.id.zapCountLayout)
    RelativeLayout zapCountLayout;


    @BindView(R.id.zapLayout)
    RelativeLayout zapLayoutStimuli;
    @BindView(R.id.beepLayout)
    RelativeLayout beepLayoutStimuli;
    @BindView(R.id.vibLayout)
    RelativeLayout vibLayoutStimuli;

    @BindView(R.id.snoozeLockSwitch)
    Switch snoozeLockSwitch;
    @BindView(R.id.qrSwitch)
    Switch qrSwitch;

    @BindView(R.id.snoozeLockCountText)
    LatoRegularTextView snoozeLockCountText;

    @BindView(R.id.snoozeZapSwitch)
    Switch ZapOnSnooze;
    @BindView(R.id.tutorial_tour)
    TutorialView tutorialView;
    @BindView(R.id.multizap_settings_layout)
    RelativeLayout multiZapLayout;
    @BindView(R.id.zap_settings_layout)
    RelativeLayout zapLayout;
    @BindView(R.id.beep_settings_layout)
    RelativeLayout beepLayout;
    @BindView(R.id.vib_settings_layout)
    RelativeLayout vibLayout;
    @BindView(R.id.snoozeLockCountLayout)
    RelativeLayout snoozeLockCountLayout;
    @BindView(R.id.main_alarm_container)
    RelativeLayout mainLayout;
    @BindView(R.id.QRCodeLayout)
    RelativeLayout QRCodeLayout;
    /**
     * Shows the setTypeText label for the current typeNumber.
     */
    @BindView(R.id.stimuliText)
    EditText stimuliText;
    @BindView(R.id.zapSnoozeZapLayout)
    RelativeLayout zapSnoozeZapLayout;
    /**
     * Mirrors zapSeekBar. Both drive shockValue, and each listener moves the other bar with that
     * bar's listener detached.
     */
    @BindView(R.id.zapSnoozeZapSeekbar)
    SeekBar zapSnoozeZapSeekbar;
    @BindView(R.id.zapSnoozeZapPercentage)
    LatoRegularTextView zapSnoozeZapPercentage;
    @BindView(R.id.editSnoozeZap)
    LatoRegularTextView editSnoozeZap;
    @BindView(R.id.snoozeZapStrengthText)
    LatoRegularTextView snoozeZapStrengthText;
    @BindView(R.id.qrText)
    LatoMediumTextView qrText;

    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekBar;
    @BindView(R.id.beepSeekbar)
    SeekBar beepSeekBar;
    @BindView(R.id.vibSeekbar)
    SeekBar vibSeekBar;


    @BindView(R.id.windowIntervalLayout)
    RelativeLayout windowIntervalLayout;


    /**
     * Seven type tiles. setTypeListeners maps each to an ALARM_TYPE code, and setTypesAlpha dims
     * all but the chosen one.
     */
    @BindView(R.id.vibType_)
    RelativeLayout vibType;
    @BindView(R.id.beepType_)
    RelativeLayout beepType;
    @BindView(R.id.zapType_)
    RelativeLayout zapType;
    @BindView(R.id.easyType_)
    RelativeLayout easyType;
    @BindView(R.id.mediumType_)
    RelativeLayout mediumtype;
    @BindView(R.id.fullType_)
    RelativeLayout fullType;
    @BindView(R.id.vibBeepType_)
    RelativeLayout vibBeepType;
    @BindView(R.id.days_layout)
    RelativeLayout daysLayout;


    /**
     * Tile captions showing the current strengths, such as "50% - 30%". setValues and every
     * strength listener rewrite them after a value changes.
     */
    @BindView(R.id.vibTypeText)
    LatoRegularTextView vibTypeText;
    @BindView(R.id.vibBeepTypeText)
    LatoRegularTextView vibBeepTypeText;
    @BindView(R.id.beepTypeText)
    LatoRegularTextView beepTypeText;
    @BindView(R.id.zapTypeText)
    LatoRegularTextView zapTypeText;
    @BindView(R.id.easyTypeText)
    LatoRegularTextView easyTypeText;
    @BindView(R.id.mediumTypeText)
    LatoRegularTextView mediumTypeText;
    @BindView(R.id.fullTypeText)
    LatoRegularTextView fullTypeText;
    /**
     * Stimulus-type codes, stored through Alarm.setStimuliType and Utilities.saveAlarmTypeNumber.
     * setTypeText and setTypesAlpha map each code; the tile bound as easyType_ selects
     * ALARM_TYPE_NOISY.
     */
    public static final int  ALARM_TYPE_VIB = 0;
    public static final int  ALARM_TYPE_BEEP = 1;
    public static final int  ALARM_TYPE_ZAP = 2;
    public static final int  ALARM_TYPE_MEDIUM = 3;
    public static final int  ALARM_TYPE_NOISY = 4;
    public static final int  ALARM_TYPE_FULL = 5;
    public static final int  ALARM_TYPE_VIB_BEEP = 6;


    /**
     * Per-day repeat flags, Sunday through Saturday, all on by default. With all seven false the
     * alarm is one-time: getCurrentAlarm then stores only the one-time bit, and daysText shows
     * today or tomorrow.
     */
    boolean isSundayOn = true;
    boolean isMondayOn = true;
    boolean isTuesdayOn = true;
    boolean isWednesdayOn = true;
    boolean isThursdayOn = true;
    boolean isfridayOn = true;
    boolean isSaturdayOn = true;
    byte Zapsnooze;
    /**
     * Snooze zap state read at start-up, from the edited alarm or from Utilities. When saving, the
     * switch itself is read instead.
     */
    boolean isSnoozeZapOn = false;
    int hours;
    int minutes;

    public static final String IS_FROM_SLEEP = "fromSleep";

    /**
     * Set from the IS_FROM_SLEEP extra. It only picks which analytics event name saveSettings
     * logs.
     */
    boolean isFromSleep;
    /**
     * Written on the UI thread by onServiceStateChanged. The test beep, vibration and zap icons
     * send nothing while it is false.
     */
    boolean isConnected = false;
    boolean isZapOn = false;
    boolean isMultiZapAvaialble = false;
    /**
     * Tracks whether controllersLayout is shown, so a second tap on the same type tile hides it
     * again.
     */
    boolean isStimuliStrengthIsVisible;
    /**
     * Current ALARM_TYPE code. setValues loads it from the alarm or preferences, then the type
     * tiles and radio buttons overwrite it.
     */
    int typeNumber= 1;
    /**
     * Type tile tapped last. -1 means none yet, so the first tap on any tile opens the strength
     * controls.
     */
    int lastSelectedTypeNumber = -1;
    /**
     * Strengths in percent. The plus, minus and seek bar handlers keep them between 10 and 100 in
     * steps of 10. The default 50 stays when the loaded value is 0.
     */
    int beepValue = 50;
    int shockValue = 50;
    int vibrateValue = 50;
    /**
     * Zap repetitions; zapPlus and zapMinus keep it from 1 to 5 once setValues has loaded it.
     */
    int zapNumber = 1;
    /**
     * saveSettings refuses a new alarm once the table already holds this many rows, counting
     * alarms of every basic type.
     */
    public static final int ALARM_LIMIT = 49;
    public static final int ALARM_LIMIT_LANRAREX2 = 1;
    /**
     * Snooze-lock count, bounded 3 to 100 by snoozeLockMinus and snoozeLockPlus.
     */
    int snoozeLockCount = 10;
    /**
     * True only when the intent carries edit-alarm-index. id then holds that extra and is the row
     * updateAlarm writes.
     */
    boolean isEditAlarm = false;
    int id = 0;
    public static final String MULTI_ALARM_FIRMWARE_VERSION = "5.0.3";
    /**
     * Alarm being edited, found by id in onCreate. It stays this blank Alarm if no row matches,
     * and saveSettings replaces it with a fresh one from getCurrentAlarm.
     */
    Alarm currentAlarm = new Alarm(false);
    TutorialTour tour = TutorialTour.getInstance(ALARM_ACTIVITY_TUTORIAL);
    /**
     * windowTime ends at 30 after setValues on every path. windowInterval is in seconds: 15 unless
     * loaded from the alarm, moved by its seek bar, or forced to 180 by the firmware rule in
     * setValues.
     */
    int windowTime = 30;
    int windowInterval = 15;

    /**
     * Progress dialog owned by progressBarIndicator; onDestroy dismisses it if it is still
     * showing.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_lanrarex_reminder_setting);
        // Binds every @BindView field and @OnClick method, so no widget field may be touched
        // before this call.
        ButterKnife.bind(this);

        // Only a Lanrarex S is offered the window interval row.
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            windowIntervalLayout.setVisibility(View.VISIBLE);
        } else {
            windowIntervalLayout.setVisibility(View.GONE);
        }

        // Only switches the picker to 24-hour view; otherwise the picker keeps the layout's own
        // setting.
        if (android.text.format.DateFormat.is24HourFormat(LanrarexReminderSettingActivity.this)) {
            timePicker.setIs24HourView(true);
        }

        Intent intent = getIntent();
        if (intent != null) {
            isFromSleep = intent.getBooleanExtra(IS_FROM_SLEEP, false);
        }

        // Editing: search all alarms for the row with this id. The 5000 default is never used,
        // because hasExtra was checked first.
        if (intent != null && intent.hasExtra("edit-alarm-index")) {
            id = intent.getIntExtra("edit-alarm-index", 5000);
            isEditAlarm = true;
            List<Alarm> alarmList = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);
            // Linear scan that stops at the first match. With no match, currentAlarm keeps its
            // blank value while isEditAlarm stays true.
            for (int index = 0; index < alarmList.size(); index++) {
                if (id == alarmList.get(index).getId()) {
                    currentAlarm = alarmList.get(index);
                    break;
                }
            }
        }
        dontWorryText.setVisibility(View.GONE);
        // Order matters here. setValues fills the time, type and strength fields; setSeekBars
        // positions the bars from them; setDays needs hours and minutes for the today or tomorrow
        // label.
        setValues();

        setSeekBars();
        setDays();
        // Minus on click listener
        View.OnClickListener minusOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView currentText;
                int currentValue;
                if (v.getId() == R.id.vib_settings_minus) {
                    currentText = vibPercentText;
                    currentValue = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_minus) {
                    currentText = beepPercentText;
                    currentValue = beepValue;
                } else {
                    currentText = shockPercentText;
                    currentValue = shockValue;
                }
                if (currentValue <= 10) {
                    return;
                } else {
                    currentValue = currentValue - 10;
                    currentText.setText(currentValue + "%");
                }
                if (v.getId() == R.id.vib_settings_minus) {
                    vibrateValue = currentValue;
                } else if (v.getId() == R.id.beep_settings_minus) {
                    beepValue = currentValue;
                } else {
                    shockValue = currentValue;
                }
            }
        };
        // Plus on click listener
        View.OnClickListener plusOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView currentText;
                int currentValue;
                if (v.getId() == R.id.vib_settings_plus) {
                    currentText = vibPercentText;
                    currentValue = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    currentText = beepPercentText;
                    currentValue = beepValue;
                } else {
                    currentText = shockPercentText;
                    currentValue = shockValue;
                }
                if (currentValue >= 100) {
                    return;
                } else {
                    currentValue = currentValue + 10;
                    currentText.setText(currentValue + "%");
                }
                if (v.getId() == R.id.vib_settings_plus) {
                    vibrateValue = currentValue;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    beepValue = currentValue;
                } else {
                    shockValue = currentValue;
                }
            }
        };
        shockMinus.setOnClickListener(minusOnClickListener);
        beepMinus.setOnClickListener(minusOnClickListener);
        vibMinus.setOnClickListener(minusOnClickListener);
        shockPlus.setOnClickListener(plusOnClickListener);
        beepPlus.setOnClickListener(plusOnClickListener);
        vibPlus.setOnClickListener(plusOnClickListener);

        //Days Button listener
        View.OnClickListener dayClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button currentBtn;
                boolean btnState;
                if (v.getId() == R.id.sunday) {
                    currentBtn = sundayText;
                    btnState = isSundayOn;
                } else if (v.getId() == R.id.monday) {
                    currentBtn = mondayText;
                    btnState = isMondayOn;
                } else if (v.getId() == R.id.tuesday) {
                    currentBtn = tuesdayText;
                    btnState = isTuesdayOn;
                } else if (v.getId() == R.id.wednesday) {
                    currentBtn = wednesdayText;
                    btnState = isWednesdayOn;
                } else if (v.getId() == R.id.thursday) {
                    currentBtn = thursdayText;
                    btnState = isThursdayOn;
                } else if (v.getId() == R.id.friday) {
                    currentBtn = fridayText;
                    btnState = isfridayOn;
                } else {
                    currentBtn = saturdayText;
                    btnState = isSaturdayOn;
                }
                // Off state is an outline with light text and on state is filled with dark text,
                // the same pair setDaysTextColorAccordingly applies.
                if (btnState) {
                    btnState = false;
                    currentBtn.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    currentBtn.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    btnState = true;
                    currentBtn.setBackgroundResource(R.drawable.circle_border_white_filled);
                    currentBtn.setTextColor(getResources().getColor(R.color.new_black));
                }
                if (v.getId() == R.id.sunday) {
                    isSundayOn = btnState;
                    Utilities.saveIsSundayOn(LanrarexReminderSettingActivity.this, isSundayOn);
                } else if (v.getId() == R.id.monday) {
                    isMondayOn = btnState;
                    Utilities.saveIsMondayOn(LanrarexReminderSettingActivity.this, isMondayOn);
                } else if (v.getId() == R.id.tuesday) {
                    isTuesdayOn = btnState;
                    Utilities.saveIsTuesdayOn(LanrarexReminderSettingActivity.this, isTuesdayOn);
                } else if (v.getId() == R.id.wednesday) {
                    isWednesdayOn = btnState;
                    Utilities.saveIsWednesdayOn(LanrarexReminderSettingActivity.this, isWednesdayOn);
                } else if (v.getId() == R.id.thursday) {
                    isThursdayOn = btnState;
                    Utilities.saveIsThursdayOn(LanrarexReminderSettingActivity.this, isThursdayOn);
                } else if (v.getId() == R.id.friday) {
                    isfridayOn = btnState;
                    Utilities.saveIsFridayOn(LanrarexReminderSettingActivity.this, isfridayOn);
                } else {
                    isSaturdayOn = btnState;
                    Utilities.saveIsSaturdayOn(LanrarexReminderSettingActivity.this, isSaturdayOn);
                }
                // The summary is built from the seven flags with the one-time bit false, the same
                // call setDays uses.
                String days = AlarmUtils.getDaysFromIntValue(AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn), LanrarexReminderSettingActivity.this);
                daysText.setText("" + days);
                // Once the last day has been turned off, the summary is replaced by the one-time
                // today or tomorrow label.
                boolean isRepeatAlarm = checkIfIsRepeatingAlarm();
                if (!isRepeatAlarm)
                    checkIfAlarmIsTodayOrTomm();


            }
        };
        sundayText.setOnClickListener(dayClickListener);
        mondayText.setOnClickListener(dayClickListener);
        tuesdayText.setOnClickListener(dayClickListener);
        wednesdayText.setOnClickListener(dayClickListener);
        thursdayText.setOnClickListener(dayClickListener);
        fridayText.setOnClickListener(dayClickListener);
        saturdayText.setOnClickListener(dayClickListener);

        // Type tiles get their listener here, after setValues has already chosen typeNumber and
        // lastSelectedTypeNumber is still -1.
        setTypeListeners();


        // The listener is detached while the switch is set from stored state, so onCheckedChanged
        // does not clear the lock or QR switches during loading. It is reattached below.
        ZapOnSnooze.setOnCheckedChangeListener(null);
        if (isEditAlarm) {
            // For an edited alarm the lock and QR switches are set again here from the alarm.
            // These values, set after setValues, are what the screen shows.
            isSnoozeZapOn = currentAlarm.getIsSnoozeZapOn() == 1 ? true : false;
            if (currentAlarm.getIsSnoozeLockOn() == 1) {
                snoozeLockSwitch.setChecked(true);
            } else {
                snoozeLockSwitch.setChecked(false);
            }
            if (currentAlarm.isQrAlarm() == 1) {
                qrSwitch.setChecked(true);
            } else {
                qrSwitch.setChecked(false);
            }
        } else {
            // A new alarm takes the last saved snooze zap choice.
            isSnoozeZapOn = Utilities.getIsZapSnoozeOn((this));
        }

        if (isSnoozeZapOn) {
            ZapOnSnooze.setChecked(true);
            showHideZapSnoozeZapLayouts();
            isZapOn = true;
            zapLayout.setAlpha(1);
        } else {
            ZapOnSnooze.setChecked(false);
            showHideZapSnoozeZapLayouts();
        }
        ZapOnSnooze.setOnCheckedChangeListener(this);
        // These visibility gates apply only to Lanrarex S. Each row needs its own minimum firmware
        // string. Other devices keep the layout's visibility.
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.6.175")) {
                snoozeLockCountLayout.setVisibility(View.VISIBLE);
            } else {
                snoozeLockCountLayout.setVisibility(View.GONE);
            }
            // Hidden first, then possibly shown again by the 5.4.73 check below.
            snoozeLockLayout.setVisibility(View.GONE);
            // When this check fails, the whole snooze zap row is hidden. When it passes, only its
            // strength text and edit link are hidden.
            if (!Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.2.48")) {
                snoozeZapLayout.setVisibility(View.GONE);
            } else {
                snoozeZapStrengthText.setVisibility(View.GONE);
                editSnoozeZap.setVisibility(View.GONE);
            }
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.4.73")) {
                snoozeLockLayout.setVisibility(View.VISIBLE);
            } else {
                snoozeLockLayout.setVisibility(View.GONE);
            }
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.6.13")) {
                QRCodeLayout.setVisibility(View.VISIBLE);
            } else {
                QRCodeLayout.setVisibility(View.GONE);
            }
        }

        // Registers for state callbacks, then asks for the current state so isConnected is set
        // without waiting for a change. onDestroy removes the callback.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();
    }

    /**
     * Builds today's date at hours:minutes and labels the one-time alarm "today" if that moment is
     * still ahead, otherwise "tomorrow". hours is 0-23 from the picker in both clock modes.
     */
    private void checkIfAlarmIsTodayOrTomm() {
        Calendar calendar = Calendar.getInstance();
        if (android.text.format.DateFormat.is24HourFormat(LanrarexReminderSettingActivity.this)) {
            Log.i(TAG, "in 24 hour time format");
            calendar.set(Calendar.HOUR_OF_DAY, hours);
        } else {
            Log.i(TAG, "in not 24 hour time format");
            // In 12-hour mode, 0-23 becomes HOUR plus AM_PM. Traces: 13 gives 1 with PM; 12 gives
            // 12, stored as 12 % 12 = 0 with PM, which is noon; 0 gives 12, stored as 0 with AM,
            // which is midnight; 9 stays 9 with AM.
            int AM_PM = 0;//AM
            int converted_hours = hours;
            if (converted_hours >= 12) {
                AM_PM = 1;//PM
                if (converted_hours >= 13 && converted_hours < 24) {
                    converted_hours -= 12;
                } else {
                    converted_hours = 12;
                }
            } else {
                if (converted_hours == 0) {
                    converted_hours = 12;
                }
            }
            Log.i(TAG, "converted hours are " + converted_hours + " AM_PM " + AM_PM);
            calendar.set(Calendar.HOUR, converted_hours % 12);
            calendar.set(Calendar.AM_PM, AM_PM);
        }
        // Seconds and milliseconds keep the values from when calendar was made, just before
        // currentCalendar. So an alarm set to the current minute reads as already passed and shows
        // tomorrow.
        calendar.set(Calendar.MINUTE, minutes);
        Calendar currentCalendar = Calendar.getInstance();
        Log.i(TAG, "now is " + Utilities.getDateTimeInHumanReadableFormat(currentCalendar.getTimeInMillis()) + "  alram " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
        if (currentCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
            daysText.setText(R.string.one_time_today);
        } else {
            daysText.setText(R.string.one_time_tomm);
        }
    }

    /**
     * Attaches one shared click listener to all seven type tiles and a separate one to the snooze
     * zap edit link.
     */
    private void setTypeListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the tapped tile to a type code; any other view id falls back to
                // ALARM_TYPE_FULL.
                if (v.getId() == R.id.mediumType_) {
                    typeNumber = ALARM_TYPE_MEDIUM;

                } else if (v.getId() == R.id.easyType_) {
                    typeNumber = ALARM_TYPE_NOISY;

                } else if (v.getId() == R.id.fullType_) {
                    typeNumber = ALARM_TYPE_FULL;

                } else if (v.getId() == R.id.vibType_) {
                    typeNumber = ALARM_TYPE_VIB;

                } else if (v.getId() == R.id.beepType_) {
                    typeNumber = ALARM_TYPE_BEEP;

                } else if (v.getId() == R.id.zapType_) {
                    typeNumber = ALARM_TYPE_ZAP;

                } else if (v.getId() == R.id.vibBeepType_) {
                    typeNumber = ALARM_TYPE_VIB_BEEP;
                } else {
                    typeNumber =  ALARM_TYPE_FULL;
                }
                stimuliText.setText(setTypeText(typeNumber));
                setTypesAlpha();
                // Tapping the same tile again toggles the strength controls. A different tile
                // opens them if hidden and leaves them open if shown. Example: tapping beep, beep,
                // then zap shows the controls, hides them, then shows them again.
                if (lastSelectedTypeNumber == typeNumber && isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(false);
                } else if (lastSelectedTypeNumber == typeNumber && !isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(true);
                } else if (lastSelectedTypeNumber != typeNumber && !isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(true);
                }
                lastSelectedTypeNumber = typeNumber;
                showHideZapSnoozeZapLayouts();
            }
        };
        mediumtype.setOnClickListener(listener);
        fullType.setOnClickListener(listener);
        easyType.setOnClickListener(listener);
        beepType.setOnClickListener(listener);
        vibType.setOnClickListener(listener);
        zapType.setOnClickListener(listener);
        vibBeepType.setOnClickListener(listener);
        // The edit link reveals the snooze zap strength row.
        editSnoozeZap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zapSnoozeZapLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Hides the snooze zap edit link and strength text whatever the type or switch state; the log
     * line only records both values.
     */
    void showHideZapSnoozeZapLayouts() {
        Log.i(TAG, "number type " + typeNumber + "  za on snooze " + ZapOnSnooze.isChecked());
        editSnoozeZap.setVisibility(View.GONE);
        snoozeZapStrengthText.setVisibility(View.GONE);

    }

    /**
     * Shows controllersLayout with a fade-in. When hiding, it fades out and sets the layout GONE
     * only when the fade ends, so the fade stays visible. The flag changes at once in both cases.
     */
    void showHideStimuliLayout(boolean show) {
        if (show) {
            isStimuliStrengthIsVisible = true;
            Animation slideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            controllersLayout.startAnimation(slideRightAnimation);
            controllersLayout.setVisibility(View.VISIBLE);
        } else {
            isStimuliStrengthIsVisible = false;
            Animation slideRightAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out_short);
            controllersLayout.startAnimation(slideRightAnimation);
            slideRightAnimation.setAnimationListener(new Animation.AnimationListener() {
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
     * Gives the chosen tile full alpha and the rest half. It also shows only the strength rows the
     * type uses: vib, beep or zap alone for the single types; vib and zap for MEDIUM; beep and zap
     * for NOISY; all three for FULL; vib and beep for VIB_BEEP. A code outside 0-6 changes
     * nothing.
     */
    void setTypesAlpha() {
        Log.i(TAG, "type number is " + typeNumber);
        switch(typeNumber) {
            case ALARM_TYPE_VIB:
                vibType.setAlpha(1);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.GONE);
                break;

            case ALARM_TYPE_BEEP:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(1);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.GONE);
                break;

            case ALARM_TYPE_ZAP:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(1);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;

            case ALARM_TYPE_MEDIUM:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(1);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;

            case ALARM_TYPE_NOISY:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(1);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;

            case ALARM_TYPE_FULL:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(1);
                vibBeepType.setAlpha(0.5f);

                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;

            case ALARM_TYPE_VIB_BEEP:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(1);

                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Positions every bar from the loaded fields before any listener is attached, so these calls
     * rewrite no text; setValues has already set the labels.
     */
    private void setSeekBars() {
        vibSeekBar.setProgress(vibrateValue);
        beepSeekBar.setProgress(beepValue);
        zapSeekBar.setProgress(shockValue);
        WISeekbar.setProgress(windowInterval);
        // The snooze zap bar starts at the same strength as the zap bar.
        zapSnoozeZapSeekbar.setProgress(shockValue);

        WISeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress " + i);
                int progress;
                if (i < 15) {
                    seekBar.setProgress(15);
                    WIValue.setText("15 sec");
                    windowInterval = 15;
                } else {
                    progress = (i / 5) * 5;
                    WIValue.setText(progress + " sec");
                    windowInterval = progress;
                    Log.i(TAG, "window interval is in change listner is " + windowInterval);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Same rule with a floor of 10 and steps of 10: 57 gives 50 and 4 gives 10. It
                // then refreshes every tile caption that shows the vibration strength.
                Log.i(TAG, "progress " + i);
                int progress;
                if (i < 10) {
                    seekBar.setProgress(10);
                    vibPercentText.setText("10%");
                    vibrateValue = 10;
                } else {
                    progress = (i / 10) * 10;
                    vibPercentText.setText(progress + "%");
                    vibrateValue = progress;
                }
                vibTypeText.setText(vibrateValue + "%");
                mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
                vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
                fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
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
                // Beep counterpart: floors to tens with 10 as the minimum, then refreshes the
                // beep, beep-zap and all-signals captions.
                Log.i(TAG, "progress " + i);
                int progress;
                if (i < 10) {
                    seekBar.setProgress(10);
                    beepPercentText.setText("10%");
                    beepValue = 10;
                } else {
                    progress = (i / 10) * 10;
                    beepPercentText.setText(progress + "%");
                    beepValue = progress;
                }
                beepTypeText.setText(beepValue + "%");
                easyTypeText.setText(beepValue + "% - " + shockValue + "%");
                fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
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
     * Zap bar listener, kept in a field so zapSnoozeZapSeekBarListener can reattach it. At 10 or
     * below the value becomes 10; above that it floors to tens, so 47 gives 40. It updates
     * shockValue, all three zap labels and every caption.
     */
    SeekBar.OnSeekBarChangeListener zapSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            Log.i(TAG, "progress " + i);
            int progress = i;
            if (i <= 10) {
                seekBar.setProgress(10);
                progress = 10;
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            } else {
                progress = (i / 10) * 10;
                shockPercentText.setText(progress + "%");
                snoozeZapStrengthText.setText(progress + "%");
                zapSnoozeZapPercentage.setText(progress + "%");
                shockValue = progress;
            }
            zapTypeText.setText(shockValue + "%");
            easyTypeText.setText(beepValue + "% - " + shockValue + "%");
            mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
            vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
            fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
            // Sync the snooze zap bar without triggering its listener
            zapSnoozeZapSeekbar.setOnSeekBarChangeListener(null);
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
     * Snooze zap bar counterpart of zapSeekBarListener, with the same 10 floor and steps of ten,
     * and it mirrors its result onto zapSeekBar. Each listener names the other field, which is
     * read only when a callback runs, after both fields are assigned.
     */
    SeekBar.OnSeekBarChangeListener zapSnoozeZapSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            Log.i(TAG, "progress " + i);
            int progress = i;
            if (i <= 10) {
                seekBar.setProgress(10);
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            } else {
                progress = (i / 10) * 10;
                shockPercentText.setText(progress + "%");
                snoozeZapStrengthText.setText(progress + "%");
                zapSnoozeZapPercentage.setText(progress + "%");
                shockValue = progress;
            }
            zapTypeText.setText(shockValue + "%");
            easyTypeText.setText(beepValue + "% - " + shockValue + "%");
            mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
            vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
            fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");

            zapSeekBar.setOnSeekBarChangeListener(null);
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
     * The days panel always opens on other devices. A Lanrarex S needs to pass the "5.0.3" check,
     * the same string as MULTI_ALARM_FIRMWARE_VERSION.
     */
    @OnClick(R.id.daysText)
    void showDaysLayout() {
        if (!ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            daysLayout.setVisibility(View.VISIBLE);
        } else if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.0.3")) {
            daysLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores the seven day flags and the repeat checkbox, from the edited alarm's repeat bits or
     * from Utilities for a new alarm. It then styles the buttons and attaches the checkbox
     * listener last, so the first setChecked call does not trigger it.
     */
    private void setDays() {
        repeatCheckBox.setOnCheckedChangeListener(null);
        if (isEditAlarm) {
            if (currentAlarm.getIsRepeatAlarm() == 1) {
                repeatCheckBox.setChecked(true);
            } else {
                repeatCheckBox.setChecked(false);
            }
            Log.i(TAG, "alarm repeat value is " + currentAlarm.getRepeatingDays());
            // %8s left-pads with spaces, which then become zeros. For example 65 gives 1000001,
            // then 01000001, so index 1 (Sunday) and index 7 (Saturday) are on. A value above 255
            // or below 0 gives more than eight digits, fails the length check and leaves every
            // flag as it was.
            String codeFormat = "%8s";
            // 8-bit string: index 0 is the one-time flag, indexes 1..7 are Sunday..Saturday
            String binary = String.format(codeFormat, Integer.toBinaryString(currentAlarm.getRepeatingDays())).replace(' ', '0');
            if (binary.length() == 8) {
                for (int index = 0; index < binary.length(); index++) {
                    Character value = binary.charAt(index);
                    if (index == 1) {
                        isSundayOn = value == '1' ? true : false;
                    } else if (index == 2) {
                        isMondayOn = value == '1' ? true : false;
                    } else if (index == 3) {
                        isTuesdayOn = value == '1' ? true : false;
                    } else if (index == 4) {
                        isWednesdayOn = value == '1' ? true : false;
                    } else if (index == 5) {
                        isThursdayOn = value == '1' ? true : false;
                    } else if (index == 6) {
                        isfridayOn = value == '1' ? true : false;
                    } else if (index == 7) {
                        isSaturdayOn = value == '1' ? true : false;
                    }
                }
            }
            // The summary comes from the flags alone, not from the checkbox.
            String days = AlarmUtils.getDaysFromIntValue(AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn), this);
            daysText.setText("" + days);
        } else {
            // A new alarm starts unchecked, with the day flags last saved by the day buttons or
            // the repeat checkbox.
            repeatCheckBox.setChecked(false);
            isMondayOn =  Utilities.getIsMondayOn(this);
            isSundayOn =   Utilities.getIsSundayOn(this);
            isTuesdayOn =   Utilities.getIsTuesdayOn(this);
            isWednesdayOn =   Utilities.getIsWednesdayOn(this);
            isThursdayOn =   Utilities.getIsThursdayOn(this);
            isfridayOn =   Utilities.getIsFridayOn(this);
            isSaturdayOn =   Utilities.getIsSaturdayOn(this);

            Log.i("TEST", "sundays " + isSundayOn + " monday " + isMondayOn + " tue " + isTuesdayOn + " wed " + isWednesdayOn + " thu " + isThursdayOn + " fri " + isfridayOn + " sat " + isSaturdayOn);
            String days = AlarmUtils.getDaysFromIntValue(AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn), this);
            daysText.setText("" + days);
            // With every day off, the summary becomes the one-time today or tomorrow label.
            boolean isRepeatAlarm = checkIfIsRepeatingAlarm();
            if (!isRepeatAlarm)
                checkIfAlarmIsTodayOrTomm();
        }
        setDaysTextColorAccordingly();

        // Checking repeat opens the days panel, turns every day on and saves each flag. Unchecking
        // only hides the panel and leaves the flags and summary text as they are.
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    daysLayout.setVisibility(View.VISIBLE);
                    isMondayOn = true;
                    isSundayOn = true;
                    isTuesdayOn = true;
                    isWednesdayOn = true;
                    isThursdayOn = true;
                    isfridayOn = true;
                    isSaturdayOn = true;
                    setDaysTextColorAccordingly();
                    Utilities.saveIsSundayOn(LanrarexReminderSettingActivity.this, isSundayOn);
                    Utilities.saveIsMondayOn(LanrarexReminderSettingActivity.this, isMondayOn);
                    Utilities.saveIsTuesdayOn(LanrarexReminderSettingActivity.this, isTuesdayOn);
                    Utilities.saveIsWednesdayOn(LanrarexReminderSettingActivity.this, isWednesdayOn);
                    Utilities.saveIsThursdayOn(LanrarexReminderSettingActivity.this, isThursdayOn);
                    Utilities.saveIsFridayOn(LanrarexReminderSettingActivity.this, isfridayOn);
                    Utilities.saveIsSaturdayOn(LanrarexReminderSettingActivity.this, isSaturdayOn);

                } else {
                    daysLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An on day gets a filled circle with dark text and an off day an outline with light text; the
     * day click listener applies the same pair to one button.
     */
    private void setDaysTextColorAccordingly() {
        sundayText.setBackgroundResource(isSundayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        mondayText.setBackgroundResource(isMondayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        tuesdayText.setBackgroundResource(isTuesdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        wednesdayText.setBackgroundResource(isWednesdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        thursdayText.setBackgroundResource(isThursdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        fridayText.setBackgroundResource(isfridayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        saturdayText.setBackgroundResource(isSaturdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);

        sundayText.setTextColor(isSundayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        mondayText.setTextColor(isMondayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        tuesdayText.setTextColor(isTuesdayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        wednesdayText.setTextColor(isWednesdayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        thursdayText.setTextColor(isThursdayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        fridayText.setTextColor(isfridayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
        saturdayText.setTextColor(isSaturdayOn ? getResources().getColor(R.color.new_black) : getResources().getColor(R.color.white_90_alpha));
    }

    /**
     * True when any day is on; false means all seven are off, which is the one-time case.
     */
    private boolean checkIfIsRepeatingAlarm() {
        return isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn;
    }

    /**
     * Loads the screen state. When editing, it takes time, type, strengths, counts, window values,
     * title and switches from currentAlarm. For a new alarm it takes type, strengths and zap count
     * from Utilities and the time from the current clock. It then fills the picker, labels, radio
     * buttons and captions, and attaches the three switch listeners.
     */
    public void setValues() {
        controllersLayout.setVisibility(View.GONE);
        int beepStrength;
        int zapStrength;
        int vibStrength;
        int zapCount;

        if (isEditAlarm) {
            windowInterval = currentAlarm.getWindowInterval();
            windowTime = currentAlarm.getWindowTime();

            Log.i(TAG, "window interval is " + windowInterval);

            typeNumber = currentAlarm.getStimuliType();
            beepStrength = currentAlarm.getBeepStrength();
            zapStrength = currentAlarm.getZapStrength();
            vibStrength = currentAlarm.getVibStrength();
            Log.i(TAG, "vib value " + vibStrength);
            Log.i(TAG, "beep value " + beepStrength);
            zapCount = currentAlarm.getZapCount();
            snoozeLockCount = currentAlarm.getSnoozeLockCount();
            hours = currentAlarm.getHours();
            minutes = currentAlarm.getMints();

            alarmTitle.setText("" + currentAlarm.getTitle());
            // Places the cursor after the loaded title.
            alarmTitle.setSelection(alarmTitle.getText().toString().length(), alarmTitle.getText().toString().length());
            // Switch listeners are detached so that setting saved states does not run the mutual
            // exclusion in onCheckedChanged; they are attached again near the end of this method.
            ZapOnSnooze.setOnCheckedChangeListener(null);
            snoozeLockSwitch.setOnCheckedChangeListener(null);
            qrSwitch.setOnCheckedChangeListener(null);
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
            if (currentAlarm.isQrAlarm() == 1) {
                qrSwitch.setChecked(true);
            } else {
                qrSwitch.setChecked(false);
            }
        } else {
            typeNumber = Utilities.getAlarmTypeNumber(this);
            beepStrength = Utilities.getBeepValue(this);
            zapStrength = Utilities.getZapValue(this);
            vibStrength = Utilities.getVibValue(this);
            zapCount = Utilities.getZapCountNumber(this);

            // A new alarm starts at the current hour and minute.
            hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            minutes = Calendar.getInstance().get(Calendar.MINUTE);
        }
        WIValue.setText(windowInterval + " sec");
        stimuliText.setText(setTypeText(typeNumber));
        Log.i(TAG, "hour found  " + hours + " mins found " + minutes);
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // setHour and getHour exist from API 23; older releases use the deprecated setCurrentHour
        // family.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hours);
            timePicker.setMinute(minutes);
        } else {

            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(minutes);
        }
        // Every picker change updates hours and minutes and, for a one-time alarm, the today or
        // tomorrow label. SDK_INT is captured from the enclosing method.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int h, int m) {
                Log.i(TAG, "on time change");
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    hours = view.getHour();
                    minutes = view.getMinute();
                } else {

                    hours = view.getCurrentHour();
                    minutes = view.getCurrentMinute();
                }
                Log.i(TAG, "hour is " + hours + " min is " + minutes);

                boolean isRepeatAlarm = checkIfIsRepeatingAlarm();
                if (!isRepeatAlarm)
                    checkIfAlarmIsTodayOrTomm();
            }
        });
        // Checks the radio button whose index equals typeNumber. For ALARM_TYPE_VIB_BEEP (6) no
        // button matches, so all six are cleared.
        setRadioButtons(typeNumber);
        ArrayList<String> formattedTime = Utilities.getTimeFormat(hours, minutes, LanrarexReminderSettingActivity.this);
        timeText.setText("" + formattedTime.get(0) + " " + formattedTime.get(1));
        // A stored strength of 0 counts as unset: the field keeps its default of 50 and the label
        // shows 50%.
        if (beepStrength == 0) {
            beepPercentText.setText("50%");
        } else {
            beepValue = beepStrength;
            beepPercentText.setText(beepValue + "%");
        }

        if (zapStrength == 0) {
            shockPercentText.setText("50%");
            snoozeZapStrengthText.setText("50%");
            zapSnoozeZapPercentage.setText("50%");
        } else {
            shockValue = zapStrength;
            shockPercentText.setText(shockValue + "%");
            snoozeZapStrengthText.setText(shockValue + "%");
            zapSnoozeZapPercentage.setText(shockValue + "%");
        }

        if (vibStrength == 0) {
            vibPercentText.setText("50%");
        } else {
            Log.i("settings", "not in default vib");
            vibrateValue = vibStrength;
            vibPercentText.setText(vibrateValue + "%");
        }
        // zapCount is copied without range checks; zapPlus and zapMinus bound it only from here
        // on.
        zapNumber = zapCount;
        zapNumText.setText(zapNumber + " zaps");
        snoozeLockCountText.setText(snoozeLockCount + "");
        ZapOnSnooze.setOnCheckedChangeListener(this);
        snoozeLockSwitch.setOnCheckedChangeListener(this);
        qrSwitch.setOnCheckedChangeListener(this);
        setTypesAlpha();

        vibTypeText.setText(vibrateValue + "%");
        mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
        vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
        fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
        zapTypeText.setText(shockValue + "%");
        easyTypeText.setText(beepValue + "% - " + shockValue + "%");
        beepTypeText.setText(beepValue + "%");
        // Vibration-only and beep-only alarms hide the zap count row; every other code shows it.
        if(typeNumber == ALARM_TYPE_VIB || typeNumber == ALARM_TYPE_BEEP) {
            zapCountLayout.setVisibility(View.GONE);
        } else {
            zapCountLayout.setVisibility(View.VISIBLE);
        }
        // A Lanrarex S that fails the "5.0.3" check always gets a 180-second window interval,
        // whatever was loaded.
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            if (!Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.0.3")) {
                windowInterval = 180;
            }
        }
        // windowTime is 30 after this line on every path, including an edited alarm.
        windowTime = 30;

    }

    /**
     * A second click target that runs the same save.
     */
    @OnClick(2131298552)
    public void saveSettings2() {
        saveSettings();
    }

    @OnClick(R.id.save_settings)
    public void saveSettings() {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.M) {
            hours = timePicker.getHour();
            minutes = timePicker.getMinute();
        } else {

            hours = timePicker.getCurrentHour();
            minutes = timePicker.getCurrentMinute();
        }
        Log.i(TAG, "hour minute is " + hours + ":" + minutes);
        boolean isDeviceIsLanrarexS = false;
        boolean isMultiLarm = false;

        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            isDeviceIsLanrarexS = true;
            // isMultiLarm stays false on other devices, so it only picks a path when
            // isDeviceIsLanrarexS is true.
            isMultiLarm = Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.0.3");
        }
        List<Alarm> alarmList = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);

        boolean isAlarmFound = false;
        // Matches on hour and minute alone, ignoring days, so an existing 07:00 weekday alarm
        // blocks a new 07:00 weekend one. The edit branch is checked first and never reads this
        // flag, so an edited alarm can keep its own time.
        for (int index = 0; index < alarmList.size(); index++) {
            if (hours == alarmList.get(index).getHours() && minutes == alarmList.get(index).getMints()) {
                isAlarmFound = true;
            }
        }


        if (isEditAlarm) {
            Log.i(TAG, "in edit, going to update alarm");
            // The old notification is cancelled using the stored alarm before currentAlarm is
            // rebuilt from the UI and scheduled again.
            ReminderUtilities.cancelOneNotification(currentAlarm, this);
            currentAlarm = getCurrentAlarm();
            ReminderUtilities.scheduleOneTimeNotification(currentAlarm, this);
            // Three storage paths. Other devices write the table and call saveAlarm. A Lanrarex S
            // that passes the "5.0.3" check writes the table and sends every enabled alarm. Other
            // Lanrarex S firmware is handled by the single-alarm block at the end.
            if (!isDeviceIsLanrarexS) {
                DatabaseEditor.getInstance(this).updateAlarm(id, currentAlarm);
                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
            } else if (isMultiLarm) {
                DatabaseEditor.getInstance(this).updateAlarm(id, currentAlarm);
                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(getEnabledAlarmsForLanrarex2(this));
            }
            // The event name depends only on whether the screen was opened from sleep.
            String event = !isFromSleep ? "Clock_Alarm_AddAnAlarm_EditOldAlarm" : "Home_Sleep_Sleep_AddAnAlarm_EditOldAlarm";

            Bundle bundle = new Bundle();
            // The logged datetime is the next occurrence computed by getDateOfAlarm, not just the
            // hour and minute.
            bundle.putString("datetime_set", Utilities.getStringForServerDateFormatWithSpaces(getDateOfAlarm(currentAlarm).getTimeInMillis()));
            bundle.putString("alarm_name", alarmTitle.getText().toString());
            bundle.putString("repeat_settings", BedTimeReminderDialog.getDaysForAnalytics(isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn));
            bundle.putString("stimuli_settings", setTypeText(typeNumber));
            bundle.putString("snoozezap", ZapOnSnooze.isChecked() ? "on" : "off");
            bundle.putString("snoozelock", snoozeLockSwitch.isChecked() ? "on" : "off");
            FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
        }

        else if (isAlarmFound) {
            Toast.makeText(this, "Already have alarm at this time", Toast.LENGTH_SHORT).show();
        } else if (alarmList.size() >= ALARM_LIMIT) {
            Toast.makeText(this, "You cannot save more than " + ALARM_LIMIT + " alarms.", Toast.LENGTH_SHORT).show();
        } else {
            Log.i(TAG, "in edit, going to save alarm");

            // Persists this alarm's zap count, strengths, type and snooze zap choice. setValues
            // and onCreate read these as defaults for the next new alarm. Hours and minutes are
            // saved as well.
            Utilities.saveZapCountNumber(this, zapNumber);
            Utilities.saveVibValue(this, vibrateValue);
            Utilities.saveBeepValue(this, beepValue);
            Utilities.saveZapValue(this, shockValue);
            Utilities.saveAlarmTypeNumber(this, typeNumber);
            Utilities.saveIsZapSnoozeOn(this, ZapOnSnooze.isChecked());

            Utilities.saveHours(this,hours);
            Utilities.saveMints(this,minutes);
            if (!isDeviceIsLanrarexS) {
                saveAlarm();
            } else if (isMultiLarm) {
                // Schedules and inserts this alarm, then sends every enabled alarm, now including
                // this one, in the order getEnabledAlarmsForLanrarex2 returns.
                Alarm currentAlarm = getCurrentAlarm();
                ReminderUtilities.scheduleOneTimeNotification(currentAlarm, this);
                DatabaseEditor.getInstance(this).insertAlarm(currentAlarm);
                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(getEnabledAlarmsForLanrarex2(this));
            }
            String event = !isFromSleep ? "Clock_Alarm_AddAnAlarm" : "Home_Sleep_Sleep_AddAnAlarm";


            Bundle bundle = new Bundle();
            // getCurrentAlarm is called again here, building a second Alarm from the same UI state
            // just for the analytics date.
            bundle.putString("datetime_set", Utilities.getStringForServerDateFormatWithSpaces(getDateOfAlarm(getCurrentAlarm()).getTimeInMillis()));
            bundle.putString("alarm_name", alarmTitle.getText().toString());
            bundle.putString("repeat_settings", BedTimeReminderDialog.getDaysForAnalytics(isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn));
            bundle.putString("stimuli_settings", setTypeText(typeNumber));
            bundle.putString("snoozezap", ZapOnSnooze.isChecked() ? "on" : "off");
            bundle.putString("snoozelock", snoozeLockSwitch.isChecked() ? "on" : "off");
            FirebaseAnalytics.getInstance(this).logEvent(event, bundle);
        }
        // Single-alarm Lanrarex S path, run for an edit or for a new time with no clash. The table
        // is emptied and only this alarm is inserted and sent. The edit branch already rescheduled
        // the notification, hence the !isEditAlarm guard.
        if (isDeviceIsLanrarexS && !isMultiLarm && (isEditAlarm || !isAlarmFound)) {
            List<Alarm> alarms = new ArrayList<>();
            Alarm currentAlarm = getCurrentAlarm();
            alarms.add(currentAlarm);
            if (!isEditAlarm)
                ReminderUtilities.scheduleOneTimeNotification(currentAlarm, this);
            DatabaseEditor.getInstance(this).deleteAllFromTable("alarm_table");
            DatabaseEditor.getInstance(this).insertAlarm(currentAlarm);
            ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(alarms);
        }
    }

    /**
     * Returns the enabled alarms ordered by trigger time. Each alarm's time in millis is
     * recomputed through AlarmUtils and written back onto the Alarm, the list is sorted ascending,
     * then alarms whose enabled flag is not 1 are dropped. The first and third loops only log
     * titles, and an empty table gives an empty list.
     */
    public static List<Alarm> getEnabledAlarmsForLanrarex2(Context context) {
        List<Alarm> alarmList = DatabaseEditor.getInstance(context).getAlarms(Alarm.BasicType.ALL);
        for (int index = 0; index < alarmList.size(); index++) {
            Log.i(TAG, "BEFORE, name is " + alarmList.get(index).getTitle());
        }
        for (int index = 0; index < alarmList.size(); index++) {
            Alarm alarm = alarmList.get(index);
            Calendar calendar = Calendar.getInstance();
            // Date and month come from a fresh Calendar for each alarm; only each alarm's hours
            // and minutes differ between calls.
            long timeInMillis = AlarmUtils.getTimeInMillis(true, alarm.getMints(), alarm.getHours(), calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH));
            alarmList.get(index).setTimeInMilis(timeInMillis);
        }


        // Ascending by that time. Collections.sort is stable, so alarms with equal times keep
        // their table order.
        Collections.sort(alarmList, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm alarm, Alarm t1) {
                return alarm.getTimeInMilis().compareTo(t1.getTimeInMilis());
            }
        });

        for (int index = 0; index < alarmList.size(); index++) {
            Log.i(TAG, "AFTER, name is " + alarmList.get(index).getTitle());
        }



        List<Alarm> enabledAlarmList = new ArrayList<>();
        for (int index = 0; index < alarmList.size(); index++) {
            // Only an enabled value of exactly 1 is kept; the sorted order carries over into the
            // result.
            if (alarmList.get(index).getIsAlarmEnabled() == 1) {
                Log.i(TAG, "not removing " + index);
                enabledAlarmList.add(alarmList.get(index));
            } else {
                Log.i(TAG, "removing index " + index);
            }
        }
        return enabledAlarmList;

    }

    /**
     * Returns the Calendar of an alarm's next firing. A one-time alarm uses its stored date and
     * month with the current year; the stored month is 1-based, hence the -1. A repeating alarm
     * scans forward from today for the first selected weekday.
     */
    public static Calendar getDateOfAlarm(Alarm alarm) {
        int hour = alarm.getHours();
        int minute = alarm.getMints();
        int month;
        int date;
        int year;

        month = alarm.getMonth() - 1;
        date = alarm.getDate();
        year = Calendar.getInstance().get(Calendar.YEAR);

        Log.i(TAG, "hour " + hour + "  min " + minute + " month " + month + " day " + date + " year " + year);

        // 128 is binary 10000000: in the eight-bit layout setDays reads, only the leading one-time
        // flag is set. Any other value is treated as a set of repeat days.
        if (alarm.getRepeatingDays() != 128) {
            Log.i(TAG, "repeating alarm");
            // Offsets 0 to 6 cover this week from today; i of 7 maps back to offset 0 to reach
            // today's weekday one week on. Example: a Monday-only 07:00 alarm checked Monday at
            // 09:00. i 0 matches but the time has passed, so the loop continues; 1 to 6 miss; i 7
            // matches today's weekday and adds 7 days.
            for (int i = 0; i < 8; i++) {
                    int tempOffset = i;
                    if (i == 7)
                        tempOffset = 0;
                    // A fresh Calendar for each offset, so earlier iterations leave no changes
                    // behind.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, tempOffset);
                    if (Utilities.checkIfDaysContainGivenDay(alarm.getRepeatingDays(), calendar)) {
                        Log.i(TAG, "setting for day number " + tempOffset);
                        if(tempOffset == 0){
                            Log.i(TAG, "tempoffset " + tempOffset+"  offset "+i+ " time "+  SleepModeAlarmFragment.checkIfALarmTimeLessThanCurrentTime(alarm));
                            Log.i(TAG, "in condition");
                            Calendar alarmTimeCalendar = Calendar.getInstance();
                            alarmTimeCalendar.set(Calendar.HOUR_OF_DAY, alarm.getHours());
                            alarmTimeCalendar.set(Calendar.MINUTE, alarm.getMints());
                            Calendar currentTimeCalendar = Calendar.getInstance();
                            if (alarmTimeCalendar.getTimeInMillis() > currentTimeCalendar.getTimeInMillis()) {
                                // still ahead today
                                calendar = Calendar.getInstance();
                            } else if (i == 0) {
                                // At i 0 a passed time skips today, so later days this week are
                                // tried before the week-later fallback.
                                continue;
                            } else {
                                // already passed today, next occurrence is a week later
                                calendar = Calendar.getInstance();
                                calendar.add(Calendar.DATE, 7);
                            }
                        }else {
                            Log.i(TAG, "in else part");

                        }
                        // Only a matched day reaches here. With no match at all, month and date
                        // keep the alarm's stored values and year stays current.
                        month = calendar.get(Calendar.MONTH);
                        year = calendar.get(Calendar.YEAR);
                        date = calendar.get(Calendar.DATE);
                        break;
                }
            }
        }
        Log.i(TAG, "FINAL hour " + hour + "  min " + minute + " month " + month + " day " + date + " year " + year);
        // Seconds and milliseconds are those of the moment this Calendar is made; only minute,
        // hour, year, month and date are set.
        Calendar calendarNotifyOn = Calendar.getInstance();
        calendarNotifyOn = Calendar.getInstance();
        calendarNotifyOn.set(Calendar.MINUTE, minute);
        calendarNotifyOn.set(Calendar.HOUR_OF_DAY, hour);
        calendarNotifyOn.set(Calendar.YEAR, year);
        calendarNotifyOn.set(Calendar.MONTH, month);
        calendarNotifyOn.set(Calendar.DATE, date);
        return calendarNotifyOn;
    }

    @OnClick(R.id.cancel_settings)
    public void cancelSettings() {
        finish();
    }

    /**
     * Stops at 5 zaps, and each increase also reveals the multi-zap description.
     */
    @OnClick(R.id.zapPlus)
    public void zapPlus() {
        if (zapNumber >= 5) {
            return;
        }
        multiZapDescription.setVisibility(View.VISIBLE);
        zapNumber = zapNumber + 1;
        zapNumText.setText(zapNumber + " zaps");
    }

    @OnClick(R.id.zapMinus)
    public void zapMinus() {

        // Stops at 1 zap.
        if (zapNumber <= 1) {
            return;
        }
        zapNumber = zapNumber - 1;
        zapNumText.setText(zapNumber + " zaps");
    }

    @OnClick(R.id.snoozeLockPlus)
    public void snoozeLockPlus() {
        // Stops at 100.
        if (snoozeLockCount >= 100) {
            return;
        }
        snoozeLockCount++;
        snoozeLockCountText.setText("" + snoozeLockCount);
    }

    @OnClick(R.id.snoozeLockMinus)
    public void snoozeLockMinus() {
        // Stops at 3, so 4 becomes 3 and a further tap does nothing.
        if (snoozeLockCount <= 3) {
            return;
        }
        snoozeLockCount--;
        snoozeLockCountText.setText("" + snoozeLockCount);
    }

    /**
     * Sends a test beep at beepValue when connected, otherwise asks the user to connect. sendVib
     * and sendZap follow the same pattern with their own first argument and strength, and sendZap
     * also passes zapNumber as the count.
     */
    @OnClick(R.id.beepIcon)
    public void sendBeep() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640, beepValue, false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.vibIcon)
    public void sendVib() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640,vibrateValue,false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.zapIcon)
    public void sendZap() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(1, zapNumber, 640, 640,shockValue,false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each radio button sets typeNumber to its own index code. Unlike the type tiles, it does not
     * refresh stimuliText, the tile alpha or the strength rows.
     */
    @OnClick(R.id.radio_btn_0)
    public void setRadioBtn0() {
        setRadioButtons(0);
        typeNumber = ALARM_TYPE_VIB;
    }

    @OnClick(R.id.radio_btn_1)
    public void setRadioBtn1() {
        setRadioButtons(1);
        typeNumber = ALARM_TYPE_BEEP;
    }

    @OnClick(R.id.radio_btn_2)
    public void setRadioBtn2() {
        setRadioButtons(2);
        typeNumber = ALARM_TYPE_ZAP;
    }

    @OnClick(R.id.radio_btn_3)
    public void setRadioBtn3() {
        setRadioButtons(3);
        typeNumber = ALARM_TYPE_MEDIUM;
    }

    @OnClick(R.id.radio_btn_4)
    public void setRadioBtn4() {
        setRadioButtons(4);
        typeNumber = ALARM_TYPE_NOISY;
    }

    @OnClick(R.id.radio_btn_5)
    public void setRadioBtn5() {
        setRadioButtons(5);
        typeNumber = ALARM_TYPE_FULL;
    }

    /**
     * Opens a separate picker dialog whose own timePicker shadows the field. The dialog starts at
     * the stored time only when editing. Its OK button copies the chosen time into the label, the
     * fields and the main picker, then updates the one-time label.
     */
    @OnClick(R.id.timeText)
    public void setTime() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(LanrarexReminderSettingActivity.this));
        if (isEditAlarm) {
            int SDK_INT = android.os.Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.M) {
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
                dialog.dismiss();
                int SDK_INT = android.os.Build.VERSION.SDK_INT;
                if (SDK_INT >= Build.VERSION_CODES.M) {
                    ArrayList<String> formattedTime = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), LanrarexReminderSettingActivity.this);
                    timeText.setText("" + formattedTime.get(0) + " " + formattedTime.get(1));
                    hours = timePicker.getHour();
                    minutes = timePicker.getMinute();
                    LanrarexReminderSettingActivity.this.timePicker.setHour(timePicker.getHour());
                    LanrarexReminderSettingActivity.this.timePicker.setMinute(timePicker.getMinute());
                } else {
                    ArrayList<String> formattedTime = Utilities.getTimeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), LanrarexReminderSettingActivity.this);
                    timeText.setText("" + formattedTime.get(0) + " " + formattedTime.get(1));
                    hours = timePicker.getCurrentHour();
                    minutes = timePicker.getCurrentMinute();
                    LanrarexReminderSettingActivity.this.timePicker.setCurrentHour(timePicker.getCurrentHour());
                    LanrarexReminderSettingActivity.this.timePicker.setCurrentMinute(timePicker.getCurrentMinute());
                }

                boolean isRepeatAlarm = checkIfIsRepeatingAlarm();
                if (!isRepeatAlarm)
                    checkIfAlarmIsTodayOrTomm();
            }
        });
        dialog.show();
    }

    /**
     * Looks up radio_btn_0 to radio_btn_5 by resource name and checks only the one at position; a
     * position outside 0-5 leaves all six unchecked.
     */
    private void setRadioButtons(int position) {
        for (int i = 0; i < 6; i++) {
            String name = "radio_btn_" + i;
            int resID = getResources().getIdentifier(name, "id", getPackageName());
            RadioButton rb = (RadioButton) findViewById(resID);
            if (position == i) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    public void onServiceStateChanged(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 5:
                        Log.i("Alaram activity", "ready in alarm activity");
                        isConnected = true;
                        break;
                    case 3:
                        Log.i("settings", "connecting");
                        break;
                    case 0:
                        Log.i("alarm", "disconnected");
                        isConnected = false;

                        break;
                    case 1:
                    case 2:

                        Log.i("alarm", "bluetooth is off");
                        isConnected = false;
                        break;
                }
            }
        });

    }



    @Override
    public void onPercentageUpdate(int percentage, String message) {
    }

    @Override
    public void onReadingZapLogData(boolean isVisible, boolean is20MinuteTimeout) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean isVisible, boolean is2HourPending) {

    }
    @Override
    public void onEnableSleepTrackingResult(boolean isEnabled) {
    }

    @Override
    public void onAlarmStateChanged(int type, int index, int id, int progress, byte[] payload) {
        if(type == 8 && index == 2 && id == 0) {
            Toast.makeText(this, "Alarm currently in progress. Please turn off before setting new alarm.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void progressBarIndicator(boolean isShow, String message) {
        if (isShow) {
            if (pd != null && pd.isShowing()) {
                pd.setMessage(message);
            } else {
                pd = new ProgressDialog(LanrarexReminderSettingActivity.this);
                pd.setTitle("Saving Alarm in Your Device");
                pd.setMessage(message);
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();

            }
        } else {
            if (pd != null) {
                pd.dismiss();
                pd = new ProgressDialog(LanrarexReminderSettingActivity.this);
                pd.setTitle(R.string.saved_string);
                pd.setMessage("");
                pd.setCancelable(true);
                pd.setIndeterminate(true);
                pd.show();
                finish();
            }
        }
    }

    /**
     * Path for a new alarm on a device other than a Lanrarex S: schedule, insert, then ask the
     * registrar to save.
     */
    public void saveAlarm() {
        Alarm alarm = getCurrentAlarm();
        ReminderUtilities.scheduleOneTimeNotification(alarm, this);
        DatabaseEditor.getInstance(LanrarexReminderSettingActivity.this).insertAlarm(alarm);
        ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
    }

    /**
     * Same test as checkIfIsRepeatingAlarm; getCurrentAlarm uses this one.
     */
    private boolean checkIsRepeatingAlarm() {
        return isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn;
    }

    /**
     * Builds a new enabled reminder Alarm from the current fields and switches. It reads the UI on
     * each call and stores nothing, so every call returns a fresh object.
     */
    public Alarm getCurrentAlarm() {
        boolean isRepeatAlarm = checkIsRepeatingAlarm();
        int repeatVal;
        if (isRepeatAlarm) {
            repeatVal = 1;
        } else {
            repeatVal = 0;
        }
        int alarmInt;
        Alarm alarm = new Alarm(false);
        alarm.setIsRepeatAlarm(repeatVal);
        // A blank title falls back to "Reminder".
        String title = alarmTitle.getText().toString();
        if (title == null || title.isEmpty()) {
            title = "Reminder";
        }
        alarm.setTitle(title);
        alarm.setMints(minutes);
        alarm.setHours(hours);
        // 00:00 is stored with seconds set to 4; every other time with seconds 0.
        if(hours==0&& minutes==0)
            alarm.setSeconds(4);
        else
            alarm.setSeconds(0);
        Log.i(TAG, "window interval is " + windowInterval);
        alarm.setWindowInterval(windowInterval);
        alarm.setWindowTime(windowTime);
        // Date and month come from AlarmUtils using the time and the repeat flag; the month is
        // computed afterwards, from that date.
        int date = AlarmUtils.getDateAccordingly(hours, minutes, isRepeatAlarm);
        alarm.setDate(date);
        alarm.setMonth(AlarmUtils.getMonthAccordingly(hours, minutes, isRepeatAlarm, date));
        alarm.setSnoozeZapOn(ZapOnSnooze.isChecked() ? 1 : 0);
        alarm.setSnoozeLockOn(snoozeLockSwitch.isChecked() ? 1 : 0);
        alarm.setSnoozeLockCount(snoozeLockCount);
        alarm.setQrAlarm(qrSwitch.isChecked() ? 1 : 0);
        Log.i(TAG, "snooze lock is " + snoozeLockSwitch.isChecked());
        alarm.setZapCount(zapNumber);
        alarm.setZapStrength(shockValue);
        // Beep and vibration counts are fixed at 5; only the zap count comes from the UI.
        alarm.setBeepCount(5);
        alarm.setBeepStrength(beepValue);
        alarm.setVibCount(5);
        alarm.setVibStrength(vibrateValue);
        alarm.setIsEnabled(1);
        // A one-time alarm stores only the one-time flag with every day false. A repeating alarm
        // stores the day bits with that flag false, matching the layout setDays decodes.
        if (!isRepeatAlarm) {
            alarmInt = AlarmUtils.calculateByteForRepeatingDays(true, false, false, false, false, false, false, false);
        } else {
            alarmInt = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        }
        Log.i(TAG, "Alarm set, repeat value is " + alarmInt);
        alarm.setRepeatingDays(alarmInt);
        alarm.setStimuliType(typeNumber);
        alarm.setType(Alarm.BasicType.REMINDER.ordinal());
        return alarm;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.snoozeZapSwitch) {
            Log.i(TAG, "in snoozezap switch");
            if (snoozeLockSwitch.isChecked()) {
                Log.i(TAG, "snooze zap is checked");
                snoozeLockSwitch.setOnCheckedChangeListener(null);
                snoozeLockSwitch.setChecked(false);
                snoozeLockSwitch.setOnCheckedChangeListener(this);
            }
            if (qrSwitch.isChecked()) {
                Log.i(TAG, "snooze zap is checked");
                qrSwitch.setOnCheckedChangeListener(null);
                qrSwitch.setChecked(false);
                qrSwitch.setOnCheckedChangeListener(this);
            }
            if (isChecked) {
                snozeZapDescription.setVisibility(View.VISIBLE);
                snoozeLockDescription.setVisibility(View.GONE);
            } else {
                snozeZapDescription.setVisibility(View.GONE);
            }
            showHideZapSnoozeZapLayouts();
        } else if (buttonView.getId() == R.id.snoozeLockSwitch) {
            Log.i(TAG, "in snoozeLock switch");
            if (ZapOnSnooze.isChecked()) {
                Log.i(TAG, "snooze zap is checked");
                ZapOnSnooze.setOnCheckedChangeListener(null);
                ZapOnSnooze.setChecked(false);
                showHideZapSnoozeZapLayouts();
                ZapOnSnooze.setOnCheckedChangeListener(this);
            }
            if (isChecked) {
                snoozeLockDescription.setVisibility(View.VISIBLE);
                snozeZapDescription.setVisibility(View.GONE);
            } else {
                snoozeLockDescription.setVisibility(View.GONE);
            }
        } else if (buttonView.getId() == R.id.qrSwitch) {
            Log.i(TAG, "in qr switch");
            if (ZapOnSnooze.isChecked()) {
                Log.i(TAG, "snooze zap is checked");
                ZapOnSnooze.setOnCheckedChangeListener(null);
                ZapOnSnooze.setChecked(false);
                ZapOnSnooze.setOnCheckedChangeListener(this);
            }
        }
    }

    @OnClick(R.id.zapSnoozeZapIcon)
    void zapSnoozeZapIcon() {
        int progress = zapSnoozeZapSeekbar.getProgress();
        if (progress < 10) {
            progress = 10;
        }
        progress = (progress / 10) * 10;
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, progress, false);
    }





    @OnClick(2131298792)
    void showHideSnoozeZapDesc() {
        if (!ZapOnSnooze.isChecked()) {
            if (snozeZapDescription.getVisibility() == View.VISIBLE) {
                snozeZapDescription.setVisibility(View.GONE);
            } else {
                snozeZapDescription.setVisibility(View.VISIBLE);
                snoozeLockDescription.setVisibility(View.GONE);
            }
        }
    }


    @OnClick(R.id.editSnoozeLock)
    void showHideSnoozeLockDesc() {
        if (!snoozeLockSwitch.isChecked()) {
            if (snoozeLockDescription.getVisibility() == View.VISIBLE) {
                snoozeLockDescription.setVisibility(View.GONE);
            } else {
                snoozeLockDescription.setVisibility(View.VISIBLE);
                snozeZapDescription.setVisibility(View.GONE);
            }
        }
    }



    @OnClick(R.id.editZapCount)
    void showHideZapCountDesc() {
        if (multiZapDescription.getVisibility() == View.VISIBLE) {
            multiZapDescription.setVisibility(View.GONE);
        } else {
            multiZapDescription.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.editQR)
    void showHideQRCodeDesc() {
        if (qrText.getVisibility() == View.VISIBLE) {
            qrText.setVisibility(View.GONE);
        } else {
            qrText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Label for a type code, used for stimuliText and for the analytics stimuli_settings value. An
     * unknown code gives an empty string.
     */
    public static String setTypeText(int type) {
        String typeText = "";
        switch (type) {
            case ALARM_TYPE_VIB:
                typeText = "Vibration only";
                break;
            case ALARM_TYPE_BEEP:
                typeText = "Beep only";
                break;
            case ALARM_TYPE_ZAP:
                typeText = "Zap only";
                break;
            case ALARM_TYPE_MEDIUM:
                typeText = "Vibration, Zap";
                break;
            case ALARM_TYPE_NOISY:
                typeText = "Beep, Zap";
                break;
            case ALARM_TYPE_FULL:
                typeText = "All signals";
                break;
            case ALARM_TYPE_VIB_BEEP:
                typeText = "Vib, Beep";
                break;
        }
        return typeText;
    }

}
