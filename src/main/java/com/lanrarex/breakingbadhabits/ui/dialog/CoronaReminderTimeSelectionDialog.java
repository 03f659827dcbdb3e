/*
 * Edits the hand wash reminder in a full-screen dialog blurred over the calling activity: a start
 * time, an end time, an hour gap, and a switch for also storing alarms on the connected device.
 * create() loads the saved CoronaReminder or seeds defaults, fills the views, and wires the time
 * pickers and hour menu, which change startTime, endTime and coronaReminder in place. Saving runs
 * saveAlarms(false) and then saveValues. Deleting stores a null reminder, then runs
 * saveAlarms(true) and deleteReminders. calculateHours and the time check read the startTime and
 * endTime fields, and getCurrentAlarm turns each computed time into a device alarm.
 */
package com.lanrarex.breakingbadhabits.ui.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.airbnb.lottie.LottieAnimationView;
import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoRegularButton;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.SharedPrefUtils;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.background.ServiceCallbackRegistrar;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.CoronaReminder;
import com.lanrarex.breakingbadhabits.ui.AlarmSettingsActivity;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Dialog for choosing the start time, end time and hour interval of hand wash reminders. It stores
 * the choice as a CoronaReminder in shared preferences, schedules the notifications, and, when the
 * switch is on, also stores matching Lanrarex alarms.
 */
public class CoronaReminderTimeSelectionDialog {

    public static final String TAG = "CoronaTimeDlg";
    /**
     * Prefix of every generated alarm title. saveAlarms finds earlier reminder alarms by searching
     * titles for this text, so changing it leaves alarms stored under the old text behind.
     */
    public static final String CORONA_REMINDER_NAME = "Hand Wash Reminder";


    Dialog dialog;

    private Activity context;
    /**
     * Working copy changed by the pickers and the hour menu. It is written to preferences by
     * saveValues, or stored as null by the delete action.
     */
    CoronaReminder coronaReminder;
    /**
     * Only HOUR_OF_DAY and MINUTE of these are read in this class; their date fields are whatever
     * day they were created or loaded with.
     */
    Calendar startTime, endTime;
    LatoHeavyTextView startTimeText, endTimeText, hourText;
    Switch lanrarexSwitch;
    LatoRegularButton saveBtn;
    LottieAnimationView deleteAnim;




    public CoronaReminderTimeSelectionDialog(Activity context) {
        this.context = context;

    }

    /**
     * The content view must be set before any findViewById. The reminder is loaded before the
     * views are looked up so the switch, both times and the gap text can be filled from it.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.corona_reminder_time_selection_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A null result, meaning nothing saved or a null stored by a delete, sends control to the
        // default branch below.
        coronaReminder = SharedPrefUtils.getCoronaReminderSavedObjectFromPreference(context,CoronaReminder.class);
        Log.i(TAG,"corona reminder " + coronaReminder);
        deleteAnim = dialog.findViewById(R.id.deleteAnim);
        RelativeLayout deleteLayout = dialog.findViewById(R.id.deleteLayout);
        // Only a reminder that already exists offers the delete option.
        if(coronaReminder != null)
        {
            deleteLayout.setVisibility(View.VISIBLE);
            Log.i(TAG,"start time " + coronaReminder.getStartTime());
            Log.i(TAG,"end time " + coronaReminder.getEndTime());
            startTime = coronaReminder.getStartTime();
            endTime = coronaReminder.getEndTime();
            // A stored reminder without times falls back to the current time, so the formatting
            // below always has a Calendar to read.
            if(startTime == null)
                startTime = Calendar.getInstance();
            if(endTime == null)
                endTime = Calendar.getInstance();
        }
        else
        {
            // First use: every 2 hours from 06:00 to 23:00, not saved to Lanrarex. Only hour and
            // minute are set; the other fields keep the current date and time.
            coronaReminder = new CoronaReminder();
            coronaReminder.setShouldSaveInLanrarex(false);
            coronaReminder.setEveryXHour(2);
            startTime = Calendar.getInstance();
            endTime = Calendar.getInstance();
            startTime.set(Calendar.HOUR_OF_DAY, 6);
            endTime.set(Calendar.HOUR_OF_DAY, 23);
            startTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.MINUTE, 0);
            coronaReminder.setStartTime(startTime);
            coronaReminder.setEndTime(endTime);
            coronaReminder.setShouldSaveInLanrarex(false);
        }
        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);
        View decorView = context.getWindow().getDecorView();
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        Drawable windowBackground = decorView.getBackground();
        // Blurs the activity's content view at radius 10, drawing the window background beneath
        // it.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);
        ImageView crossBtn =  dialog.findViewById(R.id.crossBtn);
        hourText =  dialog.findViewById(R.id.hourText);
        startTimeText = dialog.findViewById(R.id.startTime);
        endTimeText = dialog.findViewById(R.id.endTime);
        lanrarexSwitch = dialog.findViewById(R.id.lanrarexSwitch);
        saveBtn = dialog.findViewById(R.id.saveBtn);
        LottieAnimationView doneAnim = dialog.findViewById(R.id.doneAnim);
        // Set before the change listener is attached further down, so this initial value does not
        // trigger the connection check.
        lanrarexSwitch.setChecked(coronaReminder.shouldSaveInLanrarex());
        // getTimeFormat's first two entries are joined with a space for display; the same pattern
        // is used after each picker change.
        ArrayList<String> timeText = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), context);
        startTimeText.setText(timeText.get(0) + " "+ timeText.get(1));
        ArrayList<String> endTimeTxt = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), context);
        endTimeText.setText(endTimeTxt.get(0) + " "+ endTimeTxt.get(1));
        hourText.setText(String.valueOf(coronaReminder.getEveryXHour()));
        handleTimeClicks();
        handleHourClick();
        // Asks for confirmation in a separate platform AlertDialog before anything is removed.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(context)
                        .setTitle("Delete")
                        .setMessage("Are you sure you want to delete hand wash reminders?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // Disables every input and hides Save so nothing can be edited or
                            // scheduled while the delete animation plays. saveAlarms(true) skips
                            // calculateHours, so it never reads the reminder nulled just before
                            // it.
                            public void onClick(DialogInterface dialog, int which) {
                                saveBtn.setVisibility(View.GONE);
                                startTimeText.setEnabled(false);
                                endTimeText.setEnabled(false);
                                hourText.setEnabled(false);
                                lanrarexSwitch.setEnabled(false);
                                // Storing null is what makes the next create() start from the
                                // defaults.
                                coronaReminder = null;
                                SharedPrefUtils.saveCoronaReminderobjectToSP(context, coronaReminder);
                                saveAlarms(true);
                                deleteReminders();

                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .show();

            }
        });
        // Only turning the switch on is checked here; saveValues reads the switch itself at save
        // time. When no device is connected, the listener is detached around setChecked(false) so
        // the revert does not call back into it.
        lanrarexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
                        Toast.makeText(context,
                                "Please connect the device first.", Toast.LENGTH_SHORT).show();
                        lanrarexSwitch.setOnCheckedChangeListener(null);
                        lanrarexSwitch.setChecked(false);
                        lanrarexSwitch.setOnCheckedChangeListener(this);
                        coronaReminder.setShouldSaveInLanrarex(b);
                    }
                }
            }

        });
        // Checks the connection again because it can drop after the switch was turned on. Save is
        // hidden before scheduling, so a second tap cannot schedule the reminders twice.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lanrarexSwitch.isChecked()) {

                    if (!ServiceCallbackRegistrar.getInstance().isConnected()) {
                        Toast.makeText(context,
                                "You need to connect your device first in order to save Alarms in Lanrarex.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                saveBtn.setVisibility(View.GONE);
                // Alarms and notifications are rebuilt from the current fields before saveValues
                // writes the reminder, including the switch state, to preferences.
                saveAlarms(false);

                doneAnim.setVisibility(View.VISIBLE);
                saveValues();
                    doneAnim.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    // The dialog closes on the animation's first repeat, that is after one full
                    // pass, so this depends on the view being set to repeat.
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        // Posts the dismiss to the activity's UI thread, where dialog operations
                        // must run.
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                });

            }

        });

        // Closes without saving; nothing is written to preferences on this path.
        crossBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        dialog.show();

        return dialog;
    }

    /**
     * Shows the delete animation and closes the dialog on its first repeat, in the same way as the
     * save path.
     */
    void deleteReminders()
    {
        deleteAnim.setVisibility(View.VISIBLE);
        deleteAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                dismiss();
            }
        });
    }

    /**
     * Always removes every hand wash notification and every stored alarm whose title contains
     * CORONA_REMINDER_NAME. Unless onlyDelete is set, it then schedules one notification per
     * computed time, plus a Lanrarex alarm per time when the switch is checked. The enabled alarm
     * list is pushed to the device in both cases, so deleted alarms leave the device too.
     */
    void saveAlarms(boolean onlyDelete)
    {
        // Runs on both the save and the delete path, so every earlier hand wash notification is
        // cleared before any new ones are scheduled.
        ReminderUtilities.deleteAllHandWashReminderNotifications(context);
        List<Alarm> alarms = DatabaseEditor.getInstance(context).getAlarms(Alarm.BasicType.ALL);
        List<Alarm> coronaAlarms = new ArrayList<>();
        // Searches alarms of every type and skips null titles. A user alarm whose title happens to
        // contain the text is removed too.
        for(int i = 0; i< alarms.size(); i++)
        {
            if(alarms.get(i).getTitle() != null && alarms.get(i).getTitle().contains(CORONA_REMINDER_NAME))
            {
                coronaAlarms.add(alarms.get(i));
            }
        }
        Log.i(TAG,"corona previous alarms size " + coronaAlarms.size());
        // Each alarm's notification is cancelled before its database row is deleted; the delete
        // result is only logged.
        for(int i = 0; i< coronaAlarms.size(); i++)
        {
            ReminderUtilities.cancelOneNotification(coronaAlarms.get(i), context);
            Log.i(TAG,"deleting alarm " + i + ": " +  DatabaseEditor.getInstance(context).deleteOneAlarm(coronaAlarms.get(i).getId()));
        }
        if(!onlyDelete) {
            List<Calendar> times = calculateHours();
            Log.i(TAG, "new times size is " + times.size());

            // One hand wash notification per computed time. With the switch on, index i gives the
            // titles "Hand Wash Reminder 1", "Hand Wash Reminder 2" and so on.
            for (int i = 0; i < times.size(); i++) {
                Log.i(TAG, "going to save alarm for time " + Utilities.getDateTimeInHumanReadableFormat(times.get(i).getTimeInMillis()));
                ReminderUtilities.scheduleCoronaHandWashReminderNotification(times.get(i), context);
                if (lanrarexSwitch.isChecked()) {
                    Alarm alarm = getCurrentAlarm(times.get(i), i);
                    ReminderUtilities.scheduleOneTimeNotification( alarm,context);
                    DatabaseEditor.getInstance(context).insertAlarm(alarm);
                }
            }
        }

        // Sent on both paths, so after a delete the device receives the list without the removed
        // alarms.
        ServiceCallbackRegistrar.getInstance().saveAlarmInLanrarexS(AlarmSettingsActivity.getEnabledAlarmsForLanrarex2(context));
    }

    // Reminder times every gap hours up to the end hour; the start hour itself is only used when it is midnight.
    List<Calendar> calculateHours()
    {
        // The gap comes from the hour menu and must be at least 1 for the loop to advance. Example
        // with the defaults 06:00 to 23:00 and a gap of 2: the loop runs for start hours 6, 8,
        // ..., 22 and adds prevHr+gap each time, giving 08:00 through 22:00. 24 exceeds 23 and is
        // skipped, and 06:00 itself is not included.
        int startHr = startTime.get(Calendar.HOUR_OF_DAY);
        int endHr = endTime.get(Calendar.HOUR_OF_DAY);
        int gap = coronaReminder.getEveryXHour();
        List<Calendar> list = new ArrayList<>();
        int prevHr = startHr;
        for (; startHr <= endHr; startHr += gap)
        {
            Log.i(TAG,"hour is " + startHr );
            // Midnight case, for example 00:00 to 06:00 with a gap of 2: the first pass adds 00:00
            // without moving prevHr, and the later passes add 02:00, 04:00 and 06:00.
            if(startHr == 0 && prevHr < endHr)
            {
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, prevHr);
                // Every generated time uses the start minute, so 06:30 to 23:00 yields 08:30
                // through 22:30.
                cal.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                list.add(cal);
            }
            else {
                int nextHr = prevHr + gap;
                if( nextHr <= endHr) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, nextHr);
                    cal.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
                    list.add(cal);
                    prevHr = nextHr;
                }
            }
        }
        // When the minutes differ, the exact end time is added as a last entry: 23:00 in the 06:30
        // example above.
        if(startTime.get(Calendar.MINUTE) != endTime.get(Calendar.MINUTE)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
            list.add(cal);
        }
        return list;
    }
    void saveValues()
    {
        // The switch state is copied only now, so the toggle listener never has to keep the
        // reminder's flag in sync.
        coronaReminder.setShouldSaveInLanrarex(lanrarexSwitch.isChecked());
        SharedPrefUtils.saveCoronaReminderobjectToSP(context, coronaReminder);

    }

    /**
     * Both pickers open in 24-hour mode at the current value. A choice is applied to the field,
     * its label and coronaReminder only if it passes the start-before-end check; a rejected choice
     * leaves the old value and shows a toast.
     */
    void handleTimeClicks()
    {
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int hour = startTime.get(Calendar.HOUR_OF_DAY);
                int minute = startTime.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hr, int min) {

                        if (checkIfStartTimeIsLessThanEndTime(hr,min, true))
                        {
                            startTime.set(Calendar.HOUR_OF_DAY, hr);
                            startTime.set(Calendar.MINUTE,min);
                            ArrayList<String> timeText = Utilities.getTimeFormat(startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE), context);
                            startTimeText.setText(timeText.get(0) + " "+ timeText.get(1));
                            coronaReminder.setStartTime(startTime);


                        }
                        else {
                            Toast.makeText(context, "Start time should be less than end time", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, hour, minute, true);
                timePickerDialog.setTitle("Select Start Time");
                timePickerDialog.show();
            }
        });
        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int hour = endTime.get(Calendar.HOUR_OF_DAY);
                int minute = endTime.get(Calendar.MINUTE);

                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hr, int min) {

                        if (checkIfStartTimeIsLessThanEndTime(hr,min, false))
                        {
                            endTime.set(Calendar.HOUR_OF_DAY, hr);
                            endTime.set(Calendar.MINUTE,min);
                            ArrayList<String> endTimeTxt = Utilities.getTimeFormat(endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE), context);
                            endTimeText.setText(endTimeTxt.get(0) + " "+ endTimeTxt.get(1));
                            coronaReminder.setEndTime(endTime);


                        }
                        else {
                            Toast.makeText(context, "Start time should be less than end time", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, hour, minute, true);
                timePickerDialog.setTitle("Select End Time");
                timePickerDialog.show();
            }
        });
    }

    /**
     * Places the candidate hour and minute on one side and the current value of the other field on
     * the other, both on today's date, then tests before(). Because both sides share a day, a
     * range crossing midnight such as 22:00 to 02:00 is rejected.
     */
    public boolean checkIfStartTimeIsLessThanEndTime(int hr ,int min, boolean start)
    {
        boolean legal = false;
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();


        if(start)
        {
            startCalendar.set(Calendar.HOUR_OF_DAY, hr);
            startCalendar.set(Calendar.MINUTE,min);
            endCalendar.set(Calendar.HOUR_OF_DAY, endTime.get(Calendar.HOUR_OF_DAY));
            endCalendar.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE));
        }
        else
        {
            startCalendar.set(Calendar.HOUR_OF_DAY, startTime.get(Calendar.HOUR_OF_DAY));
            startCalendar.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE));
            endCalendar.set(Calendar.HOUR_OF_DAY, hr);
            endCalendar.set(Calendar.MINUTE,min);
        }
        Log.i(TAG,"CORONA first time is " + Utilities.getDateTimeInHumanReadableFormat(startCalendar.getTimeInMillis()) + " end time is " + Utilities.getDateTimeInHumanReadableFormat(endCalendar.getTimeInMillis()));
        if(startCalendar.before(endCalendar))
        {
            legal = true;
        }
        return legal;
    }
    /**
     * The hour gap comes from the menu item's title, so every title in that menu must parse as an
     * integer or Integer.valueOf throws NumberFormatException.
     */
    void handleHourClick()
    {
        hourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, hourText);
                popup.getMenuInflater().inflate(R.menu.corona_reminder_hours_menu,popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        hourText.setText(menuItem.getTitle());
                        coronaReminder.setEveryXHour(Integer.valueOf(menuItem.getTitle().toString()));
                        return true;
                    }
                });
                popup.show();
            }
        });
    }


    /**
     * Builds an enabled repeating alarm for the given time's hour and minute. The zero-based index
     * becomes a one-based title suffix containing CORONA_REMINDER_NAME, which is how saveAlarms
     * finds the alarm again for deletion.
     */
    public Alarm getCurrentAlarm(Calendar time, int index) {
        Alarm alarm = new Alarm(false);
        alarm.setIsRepeatAlarm(1);
        String title = CORONA_REMINDER_NAME + " " + (index+1);
        if (title != null && !title.isEmpty()) {
            alarm.setTitle(title);
        } else {
            alarm.setTitle("Alarm");
        }
        int hours = time.get(Calendar.HOUR_OF_DAY);
        int mins = time.get(Calendar.MINUTE);
        alarm.setMints(mins);
        alarm.setHours(hours);


        if(hours == 0 && mins == 0)
        {
            alarm.setSeconds(4);
        }
        else
        {
            alarm.setSeconds(0);
        }


        Log.i(TAG,new StringBuilder().append("window interval is ").append(30).toString());
        alarm.setWindowInterval(30);
        alarm.setWindowTime(30);
        // Date and month are worked out by AlarmUtils from the alarm's hour and minute rather than
        // taken from the Calendar passed in.
        int date = AlarmUtils.getDateAccordingly(hours, mins,true);
        alarm.setDate(date);
        alarm.setMonth(AlarmUtils.getMonthAccordingly(hours, mins, true, date));
        alarm.setSnoozeZapOn(0);
        alarm.setSnoozeLockOn(0);
        alarm.setSnoozeLockCount(10);
        alarm.setQrAlarm(0);
        alarm.setZapCount(1);
        alarm.setZapStrength(50);
        alarm.setBeepCount(5);
        alarm.setBeepStrength(100);
        alarm.setVibCount(5);
        alarm.setVibStrength(100);
        alarm.setIsEnabled(1);
        int repeatValue = AlarmUtils.calculateByteForRepeatingDays(false, true, true, true, true, true, true, true);
        Log.i(TAG,"Alarm set, repeat value is "+ repeatValue);
        alarm.setRepeatingDays(repeatValue);
        alarm.setStimuliType(6);

        return alarm;
    }

    /**
     * Does nothing when create() has not run.
     */
    public void dismiss()
    {
        if(dialog != null)
        {
            dialog.dismiss();
        }
    }

    /**
     * Returns false when create() has never been called.
     */
    public boolean isShowing()
    {
        boolean visible = false;
        if(dialog != null )
        {
            if(dialog.isShowing())
            {
                visible = true;
            }
        }
        return visible;
    }

}
