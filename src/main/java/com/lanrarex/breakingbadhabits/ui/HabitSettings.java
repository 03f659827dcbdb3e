/*
 * Lets the user create or edit a habit reminder: a title, a time of day, optional repeat days, one
 * chosen stimulus type and a strength percentage for each of beep, zap and vibration. onCreate
 * picks edit mode, where an existing habit is looked up by id in the database, or add mode, and
 * then setValues and setDays fill the widgets and the activity's fields from that habit or from
 * defaults. Click handlers only change those fields; getCurrentHabit later reads all of them to
 * build a Habit, which saveSettings schedules and then inserts or updates. The activity also
 * registers with a shared service registrar for connection state, so the test buttons send a
 * stimulus only while connected.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.lanrarex.breakingbadhabits.model.Habit;

import java.util.ArrayList;
import java.util.List;

public class HabitSettings extends AppCompatActivity implements ConnectionStateInterface {
    public static final String TAG = "HabitSetting";

    @BindView(R.id.beep_settings_plus)
    ImageView beepPlus;
    @BindView(R.id.beep_settings_minus)
    ImageView beepMinus;
    @BindView(R.id.beep_settings_percentage)
    LatoRegularTextView beepPercentText;
    @BindView(R.id.zap_settings_plus)
    ImageView shockPlus;
    @BindView(R.id.zap_settings_minus)
    ImageView shockMinus;
    @BindView(R.id.zap_settings_percentage)
    LatoRegularTextView shockPercentText;
    @BindView(R.id.vib_settings_plus)
    ImageView vibPlus;
    @BindView(R.id.vib_settings_minus)
    ImageView vibMinus;
    @BindView(R.id.vib_settings_percentage)
    LatoRegularTextView vibPercentText;

    @BindView(R.id.day_saturday)
    LatoRegularTextView saturdayText;
    @BindView(R.id.day_friday)
    LatoRegularTextView fridayText;
    @BindView(R.id.day_thursday)
    LatoRegularTextView thursdayText;
    @BindView(R.id.day_wednesday)
    LatoRegularTextView wednesdayText;
    @BindView(R.id.day_tuesday)
    LatoRegularTextView tuesdayText;
    @BindView(R.id.day_monday)
    LatoRegularTextView mondayText;
    @BindView(R.id.day_sunday)
    LatoRegularTextView sundayText;

    @BindView(R.id.beep_settings_layout)
    RelativeLayout beepLayout;
    @BindView(R.id.zap_settings_layout)
    RelativeLayout zapLayout;
    @BindView(R.id.vib_settings_layout)
    RelativeLayout vibLayout;

    @BindView(R.id.days_layout)
    RelativeLayout daysLayout;

    @BindView(R.id.beep_settings_test)
    LatoRegularTextView beepTest;
    @BindView(R.id.zap_settings_test)
    LatoRegularTextView zapTest;
    @BindView(R.id.vib_settings_test)
    LatoRegularTextView vibTest;

    @BindView(R.id.beep_overlay)
    RelativeLayout beepOverlay;
    @BindView(R.id.zap_overlay)
    RelativeLayout zapOverlay;
    @BindView(R.id.vib_overlay)
    RelativeLayout vibOverlay;

    @BindView(R.id.repeat_checkbox_habit)
    CheckBox repeatCheckBox;

    @BindView(R.id.habit_title)
    EditText habitTitle;

    /**
     * Time of day in 24-hour form, as TimePicker reports it, so 0 to 23 and 0 to 59; the label
     * shown in timeText is formatted separately by Utilities.getTimeFormat.
     */
    int hours, minutes;
    @BindView(R.id.timeText)
    LatoRegularTextView timeText;

    /**
     * Stored into the habit as 1 or 0 by getCurrentHabit. After setDays it follows the day flags
     * through checkIfNoDayIsSelected, and the repeat checkbox overrides it when toggled.
     */
    boolean isRepeatingAlarm = false;

    /**
     * Set only from onServiceStateChanged, and only state 5 makes it true. The three test methods
     * check it before sending anything.
     */
    boolean isConnected = false;

    boolean isEditHabit = false;

    int indexToEdit = 0;

    /**
     * Habit id taken from the edit intent. saveSettings uses it as the key of the database row to
     * update.
     */
    int id = 0;

    /**
     * In add mode this stays an empty Habit. In edit mode it is the database habit whose id
     * matches, or an empty Habit if no id matches.
     */
    Habit currentHabit = new Habit();

    boolean isMondayOn, isSundayOn, isTuesdayOn;
    boolean isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn;

    /**
     * Holds the ordinal of the selected Alarm.AlarmStimuliType, or -1 when none is selected.
     * enableStimuli and the radio handlers set it.
     */
    int typeNumber = 1;

    /**
     * Strength percentages, changed in steps of 10 by the plus and minus listeners and kept
     * between 10 and 100 when they start on a multiple of 10.
     */
    int beepValue = 50, shockValue = 50, vibrateValue = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden, so the options menu inflated further down has nowhere to show.
        this.getSupportActionBar().hide();
        setContentView(R.layout.activity_habit_settings);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        // Both extras are checked for with hasExtra first, so the default of 5000 is used only if
        // the edit extra is present but not stored as an int.
        if ((intent != null) && intent.hasExtra("edit-alarm-index")) {
            id = intent.getIntExtra("edit-alarm-index", 5000);
            isEditHabit = true;
            List<Habit> habits = DatabaseEditor.getInstance(this).getHabits();
            // This is a linear scan of every stored habit; the loop stops at the first habit whose
            // id matches.
            for (int j = 0; j < habits.size(); j++) {
                if (id == habits.get(j).getId()) {
                    currentHabit = habits.get(j);
                    break;
                }
            }
        } else if ((intent != null) && intent.hasExtra("reminder_habit_name")) {
            String name = intent.getStringExtra("reminder_habit_name");
            habitTitle.setText(name);
        }

        // These two must run after the intent is handled, because both branch on isEditHabit and
        // read currentHabit. The listeners are attached afterwards, so filling the widgets
        // triggers none of them.
        setValues();
        setDays();


        // One listener serves all seven day labels. It finds the label and its current flag by
        // view id, inverts the flag, recolours the label and saves the new flag through Utilities.
        // Any id that is not Sunday to Friday is handled as Saturday.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatoRegularTextView day = null;
                boolean isOn = false;
                if (v.getId() == R.id.day_sunday) {
                    day = sundayText;
                    isOn = isSundayOn;
                } else if (v.getId() == R.id.day_monday) {
                    day = mondayText;
                    isOn = isMondayOn;
                } else if (v.getId() == R.id.day_tuesday) {
                    day = tuesdayText;
                    isOn = isTuesdayOn;
                } else if (v.getId() == R.id.day_wednesday) {
                    day = wednesdayText;
                    isOn = isWednesdayOn;
                } else if (v.getId() == R.id.day_thursday) {
                    day = thursdayText;
                    isOn = isThursdayOn;
                } else if (v.getId() == R.id.day_friday) {
                    day = fridayText;
                    isOn = isfridayOn;
                } else {
                    day = saturdayText;
                    isOn = isSaturdayOn;
                }

                boolean flag = false;
                // Black marks a day as on and VIBRATE_VIEW_COLOR marks it as off, the same scheme
                // setDaysOnAccordingly uses. An on day is therefore turned off here.
                if (isOn) {
                    flag = false;
                    day.setTextColor(getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
                } else {
                    flag = true;
                    day.setTextColor(getResources().getColor(R.color.black));
                }

                if (v.getId() == R.id.day_sunday) {
                    isSundayOn = flag;
                    Utilities.saveIsSundayOn(HabitSettings.this, isSundayOn);
                } else if (v.getId() == R.id.day_monday) {
                    isMondayOn = flag;
                    Utilities.saveIsMondayOn(HabitSettings.this, isMondayOn);
                } else if (v.getId() == R.id.day_tuesday) {
                    isTuesdayOn = flag;
                    Utilities.saveIsTuesdayOn(HabitSettings.this, isTuesdayOn);
                } else if (v.getId() == R.id.day_wednesday) {
                    isWednesdayOn = flag;
                    Utilities.saveIsWednesdayOn(HabitSettings.this, isWednesdayOn);
                } else if (v.getId() == R.id.day_thursday) {
                    isThursdayOn = flag;
                    Utilities.saveIsThursdayOn(HabitSettings.this, isThursdayOn);
                } else if (v.getId() == R.id.day_friday) {
                    isfridayOn = flag;
                    Utilities.saveIsFridayOn(HabitSettings.this, isfridayOn);
                } else {
                    isSaturdayOn = flag;
                    Utilities.saveIsSaturdayOn(HabitSettings.this, isSaturdayOn);
                }

                // Clearing the last selected day turns isRepeatingAlarm false even though the
                // repeat checkbox stays checked.
                checkIfNoDayIsSelected();

            }
        };

        sundayText.setOnClickListener(clickListener);
        mondayText.setOnClickListener(clickListener);
        tuesdayText.setOnClickListener(clickListener);
        wednesdayText.setOnClickListener(clickListener);
        thursdayText.setOnClickListener(clickListener);
        fridayText.setOnClickListener(clickListener);
        saturdayText.setOnClickListener(clickListener);


        // Shared by the three minus buttons. Any id that is not vibration or beep is handled as
        // zap. Starting from the default 50, clicks give 40, 30, 20, 10, and any click after that
        // returns early without changes.
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tempText = null;
                int tempPercent = 0;
                if (v.getId() == R.id.vib_settings_minus) {
                    tempText = vibPercentText;
                    tempPercent = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_minus) {
                    tempText = beepPercentText;
                    tempPercent = beepValue;
                } else {
                    tempText = shockPercentText;
                    tempPercent = shockValue;
                }

                // This bound is checked before subtracting, so only values above 10 are lowered.
                if (tempPercent <= 10)
                    return;

                tempPercent = tempPercent - 10;
                tempText.setText(tempPercent + "%");

                if (v.getId() == R.id.vib_settings_minus) {
                    vibrateValue = tempPercent;
                } else if (v.getId() == R.id.beep_settings_minus) {
                    beepValue = tempPercent;
                } else {
                    shockValue = tempPercent;
                }
            }
        };

        // Shared by the three plus buttons, and it mirrors the minus listener with the limit at
        // the top. From 50, clicks give 60 and so on up to 100, after which clicks change nothing.
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tempText = null;
                int tempPercent = 0;
                if (v.getId() == R.id.vib_settings_plus) {
                    tempText = vibPercentText;
                    tempPercent = vibrateValue;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    tempText = beepPercentText;
                    tempPercent = beepValue;
                } else {
                    tempText = shockPercentText;
                    tempPercent = shockValue;
                }

                if (tempPercent >= 100)
                    return;

                tempPercent = tempPercent + 10;
                tempText.setText(tempPercent + "%");
                if (v.getId() == R.id.vib_settings_plus) {
                    vibrateValue = tempPercent;
                } else if (v.getId() == R.id.beep_settings_plus) {
                    beepValue = tempPercent;
                } else {
                    shockValue = tempPercent;
                }
            }
        };

        shockMinus.setOnClickListener(listener1);
        beepMinus.setOnClickListener(listener1);
        vibMinus.setOnClickListener(listener1);

        shockPlus.setOnClickListener(listener2);
        beepPlus.setOnClickListener(listener2);
        vibPlus.setOnClickListener(listener2);

        // The callback is registered before the state is requested, so the answer arrives through
        // onServiceStateChanged and sets isConnected for the test buttons.
        ServiceCallbackRegistrar.getInstance().registerConnectionStateCallback(this);
        ServiceCallbackRegistrar.getInstance().requestState();

    }

    /**
     * Sets the repeat checkbox and the seven day flags from the edited habit, or clears them all
     * in add mode, then recolours the day labels and attaches the checkbox listener.
     */
    private void setDays() {
        // The listener is detached first so that the setChecked calls below do not run
        // onCheckedChanged, which would switch all seven days on.
        repeatCheckBox.setOnCheckedChangeListener(null);

        if (isEditHabit) {//for editing
            if (currentHabit.getIsRepeatHabit() == 1) {
                daysLayout.setVisibility(View.VISIBLE);
                repeatCheckBox.setChecked(true);
                isRepeatingAlarm = true;
            } else {
                daysLayout.setVisibility(View.GONE);
                repeatCheckBox.setChecked(false);
                isRepeatingAlarm = false;
            }

            // Bits 1..7 of the 8-bit value hold Sunday..Saturday
            String binaryValue = String.format("%8s", Integer.toBinaryString(currentHabit.getRepeatingDays())).replace(' ', '0');
            // A negative value or one above 255 gives more than 8 characters. In that case the
            // decoding is skipped and every day flag keeps its default of false.
            if (binaryValue.length() == 8) {
                for (int i = 0; i < binaryValue.length(); i++) {
                    Character character = binaryValue.charAt(i);
                    if (i == 1) {
                        if (character == '1')
                            isSundayOn = true;
                        else
                            isSundayOn = false;
                    } else if (i == 2) {
                        if (character == '1')
                            isMondayOn = true;
                        else
                            isMondayOn = false;
                    } else if (i == 3) {
                        if (character == '1')
                            isTuesdayOn = true;
                        else
                            isTuesdayOn = false;
                    } else if (i == 4) {
                        if (character == '1')
                            isWednesdayOn = true;
                        else
                            isWednesdayOn = false;
                    } else if (i == 5) {
                        if (character == '1')
                            isThursdayOn = true;
                        else
                            isThursdayOn = false;
                    } else if (i == 6) {
                        if (character == '1')
                            isfridayOn = true;
                        else
                            isfridayOn = false;
                    } else if (i == 7) {
                        if (character == '1')
                            isSaturdayOn = true;
                        else
                            isSaturdayOn = false;
                    }
                }
            }
        } else {//for adding a habit
            daysLayout.setVisibility(View.GONE);
            repeatCheckBox.setChecked(false);

            isSundayOn = isMondayOn = isTuesdayOn = isWednesdayOn = isThursdayOn = isfridayOn = isSaturdayOn = false;
            Log.i("TEST", "sundays "+isSundayOn+" monday "+isMondayOn+" tue "+isTuesdayOn+" wed "+isWednesdayOn+" thu "+isThursdayOn+" fri "+isfridayOn+" sat "+isSaturdayOn);
        }

        setDaysOnAccordingly();
        // This runs after the checkbox values above, so isRepeatingAlarm ends up true only if at
        // least one day flag is on. A habit stored as repeating with no day bits set loads as
        // non-repeating.
        checkIfNoDayIsSelected();

        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box switches all seven days on and recolours them. Unchecking only
                // hides the day row and leaves the day flags as they were, and getCurrentHabit
                // ignores those flags when isRepeatingAlarm is false.
                if (isChecked) {
                    daysLayout.setVisibility(View.VISIBLE);
                    isRepeatingAlarm = true;

                    isMondayOn = true;
                    isSundayOn = true;
                    isTuesdayOn = true;
                    isWednesdayOn = true;
                    isThursdayOn = true;
                    isfridayOn = true;
                    isSaturdayOn = true;

                    setDaysOnAccordingly();

                } else {
                    daysLayout.setVisibility(View.GONE);
                    isRepeatingAlarm = false;
                }
            }
        });
    }

    /**
     * Derives isRepeatingAlarm from the seven day flags: it is true if any flag is on, false if
     * none is.
     */
    private void checkIfNoDayIsSelected() {
        if (isSundayOn || isMondayOn || isTuesdayOn || isWednesdayOn ||
                isThursdayOn || isfridayOn || isSaturdayOn) {
            isRepeatingAlarm = true;
        } else {
            isRepeatingAlarm = false;
        }
    }

    /**
     * Recolours each day label from its flag: black when on and VIBRATE_VIEW_COLOR when off. It
     * writes no fields.
     */
    private void setDaysOnAccordingly() {
        mondayText.setTextColor(isMondayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        sundayText.setTextColor(isSundayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        tuesdayText.setTextColor(isTuesdayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        wednesdayText.setTextColor(isWednesdayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        thursdayText.setTextColor(isThursdayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        fridayText.setTextColor(isfridayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
        saturdayText.setTextColor(isSaturdayOn ? getResources().getColor(R.color.black) : getResources().getColor(R.color.VIBRATE_VIEW_COLOR));
    }

    /**
     * In edit mode it copies the stimulus type, time, title and the three strengths from
     * currentHabit. In add mode it uses the vibration type, the time returned by
     * Utilities.getHours and getMints, and the field defaults of 50 percent. Both paths then
     * update the stimulus views, the time label and the radio buttons.
     */
    public void setValues() {
        if (isEditHabit) {//for editing
            typeNumber = currentHabit.getStimuliType();
            hours = currentHabit.getHours();
            minutes = currentHabit.getMints();
            habitTitle.setText(currentHabit.getTitle() + "");

            beepValue = currentHabit.getBeepStrength();
            shockValue = currentHabit.getZapStrength();
            vibrateValue = currentHabit.getVibStrength();
            beepPercentText.setText(beepValue+"%");
            shockPercentText.setText(shockValue+"%");
            vibPercentText.setText(vibrateValue+"%");
        } else {//for adding a habit
            typeNumber = Alarm.AlarmStimuliType.VIB.ordinal();
            hours = Utilities.getHours(HabitSettings.this);
            minutes = Utilities.getMints(HabitSettings.this);

            beepPercentText.setText(beepValue+"%");
            shockPercentText.setText(shockValue+"%");
            vibPercentText.setText(vibrateValue+"%");
        }
        // enableStimuli leaves typeNumber and the views unchanged if the stored type is neither a
        // known ordinal nor -1.
        enableStimuli(typeNumber);

        ArrayList<String> timeForm = Utilities.getTimeFormat(hours, minutes, HabitSettings.this);
        // getTimeFormat returns at least two strings, and the label shows the first two joined by
        // a space.
        timeText.setText(timeForm.get(0) + " " + timeForm.get(1));
        setRadioButtons(typeNumber);
    }

    @OnClick(R.id.save_settings)
    public void saveSettings() {
        // Reads every stored habit to find one at the same hour and minute. Only add mode acts on
        // the result; an edit may share a time with another habit.
        List<Habit> habits = DatabaseEditor.getInstance(HabitSettings.this).getHabits();
        boolean isAlreadyAlarmFound = false;
        for (int i = 0; i < habits.size(); i++) {
            if ((hours == habits.get(i).getHours() &&
                    minutes == habits.get(i).getMints()))
                isAlreadyAlarmFound = true;
        }

        if (isEditHabit) {//edit habit, so we have to cancel this and add again
            Log.i(TAG, "in edit, going to update alarm");
            // Cancel the stored habit before scheduling again, then store the new values under the same id.
            Utilities.cancelOneHabitNotification(currentHabit, this);
            currentHabit = getCurrentHabit();
            ReminderUtilities.scheduleOneTimeNotificationForHabits(currentHabit, HabitSettings.this, false);
            DatabaseEditor.getInstance(HabitSettings.this).updateHabit(id, currentHabit);
        } else {
            if (isAlreadyAlarmFound) {
                Toast.makeText(HabitSettings.this, "Already have habit at this time", Toast.LENGTH_SHORT).show();
            } else {//add new habit
                Log.i(TAG, "in edit, going to save alarm");
                Habit habit = getCurrentHabit();
                ReminderUtilities.scheduleOneTimeNotificationForHabits(habit, HabitSettings.this, false);
                DatabaseEditor.getInstance(HabitSettings.this).insertHabit(habit);
            }
        }

        // This runs on every path, including after the duplicate-time toast, so in that case the
        // screen closes without saving anything.
        finish();
    }

    @OnClick(R.id.cancel_settings)
    public void cancelSettings() {
        finish();
    }

    @OnClick(R.id.set_time)
    public void setTime() {
        // Dialog that asks for the time. Because it is not cancelable, it closes only through its
        // OK button, which copies the picked hour and minute into the fields and the label.
        final Dialog dialog = new Dialog(HabitSettings.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(false);

        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(HabitSettings.this));

        Button button = dialog.findViewById(R.id.okay_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // getHour and getMinute exist from API 23 on. Older releases use getCurrentHour
                // and getCurrentMinute, which return Integer values that are unboxed into the int
                // fields.
                if (Build.VERSION.SDK_INT >= 23) {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(timePicker.getHour(), timePicker.getMinute(), HabitSettings.this);
                    timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = timePicker.getHour();
                    minutes = timePicker.getMinute();
                } else {
                    ArrayList<String> timeFormat = Utilities.getTimeFormat(timePicker.getCurrentHour(), timePicker.getCurrentMinute(), HabitSettings.this);
                    timeText.setText(timeFormat.get(0) + " " + timeFormat.get(1));
                    hours = timePicker.getCurrentHour();
                    minutes = timePicker.getCurrentMinute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a new Habit from the activity's current fields without touching currentHabit. Both
     * save paths call it, so any new field has to be copied here to be stored.
     */
    public Habit getCurrentHabit() {
        Habit habit = new Habit();

        int isRepeat = isRepeatingAlarm ? 1 : 0;

        habit.setIsRepeatHabit(isRepeat);
        habit.setTitle(habitTitle.getText().toString());
        habit.setMints(minutes);
        habit.setHours(hours);

        // Midnight, 0:00, is stored with a seconds value of 4; every other time gets 0.
        if(hours==0 && minutes==0)
            habit.setSeconds(4);
        else
            habit.setSeconds(0);


        // The date is worked out from the time and the repeat flag, and that date is then passed
        // on to work out the month.
        int date = AlarmUtils.getDateAccordingly(hours, minutes, isRepeatingAlarm);
        habit.setDate(date);
        habit.setMonth(AlarmUtils.getMonthAccordingly(hours, minutes, isRepeatingAlarm,  date));
        habit.setIsEnabled(1);

        int repeatValue = 0;
        // A non-repeating habit gets the byte made with only the first argument true. A repeating
        // habit passes false for it together with the seven day flags, Sunday first.
        if(!isRepeatingAlarm){
            repeatValue = AlarmUtils.calculateByteForRepeatingDays(true, false, false,
                    false, false, false, false, false);
        }else {

            repeatValue = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn,
                    isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

        }

        habit.setBeepStrength(beepValue);
        habit.setZapStrength(shockValue);
        habit.setVibStrength(vibrateValue);

        habit.setStimuliType(typeNumber);
        Log.i(TAG, "Habit set, repeat value is " + repeatValue);
        habit.setRepeatingDays(repeatValue);

        return habit;

    }


    /**
     * Looks up the views radio_btn_0 to radio_btn_2 by resource name at runtime and checks only
     * the one whose index equals the argument. For -1 or any value outside 0 to 2, all three end
     * up unchecked.
     */
    private void setRadioButtons(int indexToSet) {
        for (int i = 0; i < 3; i++) {
            RadioButton radioButton =
                    (RadioButton) findViewById(getResources().getIdentifier("radio_btn_" + i, "id", getPackageName()));
            if (indexToSet == i) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * Makes one stimulus the active one. It stores its ordinal in typeNumber, shows its row at
     * full opacity and the other rows at 0.4, hides its overlay and shows the other overlays, and
     * sets the label texts. For -1 all rows are dimmed and the overlays stay as they were. Any
     * other value changes nothing.
     */
    private void enableStimuli(int indextoEnable) {
        if (indextoEnable == Alarm.AlarmStimuliType.BEEP.ordinal()) {
            typeNumber = Alarm.AlarmStimuliType.BEEP.ordinal();
            beepLayout.setAlpha(1);
            zapLayout.setAlpha((float) 0.4);
            vibLayout.setAlpha((float) 0.4);
            beepOverlay.setVisibility(View.GONE);
            zapOverlay.setVisibility(View.VISIBLE);
            vibOverlay.setVisibility(View.VISIBLE);

            beepTest.setText("Click to test");
            zapTest.setText("Tap to pick");
            vibTest.setText("Tap to pick");
        } else if (indextoEnable == Alarm.AlarmStimuliType.VIB.ordinal()) {
            typeNumber = Alarm.AlarmStimuliType.VIB.ordinal();
            beepLayout.setAlpha((float) 0.4);
            zapLayout.setAlpha((float) 0.4);
            vibLayout.setAlpha(1);
            beepOverlay.setVisibility(View.VISIBLE);
            zapOverlay.setVisibility(View.VISIBLE);
            vibOverlay.setVisibility(View.GONE);
            beepTest.setText("Tap to pick");
            zapTest.setText("Tap to pick");
            vibTest.setText("Click to test");

        } else if (indextoEnable == (Alarm.AlarmStimuliType.ZAP.ordinal())) {
            typeNumber = Alarm.AlarmStimuliType.ZAP.ordinal();
            vibLayout.setAlpha((float) 0.4);
            beepLayout.setAlpha((float) 0.4);
            zapLayout.setAlpha(1);
            vibTest.setText("Tap to pick");
            beepTest.setText("Tap to pick");
            zapTest.setText("Click to test");
            beepOverlay.setVisibility(View.VISIBLE);
            zapOverlay.setVisibility(View.GONE);
            vibOverlay.setVisibility(View.VISIBLE);

        } else if (indextoEnable == (-1)) {
            vibLayout.setAlpha((float) 0.4);
            beepLayout.setAlpha((float) 0.4);
            zapLayout.setAlpha((float) 0.4);
            typeNumber = -1;
            vibTest.setText("Tap to pick");
            beepTest.setText("Tap to pick");
            zapTest.setText("Tap to pick");


        }
    }

    @OnClick(R.id.select_vib)
    public void enableVib() {
        enableStimuli(Alarm.AlarmStimuliType.VIB.ordinal());
    }

    @OnClick(R.id.select_beep)
    public void enableBeep() {
        enableStimuli(Alarm.AlarmStimuliType.BEEP.ordinal());
    }

    @OnClick(R.id.select_zap)
    public void enableZap() {
        enableStimuli(Alarm.AlarmStimuliType.ZAP.ordinal());
    }

    /**
     * Unlike enableStimuli, the three radio handlers change only typeNumber and the row opacity.
     * Overlays and test labels keep their previous state.
     */
    @OnClick(R.id.radio_btn_0)
    public void setRadioBtn0() {
        setRadioButtons(0);
        typeNumber = Alarm.AlarmStimuliType.VIB.ordinal();
        Log.i(TAG, "type number " + typeNumber);
        beepLayout.setAlpha((float) 0.4);
        zapLayout.setAlpha((float) 0.4);
        vibLayout.setAlpha(1);
    }

    @OnClick(R.id.radio_btn_1)
    public void setRadioBtn1() {
        setRadioButtons(1);
        typeNumber = Alarm.AlarmStimuliType.BEEP.ordinal();
        vibLayout.setAlpha((float) 0.4);
        zapLayout.setAlpha((float) 0.4);
        beepLayout.setAlpha(1);
    }

    @OnClick(R.id.radio_btn_2)
    public void setRadioBtn2() {
        setRadioButtons(2);
        typeNumber = Alarm.AlarmStimuliType.ZAP.ordinal();
        vibLayout.setAlpha((float) 0.4);
        beepLayout.setAlpha((float) 0.4);
        zapLayout.setAlpha(1);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_habit_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The first argument to takeAction differs per test method (0 for beep, 1 for zap, 2 for
     * vibration) and the fifth is that stimulus's current percentage. When not connected, a toast
     * is shown and nothing is sent.
     */
    @OnClick(R.id.beep_settings_test)
    public void sendBeep() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(0
                    , 1, 640, 640, beepValue, false);
        } else
            Toast.makeText(HabitSettings.this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.vib_settings_test)
    public void sendVib() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(2
                    , 1, 640, 640, vibrateValue, false);
        } else
            Toast.makeText(HabitSettings.this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.zap_settings_test)
    public void sendZap() {
        if (isConnected) {
            ServiceCallbackRegistrar.getInstance().takeAction(1
                    , 1, 640, 640, shockValue, false);
        } else
            Toast.makeText(HabitSettings.this, R.string.connect_to_lanrarex, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each stimulus has two overlay views, and both forward to the same test method for that
     * stimulus.
     */
    @OnClick(R.id.beep_selected_overlay)
    public void sendBeep2() {
        sendBeep();
    }

    @OnClick(R.id.beep_selected_overlay2)
    public void sendBeep3() {
        sendBeep();
    }

    @OnClick(R.id.vib_selected_overlay)
    public void sendVib2() {
        sendVib();
    }

    @OnClick(R.id.vib_selected_overlay2)
    public void sendVib3() {
        sendVib();
    }

    @OnClick(R.id.zap_selected_overlay)
    public void sendZap2() {
        sendZap();
    }

    @OnClick(R.id.zap_selected_overlay2)
    public void sendZap3() {
        sendZap();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registrar is a shared singleton, so removing the callback here stops it from calling
        // this activity after the activity is destroyed.
        ServiceCallbackRegistrar.getInstance().removeConnectionStateCallback(this);
    }

    @Override
    public void onServiceStateChanged(final int state) {
        // The state is applied on the UI thread, where the test click handlers read isConnected.
        // States 0, 1 and 2 clear it, 5 sets it, and 3, 4 and any other value leave it unchanged.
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
                    case 4:
                        break;
                    case 5:
                        Log.i("Alaram activity", "ready in alarm activity");
                        isConnected = true;
                        break;
                }
            }
        });
    }

    @Override
    public void onPercentageUpdate(int readMessagePercent, String messageType) {

    }

    @Override
    public void onAlarmStateChanged(int alarmId, int alarmType, int alarmState, int completionPercentage, byte[] data) {

    }

    @Override
    public void progressBarIndicator(boolean start, String label) {

    }

    @Override
    public void onReadingZapLogData(boolean start, boolean readFromLanrarex) {

    }

    @Override
    public void onReadingSleepTrackingData(boolean enabled, boolean readFromLanrarex) {

    }

    @Override
    public void onEnableSleepTrackingResult(boolean success) {

    }
}
