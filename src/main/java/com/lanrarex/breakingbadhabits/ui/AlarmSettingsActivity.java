/*
 * Lets the user create or edit one alarm: its time, repeat days, stimulus type and strengths, zap
 * count, window interval, and the snooze zap, snooze lock and QR options, then stores it and hands
 * it to ServiceCallbackRegistrar. onCreate binds the views and loads a working state into the
 * activity's int and boolean fields, which every listener then reads and writes. That state comes
 * either from the stored alarm whose id arrived in the "edit-alarm-index" extra or from values
 * kept by Utilities. saveSettings turns those fields into a fresh Alarm through getCurrentAlarm
 * and picks a storage path by edit mode, by checkIfDeviceIsLanrarexS() and by a firmware
 * comparison. The activity registers for connection callbacks, tracks isConnected to allow test
 * stimuli, and finishes when progressBarIndicator(false) arrives after a progress dialog.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.util.Linkify;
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

public class AlarmSettingsActivity extends AppCompatActivity implements ConnectionStateInterface, CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "AlarmSetting" ;
    /**
     * typeNumber holds one of the ALARM_TYPE_* codes and starts at ALARM_TYPE_BEEP until setValues
     * loads a stored one. lastSelectedTypeNumber starts at -1, which matches no type, so the first
     * click on any type row opens the strength controls.
     */
    int typeNumber = 1, lastSelectedTypeNumber = -1;
    @BindView(R.id.snoozeZapStrengthText)
    LatoRegularTextView snoozeZapStrengthText;
    /**
     * Strength percentages for each stimulus; the seek bar listeners floor them to multiples of 10
     * with a minimum of 10. zapNumber is the zap count, kept between 1 and 5 by zapPlus and
     * zapMinus.
     */
    int beepValue = 50, shockValue = 50, vibrateValue = 50, zapNumber = 1;
    byte Zapsnooze;
    /**
     * Snooze lock count, stepped by snoozeLockPlus and snoozeLockMinus within 3 to 100; 10 is the
     * starting value when nothing is loaded.
     */
    int snoozeLockCount = 10;
    /**
     * hours and minutes are in 24-hour form, filled from the stored alarm or the current clock in
     * setValues, changed by both time pickers, and read again from timePicker in saveSettings.
     */
    int hours;
    int minutes;
    /**
     * windowTime is set to 30 again at the end of setValues. windowInterval is in seconds; the
     * WISeekbar listener keeps it at 15 or more and a multiple of 5, and setValues forces it to
     * 180 when the firmware comparison fails.
     */
    int windowTime = 30;
    int windowInterval = 15;
    @BindView(R.id.timePicker1)
    CustomTimePicker timePicker;
    @BindView(R.id.timeText)
    EditText timeText;
    @BindView(R.id.main_alarm_container)
    RelativeLayout mainLayout;
    @BindView(R.id.alarm_scroll_container)
    CustomScrollView scrollContainer;
    /**
     * isEditAlarm is true only when the launching intent carried "edit-alarm-index"; isConnected
     * mirrors onServiceStateChanged and gates the test stimulus buttons.
     */
    boolean isEditAlarm = false, isConnected = false;
    /**
     * Id of the alarm under edit, used to find it at start and to update its row in saveSettings.
     */
    int id = 0;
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
    @BindView(R.id.WIValue)
    LatoRegularTextView WIValue;
    @BindView(R.id.days_layout)
    RelativeLayout daysLayout;
    @BindView(R.id.mediumType_)
    RelativeLayout mediumtype;
    @BindView(R.id.fullType_)
    RelativeLayout fullType;
    @BindView(R.id.easyType_)
    RelativeLayout easyType;
    @BindView(R.id.snoozeLockDescription)
    LatoRegularTextView snoozeLockDescription;
    @BindView(R.id.daysText)
    EditText daysText;
    @BindView(R.id.beepType_)
    RelativeLayout beepType;
    @BindView(R.id.zapType_)
    RelativeLayout zapType;
    @BindView(R.id.snozeZapDescription)
    LatoRegularTextView snozeZapDescription;
    @BindView(R.id.vibBeepType_)
    RelativeLayout vibBeepType;
    @BindView(R.id.stimuliText)
    EditText stimuliText;
    @BindView(R.id.vibType_)
    RelativeLayout vibType;
    @BindView(R.id.beepLayout)
    RelativeLayout beepLayoutStimuli;
    @BindView(R.id.zapLayout)
    RelativeLayout zapLayoutStimuli;
    @BindView(R.id.vibLayout)
    RelativeLayout vibLayoutStimuli;
    @BindView(R.id.save_settings)
    RelativeLayout saveBtn;
    @BindView(R.id.snoozeLockSwitch)
    Switch snoozeLockSwitch;
    @BindView(R.id.snoozeZapSwitch)
    Switch ZapOnSnooze;
    @BindView(R.id.qrSwitch)
    Switch qrSwitch;
    @BindView(R.id.beep_settings_minus)
    ImageView beepMinus;
    @BindView(R.id.beep_settings_plus)
    ImageView beepPlus;
    @BindView(R.id.qrText)
    LatoMediumTextView qrText;
    @BindView(R.id.zap_settings_minus)
    ImageView shockMinus;
    @BindView(R.id.zap_settings_plus)
    ImageView shockPlus;
    @BindView(R.id.vib_settings_minus)
    ImageView vibMinus;
    @BindView(R.id.vib_settings_plus)
    ImageView vibPlus;
    @BindView(R.id.multizap_settings_percentage)
    LatoRegularTextView zapNumText;
    @BindView(R.id.multizap_settings_layout)
    RelativeLayout multiZapLayout;
    private ProgressDialog pd;
    @BindView(R.id.zapPercentage)
    TextView shockPercentText;
    @BindView(R.id.beepPercentage)
    TextView beepPercentText;
    @BindView(R.id.vibPercentage)
    TextView vibPercentText;
    @BindView(R.id.zapTypeText)
    LatoRegularTextView zapTypeText;
    @BindView(R.id.fullTypeText)
    LatoRegularTextView fullTypeText;
    @BindView(R.id.mediumTypeText)
    LatoRegularTextView mediumTypeText;
    @BindView(R.id.easyTypeText)
    LatoRegularTextView easyTypeText;
    @BindView(R.id.vibBeepTypeText)
    LatoRegularTextView vibBeepTypeText;
    @BindView(R.id.beepTypeText)
    LatoRegularTextView beepTypeText;
    @BindView(R.id.vibTypeText)
    LatoRegularTextView vibTypeText;
    @BindView(R.id.setting_progressbar)
    ProgressBar progressBar;
    @BindView(R.id.cancel_settings)
    LatoRegularTextView cancelBtn;
    @BindView(R.id.dont_worryText)
    LatoRegularTextView dontWorryText;
    @BindView(R.id.vibIcon)
    ImageView vibBtn;
    @BindView(R.id.zapIcon)
    ImageView zapBtn;
    @BindView(R.id.beepIcon)
    ImageView beepBtn;
    @BindView(R.id.zapSeekbar)
    SeekBar zapSeekBar;
    @BindView(R.id.WISeekbar)
    SeekBar WISeekbar;
    @BindView(R.id.beepSeekbar)
    SeekBar beepSeekBar;
    @BindView(R.id.alarm_title)
    EditText alarmTitle;
    @BindView(R.id.editSnoozeZap)
    LatoRegularTextView editSnoozeZap;
    @BindView(R.id.vibSeekbar)
    SeekBar vibSeekBar;
    @BindView(R.id.QRCodeLayout)
    RelativeLayout QRCodeLayout;
    @BindView(R.id.zapSnoozeZapLayout)
    RelativeLayout zapSnoozeZapLayout;
    @BindView(R.id.zapSnoozeZapSeekbar)
    SeekBar zapSnoozeZapSeekbar;
    @BindView(R.id.zapSnoozeZapPercentage)
    LatoRegularTextView zapSnoozeZapPercentage;
    /**
     * Day flags that feed AlarmUtils.calculateByteForRepeatingDays. All start on, and setDays
     * replaces them from the stored bitmask or from Utilities; when none is on the alarm is
     * treated as one-time.
     */
    boolean isSundayOn = true, isMondayOn = true, isTuesdayOn = true, isWednesdayOn = true, isThursdayOn = true, isfridayOn = true, isSaturdayOn = true, isSnoozeZapOn = false;
    @BindView(R.id.zap_settings_layout)
    RelativeLayout zapLayout;
    @BindView(R.id.beep_settings_layout)
    RelativeLayout beepLayout;
    @BindView(R.id.vib_settings_layout)
    RelativeLayout vibLayout;
    @BindView(R.id.controllers)
    LinearLayout controllersLayout;
    @BindView(R.id.tutorial_tour)
    TutorialView tutorialView;
    /**
     * isStimuliStrengthIsVisible tracks whether controllersLayout is shown so the type listener
     * can toggle it; isFromSleep comes from the IS_FROM_SLEEP extra and picks the background and
     * the analytics event names.
     */
    boolean isStimuliStrengthIsVisible, isFromSleep;
    public static final String IS_FROM_SLEEP = "fromSleep";
    @BindView(R.id.multiZapDescription)
    LatoRegularTextView multiZapDescription;
    @BindView(R.id.snoozeLockLayout)
    RelativeLayout snoozeLockLayout;
    @BindView(R.id.snoozeZapLayout)
    RelativeLayout snoozeZapLayout;
    @BindView(R.id.snoozeLockCountLayout)
    RelativeLayout snoozeLockCountLayout;
    @BindView(R.id.windowIntervalLayout)
    RelativeLayout windowIntervalLayout;
    @BindView(R.id.zapCountLayout)
    RelativeLayout zapCountLayout;
    @BindView(R.id.snoozeLockCountText)
    LatoRegularTextView snoozeLockCountText;
    @BindView(R.id.repeat_checkbox)
    CheckBox repeatCheckBox;
    /**
     * Alarm being edited; a blank Alarm(false) until onCreate finds the stored one with a matching
     * id. In edit mode saveSettings replaces it with a freshly built copy.
     */
    Alarm currentAlarm = new Alarm(false);
    TutorialTour tour = TutorialTour.getInstance(ALARM_ACTIVITY_TUTORIAL);
    boolean isZapOn = false;
    boolean isMultiZapAvaialble = false;
    public static final String ALARM_ACTIVITY_TUTORIAL = "alarm_activity_tutorial";
    /**
     * Total number of stored alarms, enabled or not, at which adding a new one is refused.
     */
    public static final int ALARM_LIMIT = 49;
    public static final int ALARM_LIMIT_LANRAREX2 = 1;
    /**
     * Stimulus type codes stored in the alarm and in preferences; setTypesAlpha, setTypeText,
     * setRadioButtons and the type listener all switch on them.
     */
    public static final int ALARM_TYPE_VIB = 0,
            ALARM_TYPE_BEEP = 1,
            ALARM_TYPE_ZAP = 2,
            ALARM_TYPE_MEDIUM = 3,
            ALARM_TYPE_NOISY = 4,
            ALARM_TYPE_FULL = 5,
            ALARM_TYPE_VIB_BEEP = 6;
    /**
     * Version compared with the stored firmware version to decide, when checkIfDeviceIsLanrarexS()
     * is true, whether the multi-alarm save path, the day picker and the loaded window interval
     * are used.
     */
    public static final String MULTI_ALARM_FIRMWARE_VERSION = "5.0.3";

    /**
     * Builds the screen in a fixed order: views are bound before anything touches them, setValues
     * runs before setSeekBars so the bars start at the loaded strengths, and setDays runs before
     * the day listener is attached. The snooze zap switch is restored with its listener detached,
     * firmware comparisons then hide rows the stored version does not pass, and finally the
     * activity registers for connection callbacks and asks for the current state so isConnected
     * gets filled in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Utilities.changeLanguageToEnglish runs before setContentView, so the layout is inflated
        // after the language change.
        getSupportActionBar().hide();
        Utilities.changeLanguageToEnglish(this);
        setContentView(R.layout.activity_alarm_settings);
        ButterKnife.bind(this);
        Linkify.addLinks(qrText, Linkify.ALL);
        // The window interval row is shown only when checkIfDeviceIsLanrarexS() is true.
        if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()){
          windowIntervalLayout.setVisibility(View.VISIBLE);
        }else windowIntervalLayout.setVisibility(View.GONE);

        // The main picker follows the system 12/24-hour setting; in 12-hour mode it keeps its
        // default.
        if (DateFormat.is24HourFormat(this)){
            timePicker.setIs24HourView(true);
        }
        Intent intent = getIntent();
        if(intent!=null){
            isFromSleep = intent.getBooleanExtra(IS_FROM_SLEEP,false);
            // Coming from sleep mode changes only the background here and the analytics event
            // names in saveSettings.
            if(isFromSleep){
                mainLayout.setBackground(getResources().getDrawable(R.drawable.sleep_mode_background));
            }else mainLayout.setBackground(getResources().getDrawable(R.drawable.habit_blurred_bg));
        }
        // In edit mode the alarm is found by id among all stored alarms. If no id matches,
        // currentAlarm stays the blank Alarm while isEditAlarm is true, so setValues reads the
        // blank alarm's values.
        if (intent != null && intent.hasExtra("edit-alarm-index")) {
            id = intent.getIntExtra("edit-alarm-index", 5000);
            isEditAlarm = true;
            List<Alarm> alarms = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);
            for (int i = 0; i < alarms.size(); i++
            ) {
                if (id == alarms.get(i).getId()) {
                    currentAlarm = alarms.get(i);
                    break;
                }
            }
        }
        dontWorryText.setVisibility(View.GONE);
        setValues();
        setSeekBars();
        setDays();
        //setListeners
        View.OnClickListener minusListener = new View.OnClickListener() {
            // Shared by the three minus icons: lowers the vibration, beep or zap strength by 10,
            // with zap as the fallback for any other id. A value of 10 or less is left alone, so
            // 20 becomes 10 and 10 stays 10. Only the field and its percent label change here.
            @Override
            public void onClick(View view) {
                TextView tempText;
                int tempInt;
                if (view.getId() == R.id.vib_settings_minus) {
                    tempText = vibPercentText;
                    tempInt = vibrateValue;
                } else if (view.getId() == R.id.beep_settings_minus) {
                    tempText = beepPercentText;
                    tempInt = beepValue;
                } else {
                    tempText = shockPercentText;
                    tempInt = shockValue;
                }
                if (tempInt <= 10) {
                    return;
                }
                tempInt = tempInt - 10;
                tempText.setText(tempInt + "%");
                if (view.getId() == R.id.vib_settings_minus) {
                    vibrateValue = tempInt;
                } else if (view.getId() == R.id.beep_settings_minus) {
                    beepValue = tempInt;
                } else {
                    shockValue = tempInt;
                }
            }
        };
        // Counterpart of the minus listener: adds 10 unless the value is already 100 or more, so
        // 90 becomes 100 and 100 stays. The zap fields are the fallback for any view id other than
        // the vibration and beep icons.
        View.OnClickListener plusListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView tempText;
                int tempInt;
                if (view.getId() == R.id.vib_settings_plus) {
                    tempText = vibPercentText;
                    tempInt = vibrateValue;
                } else if (view.getId() == R.id.beep_settings_plus) {
                    tempText = beepPercentText;
                    tempInt = beepValue;
                } else {
                    tempText = shockPercentText;
                    tempInt = shockValue;
                }
                if (tempInt >= 100) {
                    return;
                }
                tempInt = tempInt + 10;
                tempText.setText(tempInt + "%");
                if (view.getId() == R.id.vib_settings_plus) {
                    vibrateValue = tempInt;
                } else if (view.getId() == R.id.beep_settings_plus) {
                    beepValue = tempInt;
                } else {
                    shockValue = tempInt;
                }
            }
        };
        shockMinus.setOnClickListener(minusListener);
        beepMinus.setOnClickListener(minusListener);
        vibMinus.setOnClickListener(minusListener);
        shockPlus.setOnClickListener(plusListener);
        beepPlus.setOnClickListener(plusListener);
        vibPlus.setOnClickListener(plusListener);

        // Toggles one day circle. The current flag picks the new look (filled with dark text when
        // turning on, outlined when turning off), then the new flag is written to its field and
        // saved through Utilities at once, so the toggle persists even if the user later cancels.
        // Saturday is the fallback for any unmatched id.
        View.OnClickListener dayListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Button btn;
                boolean globalVariable;
                boolean changeToOn = false;
                if (view.getId() == R.id.sunday) {
                    btn = sundayText;
                    globalVariable = isSundayOn;
                } else if (view.getId() == R.id.monday) {
                    btn = mondayText;
                    globalVariable = isMondayOn;
                } else if (view.getId() == R.id.tuesday) {
                    btn = tuesdayText;
                    globalVariable = isTuesdayOn;
                } else if (view.getId() == R.id.wednesday) {
                    btn = wednesdayText;
                    globalVariable = isWednesdayOn;
                } else if (view.getId() == R.id.thursday) {
                    btn = thursdayText;
                    globalVariable = isThursdayOn;
                } else if (view.getId() == R.id.friday) {
                    btn = fridayText;
                    globalVariable = isfridayOn;
                } else {
                    btn = saturdayText;
                    globalVariable = isSaturdayOn;
                }

                if (globalVariable) {
                    changeToOn = false;
                    btn.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    btn.setTextColor(getResources().getColor(R.color.white_90_alpha));
                } else {
                    changeToOn = true;
                    btn.setBackgroundResource(R.drawable.circle_border_white_filled);
                    btn.setTextColor(getResources().getColor(R.color.new_black));
                }
                if (view.getId() == R.id.sunday) {
                    isSundayOn = changeToOn;
                    Utilities.saveIsSundayOn(AlarmSettingsActivity.this,isSundayOn);

                } else if (view.getId() == R.id.monday) {
                    isMondayOn = changeToOn;
                    Utilities.saveIsMondayOn(AlarmSettingsActivity.this,isMondayOn);
                } else if (view.getId() == R.id.tuesday) {
                    isTuesdayOn = changeToOn;
                    Utilities.saveIsTuesdayOn(AlarmSettingsActivity.this,isTuesdayOn);
                } else if (view.getId() == R.id.wednesday) {
                    isWednesdayOn = changeToOn;
                    Utilities.saveIsWednesdayOn(AlarmSettingsActivity.this,isWednesdayOn);
                } else if (view.getId() == R.id.thursday) {
                    isThursdayOn = changeToOn;
                    Utilities.saveIsThursdayOn(AlarmSettingsActivity.this,isThursdayOn);
                } else if (view.getId() == R.id.friday) {
                    isfridayOn = changeToOn;
                    Utilities.saveIsFridayOn(AlarmSettingsActivity.this,isfridayOn);
                } else {
                    isSaturdayOn = changeToOn;
                    Utilities.saveIsSaturdayOn(AlarmSettingsActivity.this,isSaturdayOn);
                }
                // The summary is rebuilt from all seven flags, not only the one changed, so the
                // text always matches the full set.
                int repeatDays = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

                String days = AlarmUtils.getDaysFromIntValue(repeatDays,AlarmSettingsActivity.this);
                daysText.setText("" + days);
                // With every day off the alarm is one-time, so the day summary is replaced by the
                // today or tomorrow text for the chosen time.
                if(!checkIfIsRepeatingAlarm()){
                    checkIfAlarmIsTodayOrTomm();
                }

            }
        };

        sundayText.setOnClickListener(dayListener);
        mondayText.setOnClickListener(dayListener);
        tuesdayText.setOnClickListener(dayListener);
        wednesdayText.setOnClickListener(dayListener);
        thursdayText.setOnClickListener(dayListener);
        fridayText.setOnClickListener(dayListener);
        saturdayText.setOnClickListener(dayListener);
        setTypeListeners();

        // The listener is removed so restoring the switch does not run onCheckedChanged, which
        // would clear the snooze lock and QR switches.
        ZapOnSnooze.setOnCheckedChangeListener(null);
        boolean isSnoozeOn;
        // Edit mode takes snooze zap from the stored alarm; a new alarm takes the value last saved
        // by Utilities.saveIsZapSnoozeOn in saveSettings.
        if (isEditAlarm) {
            isSnoozeOn = currentAlarm.getIsSnoozeZapOn() == 1 ? true : false;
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
            isSnoozeOn = Utilities.getIsZapSnoozeOn(this);
        }
        if (isSnoozeOn) {
            isSnoozeZapOn = true;
            ZapOnSnooze.setChecked(true);
            showHideZapSnoozeZapLayouts();
            isZapOn = true;
            zapLayout.setAlpha(1.0f);
        } else {
            isSnoozeZapOn = false;
            ZapOnSnooze.setChecked(false);
            showHideZapSnoozeZapLayouts();
        }
        // Reattached only after the restore, so later taps by the user do run the exclusion logic
        // in onCheckedChanged.
        ZapOnSnooze.setOnCheckedChangeListener(this);

        // for lanrarex_S only
        if (ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
            // Each option row is shown only when the stored firmware version passes the comparison
            // against its own version string: snooze lock count, snooze zap (the whole row is
            // hidden on failing "5.2.48", otherwise only its strength text and edit link), snooze
            // lock and QR code. These rows keep their layout visibility when
            // checkIfDeviceIsLanrarexS() is false.
            if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this),"5.6.175")){
                snoozeLockCountLayout.setVisibility(View.VISIBLE);
            }else snoozeLockCountLayout.setVisibility(View.GONE);
            snoozeLockLayout.setVisibility(View.GONE);
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.2.48") == false) {
                //old lanrarex
                snoozeZapLayout.setVisibility(View.GONE);

            }else{
                snoozeZapStrengthText.setVisibility(View.GONE);
                editSnoozeZap.setVisibility(View.GONE);
            }
            if (Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this),"5.4.73")) {
                //lanrarex with app switch
                snoozeLockLayout.setVisibility(View.VISIBLE);

            } else {
                snoozeLockLayout.setVisibility(View.GONE);

            }
            if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this), "5.6.13")){
                QRCodeLayout.setVisibility(View.VISIBLE);
            }else{
                QRCodeLayout.setVisibility(View.GONE);
            }

        }
        // Registering first lets the reply to requestState reach onServiceStateChanged; onDestroy
        // removes the registration.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();

    }

    /**
     * Decides whether a one-time alarm at hours:minutes would ring today or tomorrow by building a
     * Calendar for today at that time and comparing it with now. Example: at 14:30 an alarm for
     * 09:00 is earlier, so the tomorrow text is shown, while 16:00 would show today. Only hour and
     * minute are set, so seconds and milliseconds come from the current clock.
     */
    private void checkIfAlarmIsTodayOrTomm() {
        Calendar alarmCal = Calendar.getInstance();
        // In 24-hour mode HOUR_OF_DAY takes the field directly; otherwise the hour is split into
        // HOUR and AM_PM below.
        if(DateFormat.is24HourFormat(this)){
            Log.i(TAG, "in 24 hour time format");
            alarmCal.set(Calendar.HOUR_OF_DAY,hours);
        }else {
            Log.i(TAG, "in not 24 hour time format");
            int hourIn24hrs = hours;
            int hours = 0;
            int AM_PM = 0;
            // Converts the 24-hour field to 12-hour form for Calendar.HOUR and AM_PM. Example: 15
            // becomes HOUR 3 with AM_PM 1, and 0 becomes HOUR 0 with AM_PM 0. The local hours
            // shadows the field from here to the end of the block.
            if (hourIn24hrs >= 12) {
                AM_PM = 1;

                if(hourIn24hrs >= 13 && hourIn24hrs<24){ // for 13, 14, 15, 16,...23
                    hours = hourIn24hrs-12;
                }else{ //for 12
                    hours = 0;
                }
            } else {
                AM_PM = 0;
                if (hourIn24hrs == 0) {
                    hourIn24hrs = 0;
                }
                hours = hourIn24hrs;
            }
            Log.i(TAG, "converted hours are " + hours + " AM_PM " + AM_PM);

            alarmCal.set(Calendar.HOUR,hours);
            alarmCal.set(Calendar.AM_PM,AM_PM);
        }
        alarmCal.set(Calendar.MINUTE, minutes);

        Calendar nowCal =Calendar.getInstance();

        Log.i(TAG, "now is " + Utilities.getDateTimeInHumanReadableFormat(nowCal.getTimeInMillis()) + "  alram " + Utilities.getDateTimeInHumanReadableFormat(alarmCal.getTimeInMillis()));
        // A time equal to now counts as already passed and gives the tomorrow text.
        if(nowCal.getTimeInMillis() < alarmCal.getTimeInMillis()){
            daysText.setText(R.string.one_time_today);
        }else {
            daysText.setText(R.string.one_time_tomm);
        }

    }

    /**
     * Wires the seven type rows to one listener and makes the snooze zap edit link reveal its
     * strength bar. Each type click sets typeNumber, updates the summary text and highlights,
     * toggles the strength panel, and then recomputes which snooze zap and zap count rows apply.
     */
    private void setTypeListeners() {
        View.OnClickListener typeListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.mediumType_) {
                    typeNumber = ALARM_TYPE_MEDIUM;
                } else if (view.getId() == R.id.easyType_) {
                    typeNumber = ALARM_TYPE_NOISY;
                } else if (view.getId() == R.id.fullType_) {
                    typeNumber = ALARM_TYPE_FULL;
                } else if (view.getId() == R.id.vibType_) {
                    typeNumber = ALARM_TYPE_VIB;
                } else if (view.getId() == R.id.beepType_) {
                    typeNumber = ALARM_TYPE_BEEP;
                } else if (view.getId() == R.id.zapType_) {
                    typeNumber = ALARM_TYPE_ZAP;
                } else if (view.getId() == R.id.vibBeepType_) {
                    typeNumber = ALARM_TYPE_VIB_BEEP;
                } else {
                    typeNumber = ALARM_TYPE_FULL;
                }

                stimuliText.setText(setTypeText(typeNumber));

                setTypesAlpha();
                // Clicking the same type again toggles the strength panel, and a different type
                // opens it when hidden. A different type while the panel is already open matches
                // no branch, so the panel stays open.
                if (lastSelectedTypeNumber == typeNumber && isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(false);

                } else if (lastSelectedTypeNumber == typeNumber && !isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(true);
                } else if (lastSelectedTypeNumber != typeNumber && !isStimuliStrengthIsVisible) {
                    showHideStimuliLayout(true);
                }
                // Recorded only after the comparison, so the next click can tell a repeat from a
                // change.
                lastSelectedTypeNumber = typeNumber;

                showHideZapSnoozeZapLayouts();
            }
        };
        mediumtype.setOnClickListener(typeListener);
        fullType.setOnClickListener(typeListener);
        easyType.setOnClickListener(typeListener);
        beepType.setOnClickListener(typeListener);
        vibType.setOnClickListener(typeListener);
        zapType.setOnClickListener(typeListener);
        vibBeepType.setOnClickListener(typeListener);
        editSnoozeZap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zapSnoozeZapLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Types without zap (vibration only or beep only) offer a separate snooze zap strength, shown
     * only when checkIfDeviceIsLanrarexS() is false, and have no zap count row. Every other type
     * hides the snooze zap strength controls and bar and shows the zap count row. Called after any
     * change to the type or to the snooze zap switch.
     */
    void showHideZapSnoozeZapLayouts() {
        Log.i(TAG, "number type " + typeNumber + "  za on snooze " + ZapOnSnooze.isChecked());
        if (typeNumber == ALARM_TYPE_VIB || typeNumber == ALARM_TYPE_BEEP) {
            if(!ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()) {
                editSnoozeZap.setVisibility(View.VISIBLE);
                snoozeZapStrengthText.setVisibility(View.VISIBLE);

            }else {
                editSnoozeZap.setVisibility(View.GONE);
                snoozeZapStrengthText.setVisibility(View.GONE);

            }
            zapCountLayout.setVisibility(View.GONE);

        } else {
            editSnoozeZap.setVisibility(View.GONE);
            snoozeZapStrengthText.setVisibility(View.GONE);
            zapSnoozeZapLayout.setVisibility(View.GONE);
            zapCountLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows or hides the stimulus strength panel with a fade and records the result in
     * isStimuliStrengthIsVisible. On show the view becomes visible at once so the fade-in can be
     * seen; on hide it is set GONE only in onAnimationEnd, so the fade-out plays before the view
     * disappears.
     */
    void showHideStimuliLayout(boolean isVisible) {
        if (isVisible) {
            isStimuliStrengthIsVisible = true;
            Animation animation = AnimationUtils.loadAnimation(AlarmSettingsActivity.this, R.anim.fade_in);
            controllersLayout.startAnimation(animation);
            controllersLayout.setVisibility(View.VISIBLE);

        } else {
            isStimuliStrengthIsVisible = false;
            Animation animation = AnimationUtils.loadAnimation(AlarmSettingsActivity.this, R.anim.fade_out_short);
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
     * Highlights the chosen type row at full alpha, dims the other six to half, and shows only the
     * strength rows the type uses: vibration for VIB, beep for BEEP, vibration and beep for
     * VIB_BEEP, zap for ZAP, vibration and zap for MEDIUM, beep and zap for NOISY, and all three
     * for FULL. A typeNumber outside these seven leaves every view as it was.
     */
    void setTypesAlpha() {
        Log.i(TAG, "type number is " + typeNumber);
        switch (typeNumber) {
            case ALARM_TYPE_VIB:
                vibType.setAlpha(1.0f);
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
                beepType.setAlpha(1.0f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.GONE);
                break;
            case ALARM_TYPE_VIB_BEEP:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(1.0f);
                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.GONE);
                break;
            case ALARM_TYPE_ZAP:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(1.0f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.GONE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_FULL:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(1.0f);
                vibBeepType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.VISIBLE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;
            case ALARM_TYPE_MEDIUM:
                vibType.setAlpha(0.5f);
                beepType.setAlpha(0.5f);
                zapType.setAlpha(0.5f);
                easyType.setAlpha(0.5f);
                mediumtype.setAlpha(1.0f);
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
                easyType.setAlpha(1.0f);
                mediumtype.setAlpha(0.5f);
                fullType.setAlpha(0.5f);
                vibBeepType.setAlpha(0.5f);
                vibLayoutStimuli.setVisibility(View.GONE);
                beepLayoutStimuli.setVisibility(View.VISIBLE);
                zapLayoutStimuli.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Starting positions are set from the loaded fields before any listener is attached, so these
     * setProgress calls raise no callbacks and cannot overwrite the fields. The zap bar and the
     * snooze zap bar both start from shockValue.
     */
    private void setSeekBars() {
        vibSeekBar.setProgress(vibrateValue);
        beepSeekBar.setProgress(beepValue);
        zapSeekBar.setProgress(shockValue);
        WISeekbar.setProgress(windowInterval);
        zapSnoozeZapSeekbar.setProgress(shockValue);
        // Window interval bar: progress below 15 is pushed back to 15, which calls this listener
        // again with 15. Other values are floored to a multiple of 5, so 37 shows "35 sec" and
        // stores 35, while the bar itself stays at 37.
        WISeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress " + i);
                if (i < 15) {
                    seekBar.setProgress(15);
                    WIValue.setText("15 sec");
                    windowInterval = 15;
                } else {

                    int quotient = i / 5;
                    quotient = quotient * 5;
                    WIValue.setText(quotient + " sec");
                    windowInterval = quotient;
                    Log.i(TAG,"window interval is in change listner is "+windowInterval);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Vibration bar: progress below 10 snaps to 10; otherwise it is floored to tens, so 47
        // gives 40. Every summary label that includes vibration is then rebuilt from the current
        // three strengths.
        vibSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress " + i);
                if (i < 10) {
                    seekBar.setProgress(10);
                    vibPercentText.setText("10%");
                    vibrateValue = 10;
                } else {

                    int temp = i / 10;
                    temp = temp * 10;
                    vibPercentText.setText(temp + "%");
                    vibrateValue = temp;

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
        // Same floor and rounding for beep, so 83 gives 80, followed by a refresh of every summary
        // label that includes beep.
        beepSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Log.i(TAG, "progress " + i);
                if (i < 10) {
                    seekBar.setProgress(10);
                    beepPercentText.setText("10%");
                    beepValue = 10;
                } else {

                    int temp = i / 10;
                    temp = temp * 10;
                    beepPercentText.setText(temp + "%");
                    beepValue = temp;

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
     * Main zap bar listener. It applies the floor of 10 and the rounding to tens (66 gives 60),
     * writes shockValue, the three zap percent labels and every summary label, then copies the
     * position to the snooze zap bar. That bar's listener is removed during the copy so the two
     * listeners do not call each other back and forth.
     */
    SeekBar.OnSeekBarChangeListener zapSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            Log.i(TAG, "progress " + i);
            if (i <= 10) {
                seekBar.setProgress(10);
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            } else {
                int temp = i / 10;
                temp = temp * 10;
                shockPercentText.setText(temp + "%");
                snoozeZapStrengthText.setText(temp + "%");
                zapSnoozeZapPercentage.setText(temp+"%");
                shockValue = temp;
                i = temp;

            }
            zapTypeText.setText(shockValue + "%");
            easyTypeText.setText(beepValue + "% - " + shockValue + "%");
            mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
            vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
            fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
            zapSnoozeZapSeekbar.setOnSeekBarChangeListener(null);
            zapSnoozeZapSeekbar.setProgress(i);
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
     * Twin of zapSeekBarListener for the snooze zap bar: both bars drive the same shockValue and
     * labels, and each copies its position to the other with the other's listener detached for the
     * copy.
     */
    SeekBar.OnSeekBarChangeListener zapSnoozeZapSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            Log.i(TAG, "progress " + i);
            if (i <= 10) {
                seekBar.setProgress(10);
                shockPercentText.setText("10%");
                snoozeZapStrengthText.setText("10%");
                zapSnoozeZapPercentage.setText("10%");
                shockValue = 10;
            } else {
                int temp = i / 10;
                temp = temp * 10;
                shockPercentText.setText(temp + "%");
                snoozeZapStrengthText.setText(temp + "%");
                zapSnoozeZapPercentage.setText(temp+"%");
                shockValue = temp;
                i = temp;

            }
            zapTypeText.setText(shockValue + "%");
            easyTypeText.setText(beepValue + "% - " + shockValue + "%");
            mediumTypeText.setText(vibrateValue + "% - " + shockValue + "%");
            vibBeepTypeText.setText(vibrateValue + "% - " + beepValue + "%");
            fullTypeText.setText(vibrateValue + "% - " + beepValue + "% - " + shockValue + "%");
            zapSeekBar.setOnSeekBarChangeListener(null);
            zapSeekBar.setProgress(i);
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
     * Opens the day picker unless checkIfDeviceIsLanrarexS() is true and the stored firmware fails
     * the MULTI_ALARM_FIRMWARE_VERSION comparison, in which case the click does nothing.
     */
    @OnClick(R.id.days_layout)
    void showDaysLayout() {
        if(!ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()){
            daysLayout.setVisibility(View.VISIBLE);
        }else if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this),MULTI_ALARM_FIRMWARE_VERSION)){
            daysLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Restores the repeat checkbox and day flags, then attaches the checkbox listener last so that
     * restoring the checkbox fires nothing. Edit mode decodes the stored bitmask, while a new
     * alarm uses the day flags last saved through Utilities. Both paths rebuild the days text, and
     * the new-alarm path swaps in the today or tomorrow text when no day is on.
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
            // The bitmask is written as an 8-digit binary string padded with zeros, so index 0 is
            // the 128 bit and is skipped, index 1 is Sunday and index 7, the 1 bit, is Saturday.
            // Example: 65 gives "01000001", turning on only Sunday and Saturday. A value above 255
            // gives more than 8 digits, the loop is skipped, and the flags keep their current
            // values.
            String s = String.format("%8s",
                    Integer.toBinaryString(currentAlarm.getRepeatingDays())).replace(' ',
                    '0');

            if (s.length() == 8) {
                for (int i = 0; i < s.length(); i++) {
                    Character a = s.charAt(i);
                    if (i == 1) {

                        if (a == '1') {
                            isSundayOn = true;
                        } else isSundayOn = false;
                    } else if (i == 2) {
                        if (a == '1') {
                            isMondayOn = true;
                        } else isMondayOn = false;
                    } else if (i == 3) {
                        if (a == '1') {
                            isTuesdayOn = true;
                        } else isTuesdayOn = false;
                    } else if (i == 4) {
                        if (a == '1') {
                            isWednesdayOn = true;
                        } else isWednesdayOn = false;
                    } else if (i == 5) {
                        if (a == '1') {
                            isThursdayOn = true;
                        } else isThursdayOn = false;
                    } else if (i == 6) {
                        if (a == '1') {
                            isfridayOn = true;
                        } else isfridayOn = false;
                    } else if (i == 7) {
                        if (a == '1') {
                            isSaturdayOn = true;
                        } else isSaturdayOn = false;
                    }
                }
            }
            int repeatDays = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

            String days = AlarmUtils.getDaysFromIntValue(repeatDays,this);
            daysText.setText("" + days);
        } else {
            repeatCheckBox.setChecked(false);
            isMondayOn = Utilities.getIsMondayOn(this);
            isSundayOn = Utilities.getIsSundayOn(this);
            isTuesdayOn = Utilities.getIsTuesdayOn(this);
            isWednesdayOn = Utilities.getIsWednesdayOn(this);
            isThursdayOn = Utilities.getIsThursdayOn(this);
            isfridayOn = Utilities.getIsFridayOn(this);
            isSaturdayOn = Utilities.getIsSaturdayOn(this);
            Log.i("TEST", "sundays " + isSundayOn + " monday " + isMondayOn + " tue " + isTuesdayOn + " wed " + isWednesdayOn + " thu " + isThursdayOn + " fri " + isfridayOn + " sat " + isSaturdayOn);
            int repeatDays = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

            String days = AlarmUtils.getDaysFromIntValue(repeatDays,this);
            daysText.setText("" + days);
            if(!checkIfIsRepeatingAlarm()){
                checkIfAlarmIsTodayOrTomm();
            }

        }
        setDaysTextColorAccordingly();
        // Checking repeat opens the day picker and turns on and saves all seven days; unchecking
        // only hides the picker and leaves the flags unchanged.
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
                        Utilities.saveIsSundayOn(AlarmSettingsActivity.this,isSundayOn);
                        Utilities.saveIsMondayOn(AlarmSettingsActivity.this,isMondayOn);
                        Utilities.saveIsTuesdayOn(AlarmSettingsActivity.this,isTuesdayOn);
                        Utilities.saveIsWednesdayOn(AlarmSettingsActivity.this,isWednesdayOn);
                        Utilities.saveIsThursdayOn(AlarmSettingsActivity.this,isThursdayOn);
                        Utilities.saveIsFridayOn(AlarmSettingsActivity.this,isfridayOn);
                        Utilities.saveIsSaturdayOn(AlarmSettingsActivity.this,isSaturdayOn);
                }else {
                    daysLayout.setVisibility(View.GONE);
                }

            }
        });

    }

    /**
     * Repaints all seven day circles from their flags: filled with dark text when on, outlined
     * with light text when off. Used where several flags change at once, while the day listener
     * paints only the circle clicked.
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
     * Returns true if any day of the week is selected.
     */
    private boolean checkIfIsRepeatingAlarm() {
        return (isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn);
    }

    /**
     * Loads the starting values into fields and views: from currentAlarm in edit mode, otherwise
     * from the Utilities preferences and the current clock. The time picker and switch listeners
     * are attached only after the values are set, so loading triggers none of them.
     */
    public void setValues() {
        int shockPercent = 50, beepPercent = 50, vibPercentValue = 50;

        // The strength panel starts hidden, matching the false default of
        // isStimuliStrengthIsVisible.
        controllersLayout.setVisibility(View.GONE);
        if (isEditAlarm) {
            windowInterval = currentAlarm.getWindowInterval();
            windowTime = currentAlarm.getWindowTime();
            Log.i(TAG,"window interval is "+windowInterval);
            typeNumber = currentAlarm.getStimuliType();
            beepPercent = currentAlarm.getBeepStrength();
            shockPercent = currentAlarm.getZapStrength();
            vibPercentValue = currentAlarm.getVibStrength();
            Log.i(TAG, "vib value " + vibPercentValue);
            Log.i(TAG, "beep value " + beepPercent);
            zapNumber = currentAlarm.getZapCount();
            snoozeLockCount = currentAlarm.getSnoozeLockCount();
            hours = currentAlarm.getHours();
            minutes = currentAlarm.getMints();
            alarmTitle.setText(""+currentAlarm.getTitle());
            // Places the cursor at the end of the loaded title.
            alarmTitle.setSelection(alarmTitle.getText().toString().length(),alarmTitle.getText().toString().length());
            // Switch listeners are removed so setting their checked state here does not run
            // onCheckedChanged; they are put back near the end of this method.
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
            // A new alarm starts from the settings last saved by saveSettings and from the current
            // time of day; windowInterval keeps its field value here.
            typeNumber = Utilities.getAlarmTypeNumber(this);
            beepPercent = Utilities.getBeepValue(this);
            shockPercent = Utilities.getZapValue(this);
            vibPercentValue = Utilities.getVibValue(this);
            zapNumber = Utilities.getZapCountNumber(this);
            hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            minutes = Calendar.getInstance().get(Calendar.MINUTE);

        }
        WIValue.setText(windowInterval + " sec");
        stimuliText.setText(setTypeText(typeNumber));
        Log.i(TAG, "hour found  " + hours +" mins found "+minutes);
        if (Build.VERSION.SDK_INT >= 23) {
            timePicker.setHour(hours);
            timePicker.setMinute(minutes);
        } else {
            timePicker.setCurrentHour(hours);
            timePicker.setCurrentMinute(minutes);
        }

        // Keeps hours and minutes in step with the main picker and refreshes the today or tomorrow
        // text for one-time alarms. getHour and getMinute exist from API level 23; earlier levels
        // use getCurrentHour and getCurrentMinute.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                Log.i(TAG, "on time change");
                if (Build.VERSION.SDK_INT >= 23) {
                    hours = view.getHour();
                    minutes = view.getMinute();
                } else {
                    hours = view.getCurrentHour();
                    minutes = view.getCurrentMinute();
                }
                Log.i(TAG, "hour is " + hours + " min is " + minutes);
                if(!checkIfIsRepeatingAlarm()){
                    checkIfAlarmIsTodayOrTomm();
                }
            }
        });

        setRadioButtons(typeNumber);

        // The first two parts returned by Utilities.getTimeFormat are joined with a space for the
        // time field.
        ArrayList<String> timeFormat = Utilities.getTimeFormat(hours, minutes, this);

        timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));

        // A stored strength of zero leaves the field at its default of 50 and shows 50%; any other
        // stored value is taken as it is. The same rule holds for zap and vibration below.
        if (beepPercent == 0) {
            beepPercentText.setText("50%");
        } else {
            beepValue = beepPercent;
            beepPercentText.setText(beepValue + "%");
        }
        if (shockPercent == 0) {
            shockPercentText.setText("50%");
            snoozeZapStrengthText.setText("50%");
            zapSnoozeZapPercentage.setText("50%");
        } else {
            shockValue = shockPercent;
            shockPercentText.setText(shockValue + "%");
            snoozeZapStrengthText.setText(shockValue + "%");
            zapSnoozeZapPercentage.setText(shockValue+"%");
        }
        if (vibPercentValue == 0) {
            vibPercentText.setText("50%");
        } else {
            Log.i("settings", "not in default vib");
            vibrateValue = vibPercentValue;
            vibPercentText.setText((vibrateValue) + "%");
        }
        zapNumText.setText(zapNumber + " zaps");
        snoozeLockCountText.setText(""+snoozeLockCount);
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

        // Types without zap hide the zap count row.
        if(typeNumber== ALARM_TYPE_VIB || typeNumber == ALARM_TYPE_BEEP){
            zapCountLayout.setVisibility(View.GONE);
        }else zapCountLayout.setVisibility(View.VISIBLE);

        // When checkIfDeviceIsLanrarexS() is true and the stored firmware fails the multi-alarm
        // comparison, windowInterval is fixed at 180 whatever was loaded or shown on WIValue
        // above. windowTime is then set to 30 in every case, replacing any loaded value.
        if(ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS()){
            if(Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this),MULTI_ALARM_FIRMWARE_VERSION)){

            }else {
                windowInterval = 180;
            }
        }
        windowTime = 30;


    }


    /**
     * The second save button runs the same save as save_settings.
     */
    @OnClick(R.id.save_settings2)
    public void saveSettings2() {
        saveSettings();
    }

    /**
     * Saves from either save button. The picker is read again because it is the authoritative
     * time. The flow splits on three cases: editing versus adding, whether
     * checkIfDeviceIsLanrarexS() is true, and whether the firmware passes the
     * MULTI_ALARM_FIRMWARE_VERSION check. The activity is not finished here.
     * progressBarIndicator(false) closes it once the save completes.
     */
    @OnClick(R.id.save_settings)
    public void saveSettings() {

        if (Build.VERSION.SDK_INT >= 23) {
            hours = timePicker.getHour();
            minutes = timePicker.getMinute();
        } else {
            hours = timePicker.getCurrentHour();
            minutes = timePicker.getCurrentMinute();
        }
        Log.i(TAG, "hour minute is "+ hours+":"+minutes);
        // Set when any stored alarm shares the hour and minute. Edit mode ignores it, so editing
        // an alarm without changing its time still saves.
        boolean isSameTimeAlarm = false;
        boolean isLanrarexS = ServiceCallbackRegistrar.getInstance().checkIfDeviceIsLanrarexS();
        boolean isFirmwareUpdated = false;
        if(isLanrarexS){
            isFirmwareUpdated = Utilities.compareFirmwareVersionsForLanrarex2(Utilities.getFirmwareVersion(this),MULTI_ALARM_FIRMWARE_VERSION);
        }

        // Read once and used both for the duplicate time check and for the ALARM_LIMIT count.
        List<Alarm> alarms = DatabaseEditor.getInstance(this).getAlarms(Alarm.BasicType.ALL);
        for(int i=0;i<alarms.size();i++){
            if(hours == alarms.get(i).getHours() && minutes == alarms.get(i).getMints()){
                isSameTimeAlarm = true;
            }
        }

        // Editing cancels the old notification before rebuilding the alarm and schedules the
        // rebuilt one. Without checkIfDeviceIsLanrarexS() the row is updated and saveAlarm(true,
        // false) is sent; with it and passing firmware, the row is updated and all enabled alarms
        // are sent in time order. With failing firmware the database work is left to the block at
        // the end of this method.
        if (isEditAlarm) {
            Log.i(TAG, "in edit, going to update alarm");
            ReminderUtilities.cancelOneNotification(this.currentAlarm,this);
            this.currentAlarm = getCurrentAlarm();
            ReminderUtilities.scheduleOneTimeNotification(this.currentAlarm,this);

            if(!isLanrarexS) {
                DatabaseEditor.getInstance(this).updateAlarm(id, this.currentAlarm);
                ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
            }else if(isFirmwareUpdated){
                DatabaseEditor.getInstance(this).updateAlarm(id, this.currentAlarm);
                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(getEnabledAlarmsForLanrarex2(this));
            }

            String event_name;
            if (isFromSleep){
                event_name = "Home_Sleep_Sleep_AddAnAlarm_EditOldAlarm";
            }else event_name = "Clock_Alarm_AddAnAlarm_EditOldAlarm";

            // The analytics bundle describes the edited alarm; datetime_set is the date
            // getDateOfAlarm works out for it.
            Bundle b = new Bundle();
            b.putString("datetime_set",Utilities.getStringForServerDateFormatWithSpaces(getDateOfAlarm(this.currentAlarm).getTimeInMillis()));
            b.putString("alarm_name",alarmTitle.getText().toString());
            b.putString("repeat_settings",BedTimeReminderDialog.getDaysForAnalytics(isSundayOn,isMondayOn,isTuesdayOn,isWednesdayOn,isThursdayOn,isfridayOn,isSaturdayOn));
            b.putString("stimuli_settings",setTypeText(typeNumber));
            b.putString("snoozezap",(ZapOnSnooze.isChecked()? "on" : "off"));
            b.putString("snoozelock",(snoozeLockSwitch.isChecked()? "on" : "off"));
            FirebaseAnalytics.getInstance(AlarmSettingsActivity.this).logEvent(event_name,b);
        } else if(isSameTimeAlarm){
            Toast.makeText(this, "Already have alarm at this time", Toast.LENGTH_SHORT).show();
        } else if(alarms.size() >= ALARM_LIMIT){
            Toast.makeText(this, "You cannot save more than 49 alarms.", Toast.LENGTH_SHORT).show();
        } else {

            Log.i(TAG, "in edit, going to save alarm");
            // These settings are saved as the starting values that setValues loads for the next
            // new alarm.
            Utilities.saveZapCountNumber(this, zapNumber);
            Utilities.saveVibValue(this, vibrateValue);
            Utilities.saveBeepValue(this, beepValue);
            Utilities.saveZapValue(this, shockValue);
            Utilities.saveAlarmTypeNumber(this, typeNumber);
            Utilities.saveIsZapSnoozeOn(this, ZapOnSnooze.isChecked());
            Utilities.saveHours(this,hours);
            Utilities.saveMints(this,minutes);

            if (!isLanrarexS) {
                saveAlarm();
            }else if(isFirmwareUpdated){

                // One Alarm object is built and used for the notification and the insert; the list
                // sent to the device is then read back from the database.
                Alarm currentAlarm1 = getCurrentAlarm();
                ReminderUtilities.scheduleOneTimeNotification(currentAlarm1,this);
                DatabaseEditor.getInstance(this).insertAlarm(currentAlarm1);
                ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(getEnabledAlarmsForLanrarex2(this));
            }
            String event_name;
            if (isFromSleep){
                event_name = "Home_Sleep_Sleep_AddAnAlarm";
            }else event_name = "Clock_Alarm_AddAnAlarm";

            // getCurrentAlarm is called again here, so the analytics date comes from a second
            // Alarm built from the same fields.
            Bundle b = new Bundle();
            b.putString("datetime_set",Utilities.getStringForServerDateFormatWithSpaces(getDateOfAlarm(getCurrentAlarm()).getTimeInMillis()));
            b.putString("alarm_name",alarmTitle.getText().toString());
            b.putString("repeat_settings",BedTimeReminderDialog.getDaysForAnalytics(isSundayOn,isMondayOn,isTuesdayOn,isWednesdayOn,isThursdayOn,isfridayOn,isSaturdayOn));
            b.putString("stimuli_settings",setTypeText(typeNumber));
            b.putString("snoozezap",(ZapOnSnooze.isChecked()? "on" : "off"));
            b.putString("snoozelock",(snoozeLockSwitch.isChecked()? "on" : "off"));
            FirebaseAnalytics.getInstance(AlarmSettingsActivity.this).logEvent(event_name,b);
        }
        // Firmware that fails the multi-alarm comparison keeps a single alarm: the alarm table is
        // emptied and only this alarm is inserted and sent. The notification is scheduled here
        // only for a new alarm, because the edit branch already scheduled one.
        if(isLanrarexS && !isFirmwareUpdated){
            List<Alarm> al = new ArrayList<>();
            Alarm currentAlarm1 = getCurrentAlarm();
            al.add(currentAlarm1);
            if(!isEditAlarm){
                ReminderUtilities.scheduleOneTimeNotification(currentAlarm1,this);
            }
            DatabaseEditor.getInstance(this).deleteAllFromTable("alarm_table");
            DatabaseEditor.getInstance(this).insertAlarm(currentAlarm1);
            ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(al);
        }


    }

    /**
     * Returns the enabled alarms in time order. Each alarm gets a time in millis from
     * AlarmUtils.getTimeInMillis using its hour and minute with today's date and month, stored on
     * the alarm object itself; the list is sorted ascending by that time and only alarms with
     * getIsAlarmEnabled() == 1 are kept, in sorted order. An empty table gives an empty list.
     */
    public static List<Alarm> getEnabledAlarmsForLanrarex2(final Context context){
        List<Alarm> list = DatabaseEditor.getInstance(context).getAlarms(Alarm.BasicType.ALL);

        List<Alarm> enabledAlarmList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            Log.i(TAG,"BEFORE, name is "+list.get(i).getTitle());
        }
        for(int i = 0;i<list.size();i++){
            Alarm a = list.get(i);
            Calendar now =Calendar.getInstance();
            long time = AlarmUtils.getTimeInMillis(true,a.getMints(),a.getHours(),now.get(Calendar.DATE),now.get(Calendar.MONTH));
            list.get(i).setTimeInMilis(time);
        }

        Collections.sort(list, new Comparator<Alarm>() {
            @Override
            public int compare(Alarm o1, Alarm o2) {
                return o1.getTimeInMilis().compareTo(o2.getTimeInMilis());
            }
        });
        for(int i=0;i<list.size();i++){
            Log.i(TAG,"AFTER, name is "+list.get(i).getTitle());
        }

            for(int i =0;i<list.size();i++){
                if(list.get(i).getIsAlarmEnabled()==1){
                    Log.i(TAG,"not removing "+i);
                enabledAlarmList.add(list.get(i));
                }else{

                    Log.i(TAG,"removing index "+i);
                }
            }

            return enabledAlarmList;

    }



    /**
     * Works out the calendar date on which the alarm rings, used for the analytics datetime. A
     * repeating value of 128 is treated as one-time and keeps the stored date and month, the month
     * shifted by one to the zero-based Calendar form, in the current year. Any other value
     * searches the days from today for one present in the bitmask.
     */
    public  static Calendar getDateOfAlarm(Alarm alarm) {
        int hours = alarm.getHours();
        int mints = alarm.getMints();
        int month = alarm.getMonth() - 1;
        int date = alarm.getDate();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Log.i(TAG,"hour "+hours+"  min "+mints+" month "+month+" day "+date+" year "+year);
        if (alarm.getRepeatingDays() != 128) {
            Log.i(TAG, "repeating alarm");
            // The loop visits offsets 0 to 6 and then 0 again at i == 7. Today is kept only if the
            // alarm time is still ahead; on the first pass a passed time moves on to later days,
            // and on the last pass it means today is the only matching day, so the date a week
            // ahead is used. Example: Wednesday at 09:00, alarm on Monday and Wednesday at 07:00,
            // skips Wednesday and lands on Monday at offset 5.
            for (int i = 0; i < 8; i++) {
                int tempOffset;
                if (i == 7) {
                    tempOffset = 0;
                } else tempOffset = i;
                Calendar thisDayCal = Calendar.getInstance();
                thisDayCal.add(Calendar.DATE,tempOffset);
                if (Utilities.checkIfDaysContainGivenDay(alarm.getRepeatingDays(), thisDayCal)) {
                    Log.i(TAG, "setting for day number " + tempOffset);
                    if(tempOffset == 0){
                        Log.i(TAG,"tempoffset "+tempOffset+"  offset "+i+" time "+SleepModeAlarmFragment.checkIfALarmTimeLessThanCurrentTime(alarm));
                        Log.i(TAG,"in condition");

                        Calendar alarmTimeCal = Calendar.getInstance();
                        alarmTimeCal.set(Calendar.HOUR_OF_DAY,alarm.getHours());
                        alarmTimeCal.set(Calendar.MINUTE,alarm.getMints());
                        Calendar nowTimeCal =Calendar.getInstance();

                        if(alarmTimeCal.getTimeInMillis() > nowTimeCal.getTimeInMillis()){
                            Calendar now=Calendar.getInstance();

                             month = now.get(Calendar.MONTH);
                             year = now.get(Calendar.YEAR);
                             date = now.get(Calendar.DATE);
                            break;

                        }else {
                            if(i==0){
                                continue;
                            }else {
                                Calendar nextWeek = Calendar.getInstance();
                                nextWeek.add(Calendar.DATE,7);
                                month = nextWeek.get(Calendar.MONTH);
                                year = nextWeek.get(Calendar.YEAR);
                                date = nextWeek.get(Calendar.DATE);
                                break;

                            }
                        }
                    }else {
                        Log.i(TAG, "in else part");
                        month = thisDayCal.get(Calendar.MONTH);
                        year = thisDayCal.get(Calendar.YEAR);
                        date = thisDayCal.get(Calendar.DATE);
                        break;
                    }
                }
            }
        }
        Log.i(TAG,"FINAL hour "+hours+"  min "+mints+" month "+month+" day "+date+" year "+year);


        // Hour, minute, year, month and date are set on a fresh Calendar, while seconds and
        // milliseconds keep the current clock values. If no day matched in the loop, the stored
        // month and date and the current year remain.
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, mints);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, date);
        return calendar;
    }

    /**
     * Leaves without saving; day toggles made by the day listener and the repeat checkbox are
     * already in preferences.
     */
    @OnClick(R.id.cancel_settings)
    public void cancelSettings() {
        finish();
    }

    /**
     * Raises the zap count up to 5 and shows the multi-zap explanation.
     */
    @OnClick(R.id.multizap_settings_plus)
    public void zapPlus() {
        if(zapNumber>=5){
            return;
        }
        multiZapDescription.setVisibility(View.VISIBLE);
        zapNumber = zapNumber + 1;
        zapNumText.setText(zapNumber + " zaps");
    }

    /**
     * Lowers the zap count, never below 1.
     */
    @OnClick(R.id.multizap_settings_minus)
    public void zapMinus() {
        if (zapNumber <= 1) {
            return;
        }
        zapNumber = zapNumber - 1;
        zapNumText.setText(zapNumber + " zaps");
    }

    /**
     * Raises the snooze lock count, capped at 100.
     */
    @OnClick(R.id.snoozeLockPlus)
    public void snoozeLockPlus() {
        if(snoozeLockCount>=100){
            return;
        }
        snoozeLockCount = snoozeLockCount + 1;
        snoozeLockCountText.setText(""+snoozeLockCount);
    }
    /**
     * Lowers the snooze lock count, never below 3.
     */
    @OnClick(R.id.snoozeLockMinus)
    public void snoozeLockMinus() {
        if(snoozeLockCount<=3){
            return;
        }
        snoozeLockCount = snoozeLockCount - 1;
        snoozeLockCountText.setText(""+snoozeLockCount);
    }

    /**
     * Test buttons send the current strength only while isConnected, which onServiceStateChanged
     * sets; otherwise a toast asks for a connection. The first takeAction argument picks the
     * stimulus as used in this file: 0 for beep, 2 for vibration and 1 for zap.
     */
    @OnClick(R.id.beepIcon)
    public void sendBeep() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(0, 1, 640, 640, beepValue, false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Vibration test, sent with code 2 and a count of 1.
     */
    @OnClick(R.id.vibIcon)
    public void sendVib() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(2, 1, 640, 640, vibrateValue, false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Zap test, the only one that passes zapNumber as its count.
     */
    @OnClick(R.id.zapIcon)
    public void sendZap() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(1, zapNumber, 640, 640, shockValue, false);
        } else {
            Toast.makeText(this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Radio buttons 0 to 5 pair with the type codes of the same number; these handlers set the
     * radio state and typeNumber and leave the highlights, summary text and strength rows as they
     * were.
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
     * Opens a dialog with its own TimePicker using the clock style from
     * Utilities.shouldUse24HourClock. In edit mode it starts at the current hours and minutes; for
     * a new alarm it starts at the picker's default. The dialog cannot be cancelled, so it closes
     * only through the okay button.
     */
    @OnClick(R.id.timeText)
    public void setTime() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);

        final TimePicker timePicker = dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(this));
        if (isEditAlarm) {
            if (Build.VERSION.SDK_INT >= 23) {
                timePicker.setHour(hours);
                timePicker.setMinute(minutes);
            } else {
                timePicker.setCurrentHour(hours);
                timePicker.setCurrentMinute(minutes);
            }
        }

        Button okayButton = dialog.findViewById(R.id.okay_btn);
        // On okay the dialog is dismissed, the time field and the hours and minutes fields take
        // the dialog's time, and the today or tomorrow text is refreshed for one-time alarms.
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= 23) {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), AlarmSettingsActivity.this);
                    timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = timePicker.getHour();
                    minutes = timePicker.getMinute();

                } else {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), AlarmSettingsActivity.this);
                    timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = timePicker.getCurrentHour();
                    minutes = timePicker.getCurrentMinute();
                }
                if(!checkIfIsRepeatingAlarm()){
                    checkIfAlarmIsTodayOrTomm();
                }

            }
        });
        dialog.show();
    }

    /**
     * Checks the radio button whose index equals btnNumber and unchecks the rest, finding each
     * view by building the resource name "radio_btn_" plus the index. Indexes 0 to 5 cover the
     * first six type codes, so ALARM_TYPE_VIB_BEEP (6) leaves all six unchecked.
     */
    private void setRadioButtons(int btnNumber) {
        for (int i = 0; i < 6; i++) {
            RadioButton tempBtn = findViewById(getResources().getIdentifier("radio_btn_" + i, "id", getPackageName()));
            if (btnNumber == i) {
                tempBtn.setChecked(true);
            } else {
                tempBtn.setChecked(false);
            }
        }
    }

    /**
     * Removes the connection callback so the service stops calling into a finished activity, and
     * dismisses any open progress dialog so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Handling is posted through runOnUiThread so the field changes happen on the main thread.
     * Only code 5 sets isConnected true; codes 0, 1 and 2 set it false; code 3 and any other code
     * leave it unchanged.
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
     * These ConnectionStateInterface callbacks have no work on this screen and are left empty.
     */
    @Override
    public void onReadingSleepTrackingData(boolean success, boolean successOrEmpty) {
    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {
    }

    @Override
    public void onPercentageUpdate(int percentage, String action) {
    }

    @Override
    public void onReadingZapLogData(boolean success, boolean successOrEmpty) {
    }

    /**
     * One exact combination of state, alarm id and type shows a toast and closes the screen
     * without saving; every other alarm state change is ignored.
     */
    @Override
    public void onAlarmStateChanged(int state, int alarmID, int alarmType, int countOrIndex, byte[] days) {
        if (state == 8 && alarmID == 2 && alarmType == 0) {
            Toast.makeText(this, "Alarm currently in progress. Please turn off before setting new alarm.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Progress from the service while saving. While progress continues, an open dialog is reused
     * and only its message changes, so repeated updates do not stack dialogs. When progress ends
     * and a dialog exists, it is replaced by a cancelable saved dialog and the activity finishes;
     * if no dialog was ever created, nothing happens and the screen stays open.
     */
    @Override
    public void progressBarIndicator(boolean showProgress, String status) {
        if (showProgress) {
            if (pd != null && pd.isShowing()) {
                pd.setMessage(status);
            } else {
                pd = new ProgressDialog(this);
                pd.setTitle("Saving Alarm in Your Device");
                pd.setMessage(status);
                pd.setCancelable(false);
                pd.setIndeterminate(true);
                pd.show();
            }

        } else {
            if (pd != null) {
                pd.dismiss();
                pd = new ProgressDialog(this);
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
     * Add path used when checkIfDeviceIsLanrarexS() is false: builds the alarm, schedules its
     * notification, inserts it and asks the service to sync through saveAlarm(true, false).
     */
    public void saveAlarm() {
        Alarm currentAlarm = getCurrentAlarm();
        ReminderUtilities.scheduleOneTimeNotification(currentAlarm,this);
        DatabaseEditor.getInstance(this).insertAlarm(currentAlarm);
        ServiceCallbackRegistrar.getInstance().saveAlarm(true, false);
    }

    /**
     * Same test as checkIfIsRepeatingAlarm: true when at least one day flag is on.
     */
    private boolean checkIsRepeatingAlarm() {
        return (isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn || isThursdayOn || isfridayOn || isSaturdayOn);
    }

    /**
     * Builds a new Alarm from the screen's fields and widgets without touching storage. With no
     * day on it is one-time, gets the bitmask from calculateByteForRepeatingDays(true, ...) and
     * its date and month from AlarmUtils. An empty title becomes "Alarm", beep and vibration
     * counts are fixed at 5, and every built alarm starts enabled.
     */
    public Alarm getCurrentAlarm() {
        boolean isRepeatingAlarm = checkIsRepeatingAlarm();
        Alarm currentAlarm = new Alarm(false);

        int repeat = 0;
        if (isRepeatingAlarm) {
            repeat = 1;
        } else {
            repeat = 0;
        }
        currentAlarm.setIsRepeatAlarm(repeat);

        String title = alarmTitle.getText().toString();
        if(title ==null || title.isEmpty()){
            title = "Alarm";
        }
        currentAlarm.setTitle(title);
        currentAlarm.setMints(minutes);
        currentAlarm.setHours(hours);
        // Midnight, 00:00, gets a seconds value of 4; every other time gets 0.
        if(hours == 0 && minutes == 0){
            currentAlarm.setSeconds(4);
        }else {
            currentAlarm.setSeconds(0);

        }
        Log.i(TAG, "window interval is "+ windowInterval);
        currentAlarm.setWindowInterval(windowInterval);
        currentAlarm.setWindowTime(windowTime);
        int date = AlarmUtils.getDateAccordingly(hours, minutes, isRepeatingAlarm);
        currentAlarm.setDate(date);
        currentAlarm.setMonth(AlarmUtils.getMonthAccordingly(hours, minutes, isRepeatingAlarm, date));
        currentAlarm.setSnoozeZapOn(ZapOnSnooze.isChecked() ? 1 : 0);
        currentAlarm.setSnoozeLockOn(snoozeLockSwitch.isChecked() ? 1 : 0);
        currentAlarm.setSnoozeLockCount(snoozeLockCount);
        currentAlarm.setQrAlarm(qrSwitch.isChecked() ? 1 : 0);
        Log.i(TAG, "snooze lock is " + snoozeLockSwitch.isChecked());
        currentAlarm.setZapCount(zapNumber);
        currentAlarm.setZapStrength(shockValue);
        currentAlarm.setBeepCount(5);
        currentAlarm.setBeepStrength(beepValue);
        currentAlarm.setVibCount(5);
        currentAlarm.setVibStrength(vibrateValue);

        currentAlarm.setIsEnabled(1);
        int repeatValue = 0;
        if (isRepeatingAlarm == false) {

            repeatValue = AlarmUtils.calculateByteForRepeatingDays(true, false, false, false, false, false, false, false);
        } else {
            repeatValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);
        }
        Log.i(TAG, "Alarm set, repeat value is " + repeatValue);
        currentAlarm.setRepeatingDays(repeatValue);
        currentAlarm.setStimuliType(typeNumber);
        return currentAlarm;
    }

    /**
     * Keeps snooze zap apart from snooze lock and QR: any change to the snooze zap switch clears
     * both others, and any change to either of those clears snooze zap when it is on. Each forced
     * change is made with that switch's listener detached so it does not call back into this
     * method. Snooze lock and QR can be on together. Turning a switch on also shows its own
     * description and hides the other.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.snoozeZapSwitch) {
            //snooze zap
            Log.i(TAG, "in snoozezap switch");
            if(snoozeLockSwitch.isChecked()){
                Log.i(TAG, "snooze zap is checked");
                snoozeLockSwitch.setOnCheckedChangeListener(null);
                snoozeLockSwitch.setChecked(false);
                snoozeLockSwitch.setOnCheckedChangeListener(this);
            }
            if(qrSwitch.isChecked()){
                Log.i(TAG, "snooze zap is checked");
                qrSwitch.setOnCheckedChangeListener(null);
                qrSwitch.setChecked(false);
                qrSwitch.setOnCheckedChangeListener(this);

            }
            if(isChecked){
                snozeZapDescription.setVisibility(View.VISIBLE);
                snoozeLockDescription.setVisibility(View.GONE);
            }else snozeZapDescription.setVisibility(View.GONE);
            showHideZapSnoozeZapLayouts();
        } else if (buttonView.getId() == R.id.snoozeLockSwitch) {
            Log.i(TAG, "in snoozeLock switch");

            if(ZapOnSnooze.isChecked()){
                Log.i(TAG, "snooze zap is checked");
                ZapOnSnooze.setOnCheckedChangeListener(null);
                ZapOnSnooze.setChecked(false);
                showHideZapSnoozeZapLayouts();
                ZapOnSnooze.setOnCheckedChangeListener(this);
            }
            if(isChecked){
                snoozeLockDescription.setVisibility(View.VISIBLE);
                snozeZapDescription.setVisibility(View.GONE);
            }else snoozeLockDescription.setVisibility(View.GONE);
        } else if (buttonView.getId() == R.id.qrSwitch) {
            Log.i(TAG, "in qr switch");

            if(ZapOnSnooze.isChecked()){
                Log.i(TAG, "snooze zap is checked");
                ZapOnSnooze.setOnCheckedChangeListener(null);
                ZapOnSnooze.setChecked(false);
                ZapOnSnooze.setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * Sends one test zap at the snooze zap bar's strength, raised to at least 10 and floored to
     * tens, so 57 gives 50.
     */
    @OnClick(R.id.zapIconSnoozeZap)
    void zapSnoozeZapIcon(){
        int zapSnoozeValue = zapSnoozeZapSeekbar.getProgress() < 10 ? 10 : zapSnoozeZapSeekbar.getProgress();
        zapSnoozeValue = zapSnoozeValue/10;
        zapSnoozeValue = zapSnoozeValue*10;
        ServiceCallbackRegistrar.getInstance().takeAction(1, 1, 640, 640, zapSnoozeValue, false);
    }

    /**
     * Tapping the row toggles the snooze zap description only while the switch is off, and opening
     * it closes the snooze lock description; while the switch is on, onCheckedChanged manages it.
     */
    @OnClick(R.id.snoozeZapLayout)
    void showHideSnoozeZapDesc(){
        if(!ZapOnSnooze.isChecked()){
            if(snozeZapDescription.getVisibility() == View.VISIBLE){
                snozeZapDescription.setVisibility(View.GONE);
            }else {
                snozeZapDescription.setVisibility(View.VISIBLE);
                snoozeLockDescription.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Same toggle for the snooze lock description, active only while the snooze lock switch is
     * off.
     */
    @OnClick(R.id.snoozeLockLayout)
    void showHideSnoozeLockDesc(){
        if(!snoozeLockSwitch.isChecked()){
            if(snoozeLockDescription.getVisibility() == View.VISIBLE){
                snoozeLockDescription.setVisibility(View.GONE);
            }else {
                snoozeLockDescription.setVisibility(View.VISIBLE);
                snozeZapDescription.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Toggles the multi-zap explanation on each tap.
     */
    @OnClick(R.id.zapCountLayout)
    void showHideZapCountDesc(){
        if(multiZapDescription.getVisibility() == View.VISIBLE){
            multiZapDescription.setVisibility(View.GONE);
        }else {
            multiZapDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the QR explanation; onCreate made its links clickable through Linkify.
     */
    @OnClick(R.id.QRCodeLayout)
    void showHideQRCodeDesc(){
        if(qrText.getVisibility() == View.VISIBLE){
            qrText.setVisibility(View.GONE);
        }else {
            qrText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a type code to the label shown in stimuliText and sent to analytics; a code outside the
     * seven gives an empty string. Being static, it needs no activity instance.
     */
    public static String setTypeText(int typeNumber) {
        String stimuliType = "";
        switch (typeNumber) {
            case ALARM_TYPE_VIB:
                stimuliType = "Vibration only";
                break;
            case ALARM_TYPE_BEEP:
                stimuliType = "Beep only";
                break;
            case ALARM_TYPE_ZAP:
                stimuliType = "Zap only";
                break;
            case ALARM_TYPE_MEDIUM:
                stimuliType = "Vibration, Zap";
                break;
            case ALARM_TYPE_NOISY:
                stimuliType = "Beep, Zap";
                break;
            case ALARM_TYPE_FULL:
                stimuliType = "All signals";
                break;
            case ALARM_TYPE_VIB_BEEP:
                stimuliType = "Vib, Beep";
                break;
        }
        return stimuliType;
    }


}
