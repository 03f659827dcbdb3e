/*
 * Runs a two-step onboarding screen that sets a bedtime and a wake-up time, then saves them and
 * schedules a bedtime notification. onCreateView builds a BedTimeReminder from stored sleep and
 * wake values, loads the warning minutes and shows the BED_TIME step. Each time-picker dialog
 * recomputes the sleep length against the other stored time and redraws the labels. nextBtn moves
 * from BED_TIME to WAKE_UP; a second press writes every value through Utilities, reschedules the
 * notification, copies the wake time into AlarmDaysOBFragment's static alarmOB and replaces this
 * fragment with AlarmDaysOBFragment. back walks the steps the other way.
 */
package com.lanrarex.breakingbadhabits.ui.onboardingFragments.InAppOB;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LatoHeavyTextView;
import com.lanrarex.breakingbadhabits.LatoMediumTextView;
import com.lanrarex.breakingbadhabits.LatoRegularTextView;
import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.model.BedTimeReminder;
import com.lanrarex.breakingbadhabits.ui.onboardingFragments.OnboardingFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BedTimeReminderFragment extends OnboardingFragment {

    /**
     * Used both as the log tag and as the back-stack entry name in nextBtn.
     */
    public static final String TAG = "BedTimeFragment";

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    LatoMediumTextView title;
    @BindView(R.id.desc)
    LatoRegularTextView desc;
    @BindView(R.id.bedTimeText)
    LatoHeavyTextView bedTimeText;
    @BindView(R.id.wakeUpTimeText)
    LatoHeavyTextView wakeUpTimeText;
    @BindView(R.id.sleepTimeText)
    LatoMediumTextView sleepTimeText;
    @BindView(R.id.bedTimeBelowLayout)
    LinearLayout bedTimeBelowLayout;
    @BindView(R.id.remindMeBeforeText)
    LatoMediumTextView remindMeBeforeText;
    /**
     * Working copy of the reminder: built in onCreateView and changed by both dialogs, but only
     * written to storage in nextBtn.
     */
    BedTimeReminder bedTimeReminder;

    /**
     * Selects which step setStates shows; nextBtn and back are the only writers.
     */
    ReminderState reminderState = ReminderState.BED_TIME;
    /**
     * Minutes of warning before bedtime. onCreateView loads it from the saved value. Starting
     * from a multiple of 5, the buttons step it by 5 within 5..60.
     */
    int beforeTime = 30;

    /**
     * bind must run before setTexts and setStates because both write to bound views. beforeTime is
     * loaded before setTexts so the warning label shows the saved value rather than 30.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bed_time_reminder_fragment, container, false);
        ButterKnife.bind(this, view);
        setUpBedTimeReminderObj();
        beforeTime = Utilities.getSleepRemindMeBeforeTime(getActivity());
        setTexts();
        setStates();
        return view;
    }

    /**
     * Derives the bedtime by taking the midnight Utilities returns for now, adding the stored wake
     * time and subtracting the stored sleep length. With wake 7:00 and 8 h 30 m of sleep, 7:00 −
     * 8:30 lands 1 h 30 m before that midnight, at 22:30.
     */
    void setUpBedTimeReminderObj() {
        int awakeHours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
        int awakeMins = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);
        int sleepHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
        int sleepMins = Utilities.getSleepNotificationHoursMins(getActivity(), false);
        Calendar nightTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());

        nightTime.add(Calendar.HOUR_OF_DAY, awakeHours);
        nightTime.add(Calendar.MINUTE, awakeMins);
        nightTime.add(Calendar.HOUR_OF_DAY, -sleepHours);
        nightTime.add(Calendar.MINUTE, -sleepMins);

        // Only the hour and minute are replaced, so the wake time keeps today's date and the
        // current seconds and milliseconds.
        Calendar wakeUpTime = new GregorianCalendar();
        wakeUpTime.set(Calendar.HOUR_OF_DAY,Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true));
        wakeUpTime.set(Calendar.MINUTE,Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false));

        bedTimeReminder = new BedTimeReminder(wakeUpTime, sleepHours, sleepMins, nightTime, Utilities.getBedTimeReminderDaysValue(getActivity()), Utilities.getIsBedTimeReminderOn(getActivity()));
    }

    /**
     * Redraws the labels from bedTimeReminder. The minutes part is left out of the sleep sentence
     * when it is zero.
     */
    void setTexts() {
        bedTimeText.setText(Utilities.getTimeString(bedTimeReminder.getNotificationTime(), getActivity()));
        wakeUpTimeText.setText(Utilities.getTimeString(bedTimeReminder.getWakeUpTime(), getActivity()));
        if (bedTimeReminder.getSleepMinutes() > 0) {
            sleepTimeText.setText("You'll be getting " + bedTimeReminder.getSleepHours() + " hours " + bedTimeReminder.getSleepMinutes() + " minutes of sleep.");
        } else {
            sleepTimeText.setText("You'll be getting " + bedTimeReminder.getSleepHours() + " hours of sleep.");
        }
        setRemindMeBeforeText();
    }

    /**
     * Shows only the current step's tappable time label and its helper views, and swaps the
     * picture and wording.
     */
    void setStates() {
        if (reminderState == ReminderState.BED_TIME) {
            image.setBackgroundResource(R.drawable.bed);
            title.setText("Set Your Bedtime Goal");
            desc.setText("What time do you want to go to sleep?\nWe'll ping you when it's time to hit the hay.");
            bedTimeBelowLayout.setVisibility(View.VISIBLE);
            sleepTimeText.setVisibility(View.GONE);
            bedTimeText.setVisibility(View.VISIBLE);
            wakeUpTimeText.setVisibility(View.GONE);
        } else if (reminderState == ReminderState.WAKE_UP) {
            image.setBackgroundResource(R.drawable.sun);
            title.setText("Set Your Wake Up Goal");
            desc.setText("Rise and shine with Lanrarex!\n\nYou set the time, we'll get you up\nin the morning.");
            bedTimeBelowLayout.setVisibility(View.GONE);
            sleepTimeText.setVisibility(View.VISIBLE);
            bedTimeText.setVisibility(View.GONE);
            wakeUpTimeText.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.wakeUpTimeText)
    void setWakeUpTimeText() {
        // Shares time_picker_layout with setBedTimeHours. Only the okay button applies the pick;
        // cancelling leaves bedTimeReminder unchanged.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(true);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(getActivity()));
        Button okay_btn = (Button) dialog.findViewById(R.id.okay_btn);
        okay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Calendar wakeUp = new GregorianCalendar();
                // getHour and getMinute exist from API 23; older devices use getCurrentHour and
                // getCurrentMinute instead.
                if (Build.VERSION.SDK_INT >= 23 ) {
                    wakeUp.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    wakeUp.set(Calendar.MINUTE, timePicker.getMinute());
                }
                else{
                    wakeUp.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    wakeUp.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                }
                Calendar bedTime = bedTimeReminder.getNotificationTime();

                // Seconds from the stored bedtime to the picked wake time, compared as full
                // timestamps including their dates.
                long duration = (wakeUp.getTimeInMillis() - bedTime.getTimeInMillis()) / 1000;
                // A negative gap moves the wake time a day forward only when the two times fall in
                // different AM/PM halves. For example, bedtime 22:30 and wake 7:00 on the same
                // date give −55,800 s; the halves differ, so the wake time moves to the next day
                // and the gap becomes 30,600 s, which is 8 h 30 m.
                if (duration < 0) {
                    if (bedTime.get(Calendar.AM_PM) != wakeUp.get(Calendar.AM_PM)) {
                        wakeUp.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    Log.i(TAG, "new awake time is " + Utilities.getDateTimeInHumanReadableFormat(wakeUp.getTimeInMillis()));
                }

                duration = (wakeUp.getTimeInMillis() - bedTime.getTimeInMillis()) / 1000;

                Log.i(TAG, "duration left in greater then 0 is " + Utilities.getDateTimeInHumanReadableFormat(duration));

                Log.i(TAG, "duration is " + duration);
                // Covers the same-half case: bedtime 23:00 and wake 22:00 on one date give −3,600
                // s, which becomes 82,800 s, or 23 h.
                if (duration < 0) {
                    duration += 24 * 3600;
                }
                // Folds the hour count into 0..23, so a gap of 25 h 10 m is stored as 1 h 10 m.
                long hours = duration / 3600;
                if (hours >= 24 ) {
                    hours -= 24;
                }
                else if (hours < 0) {
                    hours += 24;
                }
                // The sign flip matters only if duration is still negative at this point.
                long minutes = ((duration % 3600) / 60);
                if (minutes < 0 ) {
                    minutes = -minutes;
                }

                Log.i(TAG, "duration hours " + hours + "  minutes  " + minutes);

                // Only the sleep length and the wake time change here; the bedtime stays as set,
                // and setTexts redraws from the new values.
                bedTimeReminder.setSleepHours((int) hours);
                bedTimeReminder.setSleepMinutes((int) minutes);
                bedTimeReminder.setWakeUpTime(wakeUp);
                setTexts();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    @OnClick(R.id.bedTimeText)
    void setBedTimeHours() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.time_picker_layout);
        dialog.setCancelable(true);
        final TimePicker timePicker = (TimePicker) dialog.findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(Utilities.shouldUse24HourClock(getActivity()));
        Button okay_btn = (Button) dialog.findViewById(R.id.okay_btn);
        okay_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the wake-up dialog, but shifts the picked bedtime a day back instead of
                // moving the wake time forward.
                Calendar sleepTime = new GregorianCalendar();
                if (Build.VERSION.SDK_INT >= 23 ) {
                    sleepTime.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    sleepTime.set(Calendar.MINUTE, timePicker.getMinute());
                }
                else{
                    sleepTime.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                    sleepTime.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                }
                Calendar wakeUpTime = bedTimeReminder.getWakeUpTime();


                Log.i(TAG,"wake up time is " + Utilities.getDateTimeInHumanReadableFormat(wakeUpTime.getTimeInMillis()));
                Log.i(TAG,"sleep time is " + Utilities.getDateTimeInHumanReadableFormat(sleepTime.getTimeInMillis()));

                // Seconds from the picked bedtime to the stored wake time.
                long duration = (wakeUpTime.getTimeInMillis() - sleepTime.getTimeInMillis()) / 1000;

                // For example, wake 7:00 and bedtime 23:00 on the same date give −57,600 s. AM and
                // PM differ, so the bedtime moves to the previous day and the gap becomes 28,800
                // s, which is 8 h.
                if (duration < 0) {
                    if (sleepTime.get(Calendar.AM_PM) != wakeUpTime.get(Calendar.AM_PM)) {
                        sleepTime.add(Calendar.DAY_OF_MONTH, -1);
                        Log.i(TAG,"new sleep time is " + Utilities.getDateTimeInHumanReadableFormat(sleepTime.getTimeInMillis()));
                    }
                }

                duration = (wakeUpTime.getTimeInMillis() - sleepTime.getTimeInMillis()) / 1000;
                Log.i(TAG, "duration left in greater then 0 is " + Utilities.getDateTimeInHumanReadableFormat(duration));

                Log.i(TAG, "duration is " + duration);
                // Covers same-half picks such as bedtime 8:00 with wake 7:00: −3,600 s becomes
                // 82,800 s, or 23 h.
                if (duration < 0) {
                    duration += 24 * 3600;
                }
                long hours = duration / 3600;
                if (hours >= 24 ) {
                    hours -= 24;
                }
                else if (hours < 0) {
                    hours += 24;
                }
                long minutes = ((duration % 3600) / 60);
                if (minutes < 0 ) {
                    minutes = -minutes;
                }

                Log.i(TAG, "duration hours " + hours + "  minutes  " + minutes);

                // hoursD and minutesD feed only the log line below; for example, 8 h 30 m logs as
                // 8.3.
                double hoursD = hours;
                double minutesD = minutes;

                Log.i(TAG, "duration long is " + (hoursD + (minutesD / 100)));

                bedTimeReminder.setSleepHours((int) hours);
                bedTimeReminder.setSleepMinutes((int) minutes);
                // The shifted sleepTime, with its date, becomes the bedtime that a later wake-up
                // pick measures against.
                bedTimeReminder.setNotificationTime(sleepTime);
                setTexts();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * The first press only advances to WAKE_UP; the second press commits everything and navigates
     * away.
     */
    @OnClick(R.id.nextBtn)
    void nextBtn() {
        if (reminderState == ReminderState.BED_TIME) {
            reminderState = ReminderState.WAKE_UP;
            setStates();
        } else {
            bedTimeReminder.setIsOn(true);
            bedTimeReminder.setRemindMeBefore(beforeTime);
            // The eight flags are combined by AlarmUtils into the single repeat-days value that is
            // saved for the bedtime reminder.
            int daysVal = AlarmUtils.calculateByteForRepeatingDays(false, true, true, true, true, true, true, true);
            Log.i(TAG,"days value is " + daysVal);
            // These saves must come before calculateNotificationTime, which reads the sleep, wake,
            // days and warning values back from Utilities rather than from bedTimeReminder.
            Utilities.saveSleepNotificationsHoursMins(getActivity(), bedTimeReminder.getSleepHours(), bedTimeReminder.getSleepMinutes());
            Utilities.saveSleepNotificationsAwakeHoursMins(getActivity(), bedTimeReminder.getWakeUpTime().get(Calendar.HOUR_OF_DAY), bedTimeReminder.getWakeUpTime().get(Calendar.MINUTE));
            Utilities.saveIsBedTimeReminderOn(getActivity(), bedTimeReminder.getIsOn());
            Utilities.saveBedTimeReminderDaysValue(getActivity(), daysVal);
            Utilities.saveSleepRemindMeBeforeTime(getActivity(), bedTimeReminder.getRemindMeBefore());
            calculateNotificationTime(true);

            // Puts the wake time into the static alarmOB shared with AlarmDaysOBFragment, and also
            // saves it as the alarm hours and minutes, before that fragment is created.
            AlarmDaysOBFragment.alarmOB.setHours(bedTimeReminder.getWakeUpTime().get(Calendar.HOUR_OF_DAY));
            AlarmDaysOBFragment.alarmOB.setMints(bedTimeReminder.getWakeUpTime().get(Calendar.MINUTE));

            Utilities.saveHours(getActivity(), bedTimeReminder.getWakeUpTime().get(Calendar.HOUR_OF_DAY));
            Utilities.saveMints(getActivity(), bedTimeReminder.getWakeUpTime().get(Calendar.MINUTE));
            AlarmDaysOBFragment fragment = new AlarmDaysOBFragment();
            // The back-stack entry lets back navigation return here; replace swaps out whatever
            // fragment is shown in R.id.sleep_fragment_view.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack(TAG);
            transaction.replace(R.id.sleep_fragment_view,fragment);
            transaction.commit();
        }
    }

    /**
     * Rebuilds the bedtime from storage and subtracts the saved warning minutes to get the
     * notification clock time; for example, wake 7:00, sleep 8 h 30 m and warning 30 give 22:00.
     * With the flag set, it cancels the existing bedtime notifications before scheduling at that
     * hour and minute with the saved repeat-days value. With the flag clear, it only computes the
     * time.
     */
    void calculateNotificationTime(boolean onRescheduleFlag) {
        int awakeHours = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), true);
        int awakeMins = Utilities.getSleepNotificationAwakeHoursMins(getActivity(), false);
        int sleepHours = Utilities.getSleepNotificationHoursMins(getActivity(), true);
        int sleepMins = Utilities.getSleepNotificationHoursMins(getActivity(), false);
        Calendar nightTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());

        nightTime.add(Calendar.HOUR_OF_DAY, awakeHours);
        nightTime.add(Calendar.MINUTE, awakeMins);
        nightTime.add(Calendar.HOUR_OF_DAY, -sleepHours);
        nightTime.add(Calendar.MINUTE, -sleepMins);
        nightTime.add(Calendar.MINUTE, -Utilities.getSleepRemindMeBeforeTime(getActivity()));

        if (onRescheduleFlag) {
            Log.i(TAG, "going to set notification");
            ReminderUtilities.cancelBedTimeNotifications(getActivity());
            ReminderUtilities.scheduleBedTimeNotification(nightTime.get(Calendar.HOUR_OF_DAY), nightTime.get(Calendar.MINUTE), getActivity(), Utilities.getBedTimeReminderDaysValue(getActivity()));
        }
    }

    void setRemindMeBeforeText() {
        remindMeBeforeText.setText(beforeTime + " minutes before");
    }

    /**
     * System back follows the same step logic as the back arrow.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The label updates only when the value changes. beforeTime reaches storage only through
     * nextBtn, so leaving the screen earlier discards the change.
     */
    @OnClick(R.id.minusBeforeTime)
    void minusBeforeTime() {
        if (beforeTime > 5) {
            beforeTime -= 5;
            setRemindMeBeforeText();
        }
    }

    @OnClick(R.id.plusBeforeTime)
    void plusBeforeTime() {
        if (beforeTime < 60) {
            beforeTime += 5;
            setRemindMeBeforeText();
        }
    }

    /**
     * From WAKE_UP it returns to BED_TIME and keeps both picks; from BED_TIME it finishes the
     * whole activity instead of popping a fragment.
     */
    @OnClick(R.id.back_arrow)
    void back() {
        if (reminderState == ReminderState.BED_TIME) {
            getActivity().finish();
        } else {
            reminderState = ReminderState.BED_TIME;
            setStates();
        }
    }

    /**
     * The two steps of this screen, in the order nextBtn visits them.
     */
    public enum ReminderState {
        BED_TIME,
        WAKE_UP,
    }
}
