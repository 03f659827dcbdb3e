/*
 * Shows a full-screen blurred dialog for editing a bedtime reminder: a sleep time, a wake-up time,
 * an on/off switch and seven repeat-day buttons. The caller passes a BedTimeReminder and an OK
 * listener through the chained setters, then calls create. create unpacks the reminder's day
 * bitmask into seven per-day flags, styles the day buttons and wires every listener. Day taps and
 * the two time pickers write straight into the shared BedTimeReminder and refresh the labels
 * through setTexts. Only OK copies the values into Utilities storage, logs Firebase Analytics
 * events and then calls the caller's listener.
 */
package com.lanrarex.breakingbadhabits;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TimePicker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lanrarex.breakingbadhabits.model.BedTimeReminder;

import eightbitlab.com.blurview.BlurView;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BedTimeReminderDialog {
    /**
     * The activity serves as the parent of every dialog built here, and its content view is what
     * the blur draws behind the dialog.
     */
    Activity context;
    /**
     * Called by the OK handler after the values are saved, and also attached directly to the
     * hidden okBtnFake view.
     */
    private View.OnClickListener okayButtonListener;
    Dialog dialog;
    LatoRegularTextView sleepTime;
    LatoRegularTextView wakeUpTimeText;
    LatoHeavyTextView totalSleepDuration;
    SlidePercentageView sleepSlidePercentage;
    public static final String TAG = "Reminder-Dial";
    /**
     * Shared model that create, setTexts and both time pickers read and change in place; it must
     * be set before create, because create reads it right away.
     */
    BedTimeReminder bedTimeReminder;

    /**
     * Per-day repeat flags, true by default. create overwrites them from the bitmask only when it
     * decodes to exactly 8 binary digits, and the day listener flips them one at a time.
     */
    boolean isSundayOn = true;
    boolean isMondayOn = true;
    boolean isTuesdayOn = true;
    boolean isWednesdayOn = true;
    boolean isThursdayOn = true;
    boolean isfridayOn = true;
    boolean isSaturdayOn = true;
    /**
     * Packed repeat-day bitmask, kept equal to bedTimeReminder's days value after each day tap and
     * saved to storage on OK.
     */
    int dayValue = 0;


    public BedTimeReminderDialog(Activity context) {
        this.context = context;
    }

    /**
     * Chained setter; the object is kept by reference, so edits made in the dialog are visible to
     * the caller even before OK.
     */
    public BedTimeReminderDialog setBedTimeReminderValues(BedTimeReminder bedTimeReminder) {
        this.bedTimeReminder = bedTimeReminder;
        return this;
    }

    public BedTimeReminderDialog setOkayButton(View.OnClickListener onClickListener) {
        this.okayButtonListener = onClickListener;
        return this;
    }

    /**
     * Builds, wires and shows the dialog, then returns it; setBedTimeReminderValues and
     * setOkayButton have to come first.
     */
    public Dialog create() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.upgrade_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        BlurView blurView = (BlurView) dialog.findViewById(R.id.blurView);

        // The blur samples the activity's own window, so it must be an Activity and not just any
        // Context.
        final View decorView = context.getWindow().getDecorView();
        // The activity's content view is blurred behind the dialog.
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        // Drawn at the beginning of each blurred frame, so transparent areas keep the window background.
        final Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurRadius(10f);

        final LinearLayout backArrow = (LinearLayout) dialog.findViewById(R.id.back_arrow);

        sleepTime = (LatoRegularTextView) dialog.findViewById(R.id.sleepHoursText);
        LinearLayout sleepTimeLayout = (LinearLayout) dialog.findViewById(R.id.sleepHourslayout);
        wakeUpTimeText = (LatoRegularTextView) dialog.findViewById(R.id.wakeUpTimeText);
        final Switch bedTimeReminderSwitch = (Switch) dialog.findViewById(R.id.bedTimeReminderSwitch);
        LinearLayout wakeUpTimeLayout = (LinearLayout) dialog.findViewById(R.id.wakeUpTimelayout);
        totalSleepDuration = (LatoHeavyTextView) dialog.findViewById(R.id.totalSleepDuration);
        sleepSlidePercentage = (SlidePercentageView) dialog.findViewById(R.id.sleepSlidePercentage);
        final LatoRegularTextView notificationDays = (LatoRegularTextView) dialog.findViewById(R.id.notificationDays);
        final LatoHeavyTextView ok = (LatoHeavyTextView) dialog.findViewById(R.id.okBtn);
        final LatoHeavyTextView okbtnFake = (LatoHeavyTextView) dialog.findViewById(R.id.okBtnFake);

        final Button sundayText = (Button) dialog.findViewById(R.id.sunday);
        final Button mondayText = (Button) dialog.findViewById(R.id.monday);
        final Button tuesdayText = (Button) dialog.findViewById(R.id.tuesday);
        final Button wednesdayText = (Button) dialog.findViewById(R.id.wednesday);
        final Button thursdayText = (Button) dialog.findViewById(R.id.thursday);
        final Button fridayText = (Button) dialog.findViewById(R.id.friday);
        final Button saturdayText = (Button) dialog.findViewById(R.id.saturday);

        // The switch only shows the stored state here; its value is read back into the model only
        // when OK is pressed.
        final boolean isOn = bedTimeReminder.getIsOn();
        if (isOn) {
            bedTimeReminderSwitch.setChecked(true);
        } else {
            bedTimeReminderSwitch.setChecked(false);
        }

        dayValue = bedTimeReminder.getDaysValue();
        // The summary text comes from the stored bitmask before any day is toggled.
        String daysText = AlarmUtils.getDaysFromIntValue(dayValue, context);
        notificationDays.setText(daysText);
        // Left-pads the binary form to 8 characters, so 65 becomes "01000001". A value above 255,
        // or a negative one, gives more than 8 digits and skips decoding, leaving the flags
        // unchanged.
        String daysBinary = String.format("%8s", Integer.toBinaryString(dayValue)).replace(' ', '0');

        if (daysBinary.length() == 8) {
            // Character 0 is ignored; characters 1 to 7 map to Sunday through Saturday, so the bit
            // worth 64 is Sunday and the bit worth 1 is Saturday. With 65 only Sunday and Saturday
            // stay on.
            for (int i = 0; i < daysBinary.length(); i++) {
                Character c = daysBinary.charAt(i);
                if (i == 1) {
                    //sunday
                    if (c == '0') isSundayOn = false;
                    else isSundayOn = true;
                } else if (i == 2) {
                    //monday
                    if (c == '0') isMondayOn = false;
                    else isMondayOn = true;
                } else if (i == 3) {
                    //tuesday
                    if (c == '0') isTuesdayOn = false;
                    else isTuesdayOn = true;
                } else if (i == 4) {
                    //wednesday
                    if (c == '0') isWednesdayOn = false;
                    else isWednesdayOn = true;
                } else if (i == 5) {
                    //thursday
                    if (c == '0') isThursdayOn = false;
                    else isThursdayOn = true;
                } else if (i == 6) {
                    //friday
                    if (c == '0') isfridayOn = false;
                    else isfridayOn = true;
                } else if (i == 7) {
                    //saturday
                    if (c == '0') isSaturdayOn = false;
                    else isSaturdayOn = true;
                }
            }
        }


        // An on day gets the filled circle with dark gray text, and an off day gets the outline
        // with white text. The day listener applies the same pair, so both places must change
        // together.
        sundayText.setBackgroundResource(isSundayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        mondayText.setBackgroundResource(isMondayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        tuesdayText.setBackgroundResource(isTuesdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        wednesdayText.setBackgroundResource(isWednesdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        thursdayText.setBackgroundResource(isThursdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        fridayText.setBackgroundResource(isfridayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        saturdayText.setBackgroundResource(isSaturdayOn ? R.drawable.circle_border_white_filled : R.drawable.circle_border_white_no_filled);
        sundayText.setTextColor(isSundayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        mondayText.setTextColor(isMondayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        tuesdayText.setTextColor(isTuesdayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        wednesdayText.setTextColor(isWednesdayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        thursdayText.setTextColor(isThursdayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        fridayText.setTextColor(isfridayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));
        saturdayText.setTextColor(isSaturdayOn ? context.getResources().getColor(R.color.dark_gray) : context.getResources().getColor(R.color.white));


        // One listener serves all seven day buttons. Any view id other than Sunday to Friday falls
        // into the Saturday branch.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isDayON = false;
                Button viewToSet = null;

                if (v.getId() == R.id.sunday) {
                    viewToSet = sundayText;
                    isDayON = isSundayOn;
                } else if (v.getId() == R.id.monday) {
                    viewToSet = mondayText;
                    isDayON = isMondayOn;
                } else if (v.getId() == R.id.tuesday) {
                    viewToSet = tuesdayText;
                    isDayON = isTuesdayOn;
                } else if (v.getId() == R.id.wednesday) {
                    viewToSet = wednesdayText;
                    isDayON = isWednesdayOn;
                } else if (v.getId() == R.id.thursday) {
                    viewToSet = thursdayText;
                    isDayON = isThursdayOn;
                } else if (v.getId() == R.id.friday) {
                    viewToSet = fridayText;
                    isDayON = isfridayOn;
                } else {
                    viewToSet = saturdayText;
                    isDayON = isSaturdayOn;
                }
                // Flips the local copy and restyles the button; the matching field is updated just
                // below from this copy.
                if (isDayON) {
                    isDayON = false;
                    viewToSet.setBackgroundResource(R.drawable.circle_border_white_no_filled);
                    viewToSet.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    isDayON = true;
                    viewToSet.setBackgroundResource(R.drawable.circle_border_white_filled);
                    viewToSet.setTextColor(context.getResources().getColor(R.color.dark_gray));
                }
                if (v.getId() == R.id.sunday) {
                    isSundayOn = isDayON;
                } else if (v.getId() == R.id.monday) {
                    isMondayOn = isDayON;
                } else if (v.getId() == R.id.tuesday) {
                    isTuesdayOn = isDayON;
                } else if (v.getId() == R.id.wednesday) {
                    isWednesdayOn = isDayON;
                } else if (v.getId() == R.id.thursday) {
                    isThursdayOn = isDayON;
                } else if (v.getId() == R.id.friday) {
                    isfridayOn = isDayON;
                } else {
                    isSaturdayOn = isDayON;
                }
                // Repacks all seven flags after every tap, so dayValue and the model always match
                // the buttons.
                int dayNum = AlarmUtils.calculateByteForRepeatingDays(false, isSundayOn, isMondayOn, isTuesdayOn,
                        isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn);

                dayValue = dayNum;
                // The model changes right away, so a day toggle stays in bedTimeReminder even if
                // the dialog is closed with the back arrow.
                bedTimeReminder.setDaysValue(dayValue);
                String daysText = AlarmUtils.getDaysFromIntValue(dayValue, context);
                notificationDays.setText("" + daysText);
            }
        };

        sundayText.setOnClickListener(clickListener);
        mondayText.setOnClickListener(clickListener);
        tuesdayText.setOnClickListener(clickListener);
        wednesdayText.setOnClickListener(clickListener);
        thursdayText.setOnClickListener(clickListener);
        fridayText.setOnClickListener(clickListener);
        saturdayText.setOnClickListener(clickListener);

        // Fills the time and duration labels from the model once the views have been found.
        setTexts();

        // The hidden button carries the caller's listener and is the View handed to it when OK
        // fires.
        okbtnFake.setOnClickListener(okayButtonListener);

        // OK reads the switch into the model, logs analytics events, saves every field and only
        // then calls the caller's listener.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "notification set" event is logged only when the reminder is turned on.
                if (bedTimeReminderSwitch.isChecked()) {
                    bedTimeReminder.setIsOn(true);
                    Bundle params_lanrarex = new Bundle();
                    params_lanrarex.putString("email", Utilities.getAnalyticsEmail(context));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                    firebaseAnalytics.logEvent("Home_Sleep_SGR_Notification_Set", params_lanrarex);
                } else {
                    bedTimeReminder.setIsOn(false);
                }

                Bundle params_lanrarex = new Bundle();
                params_lanrarex.putString("email", Utilities.getAnalyticsEmail(context));
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                // The event name ends with the active day letters, for example
                // "Home_Sleep_SleepGoalReminderSettingsS,M," when only Sunday and Monday are on.
                firebaseAnalytics.logEvent("Home_Sleep_SleepGoalReminderSettings" + BedTimeReminderDialog
                                .getDaysForAnalytics(isSundayOn, isMondayOn, isTuesdayOn, isWednesdayOn, isThursdayOn, isfridayOn, isSaturdayOn),
                        params_lanrarex);


                Bundle params_lanrarex3 = new Bundle();
                params_lanrarex3.putString("email", Utilities.getAnalyticsEmail(context));
                params_lanrarex3.putString("time", Utilities.getTimeString(bedTimeReminder.getNotificationTime(), context));
                FirebaseAnalytics firebaseAnalytics3 = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics3.logEvent("Home_Sleep_SGR_BedtimeGoalSet", params_lanrarex3);


                Bundle params_lanrarex4 = new Bundle();
                params_lanrarex4.putString("email", Utilities.getAnalyticsEmail(context));
                params_lanrarex4.putString("time", Utilities.getTimeString(bedTimeReminder.getWakeUpTime(), context));
                FirebaseAnalytics firebaseAnalytics4 = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics4.logEvent("Home_Sleep_SGR_WakeUpGoalSet", params_lanrarex4);


                Bundle params_lanrarex2 = new Bundle();
                params_lanrarex2.putString("email", Utilities.getAnalyticsEmail(context));
                FirebaseAnalytics firebaseAnalytics2 = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics2.logEvent("Home_Sleep_SGR_Edit_OK", params_lanrarex2);


                Log.i(TAG, "sleep hour " + bedTimeReminder.getSleepHours() + " slep min " + bedTimeReminder.getSleepMinutes());

                // Saves duration, wake-up hour and minute, on flag, days and lead time before the
                // callback, so the caller can read them back from storage.
                Utilities.saveSleepNotificationsHoursMins(context, bedTimeReminder.getSleepHours(), bedTimeReminder.getSleepMinutes());
                Utilities.saveSleepNotificationsAwakeHoursMins(context, bedTimeReminder.getWakeUpTime().get(Calendar.HOUR_OF_DAY), bedTimeReminder.getWakeUpTime().get(Calendar.MINUTE));
                Utilities.saveIsBedTimeReminderOn(context, bedTimeReminder.getIsOn());
                Utilities.saveBedTimeReminderDaysValue(context, dayValue);
                Utilities.saveSleepRemindMeBeforeTime(context, bedTimeReminder.getRemindMeBefore());
                // Runs after the saves but before the last-updated time is written and before the
                // dialog is dismissed.
                okayButtonListener.onClick(okbtnFake);
                Utilities.saveSleepRemindLastUpdatedTime(context, Calendar.getInstance().getTimeInMillis());

                dialog.dismiss();
            }
        });
        // Tapping the sleep row opens a picker that changes the sleep time and recomputes the
        // duration.
        sleepTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSleepHours();
            }
        });

        // Tapping the wake-up row opens a picker that changes the wake-up time and recomputes the
        // duration.
        wakeUpTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWakeUpTime();
            }
        });

        // Closes without writing to storage; changes already made to bedTimeReminder stay in the
        // object.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle params_lanrarex = new Bundle();
                params_lanrarex.putString("email", Utilities.getAnalyticsEmail(context));
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("Home_Sleep_SleepGoalReminder_Edit_X", params_lanrarex);

                dialog.dismiss();
            }
        });

        // create shows the dialog itself, so the caller should not call show again.
        dialog.show();

        return dialog;
    }

    /**
     * Builds a comma-separated string of day letters from Sunday to Saturday; Saturday adds "S"
     * with no comma. Example: Sunday, Wednesday and Saturday on gives "S,W,S", and no days on
     * gives an empty string.
     */
    public static String getDaysForAnalytics(boolean isSundayOn, boolean isMondayOn, boolean isTuesdayOn, boolean isWednesdayOn, boolean isThursdayOn, boolean isfridayOn, boolean isSaturdayOn) {
        String daysForAnalytics = "";
        if (isSundayOn) {
            daysForAnalytics = "" + "S,";
        }
        if (isMondayOn) {
            daysForAnalytics = daysForAnalytics + "M,";
        }
        if (isTuesdayOn) {
            daysForAnalytics = daysForAnalytics + "T,";
        }
        if (isWednesdayOn) {
            daysForAnalytics = daysForAnalytics + "W,";
        }
        if (isThursdayOn) {
            daysForAnalytics = daysForAnalytics + "T,";
        }
        if (isfridayOn) {
            daysForAnalytics = daysForAnalytics + "F,";
        }
        if (isSaturdayOn) {
            daysForAnalytics = daysForAnalytics + "S";
        }
        return daysForAnalytics;
    }


    /**
     * Refreshes the labels from the model after create and after each picker. The slider gets
     * hours plus minutes divided by 100, so 7 h 30 min becomes 7.30, shown against a total of 12.
     */
    void setTexts() {
        sleepTime.setText(Utilities.getTimeString(bedTimeReminder.getNotificationTime(), context));
        wakeUpTimeText.setText(Utilities.getTimeString(bedTimeReminder.getWakeUpTime(), context));
        totalSleepDuration.setText(bedTimeReminder.getSleepHours() + " hours " + bedTimeReminder.getSleepMinutes() + " min");

        double percentage = bedTimeReminder.getSleepHours() + ((double) (bedTimeReminder.getSleepMinutes()) / 100);
        sleepSlidePercentage.setCurrentNumber(percentage);
        sleepSlidePercentage.setTotalNumber(12);

    }

    /**
     * Lets the user pick a wake-up time, works out the sleep duration from the stored sleep time,
     * and writes both back to the model.
     */
    void setWakeUpTime() {

        final Dialog timePicker = new Dialog(context);
        timePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timePicker.setContentView(R.layout.time_picker_layout);
        timePicker.setCancelable(true);
        TimePicker SetAlarmTime = (TimePicker) timePicker.findViewById(R.id.timePicker1);
        // Uses 24-hour or AM/PM display according to Utilities.shouldUse24HourClock.
        SetAlarmTime.setIs24HourView(Utilities.shouldUse24HourClock(context));

        Button dialogButton = (Button) timePicker.findViewById(R.id.okay_btn);

        final TimePicker finalSetAlarmTime = SetAlarmTime;
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current moment and replaces only hour and minute, so the date,
                // seconds and milliseconds come from now.
                Calendar calendar = new GregorianCalendar();
                // TimePicker.getHour and getMinute exist from API 23; older versions use
                // getCurrentHour and getCurrentMinute.
                if (Build.VERSION.SDK_INT >= 23) {
                    calendar.set(Calendar.HOUR_OF_DAY, finalSetAlarmTime.getHour());
                    calendar.set(Calendar.MINUTE, finalSetAlarmTime.getMinute());

                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, finalSetAlarmTime.getCurrentHour());
                    calendar.set(Calendar.MINUTE, finalSetAlarmTime.getCurrentMinute());

                }

                Calendar sleepTime = bedTimeReminder.getNotificationTime();

                // The difference uses full timestamps in seconds, so the dates stored in both
                // calendars count, not just the clock times.
                long duration = (calendar.getTimeInMillis() - sleepTime.getTimeInMillis()) / 1000;

                if (duration < 0) {

                    // A wake-up time in the other AM/PM half moves to the next day. Example: sleep
                    // 23:00 and wake 07:00 today gives -57600 s; a day is added, giving 28800 s,
                    // which is 8 h.
                    if (sleepTime.get(Calendar.AM_PM) != calendar.get(Calendar.AM_PM)) {
                        calendar.add(Calendar.DATE, 1);
                    }

                    Log.i(TAG, "new awake time is " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
                }
                duration = (calendar.getTimeInMillis() - sleepTime.getTimeInMillis()) / 1000;
                Log.i(TAG, "duration left in greater then 0 is " + Utilities.getDateTimeInHumanReadableFormat(duration));
                long awakeHours = duration;
                Log.i(TAG, "duration is " + awakeHours);
                if (awakeHours < 0) {
                    awakeHours += 24 * 3600;
                }
                // A negative duration (both times in the same AM/PM half) gets a day added, so
                // hours and minutes are never negative. Hours of 24 or more lose 24. Example: 9000
                // s gives 2 h 30 min, and -1800 s gives 23 h 30 min.
                long hours = awakeHours / (60 * 60);
                // Hours can reach 24 or more when the two calendars are more than a day apart.
                if (hours >= 24) {
                    hours = hours - 24;
                } else if (hours < 0) {
                    hours += 24;
                }
                // Minutes come from the seconds left after whole hours; the sign is dropped below,
                // so they are never negative.
                Long remainingMinutes = (awakeHours % (60 * 60)) / 60;
                long minutesInts = remainingMinutes;
                if (minutesInts < 0) minutesInts = -minutesInts;
                Log.i(TAG, "duration hours " + hours + "  minutes  " + minutesInts);

                bedTimeReminder.setSleepHours((int) hours);
                bedTimeReminder.setSleepMinutes((int) minutesInts);
                // Stores the adjusted calendar, with its date moved a day ahead if needed, as the
                // new wake-up time.
                bedTimeReminder.setWakeUpTime(calendar);
                setTexts();
                timePicker.dismiss();

            }
        });
        timePicker.show();
    }

    /**
     * Lets the user pick a sleep time, works out the duration up to the stored wake-up time, and
     * writes both back to the model.
     */
    void setSleepHours() {

        final Dialog timePicker = new Dialog(context);
        timePicker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        timePicker.setContentView(R.layout.time_picker_layout);
        timePicker.setCancelable(true);
        TimePicker SetAlarmTime = (TimePicker) timePicker.findViewById(R.id.timePicker1);
        SetAlarmTime.setIs24HourView(Utilities.shouldUse24HourClock(context));
        Button dialogButton = (Button) timePicker.findViewById(R.id.okay_btn);

        final TimePicker finalSetAlarmTime = SetAlarmTime;
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = new GregorianCalendar();
                if (Build.VERSION.SDK_INT >= 23) {
                    calendar.set(Calendar.HOUR_OF_DAY, finalSetAlarmTime.getHour());
                    calendar.set(Calendar.MINUTE, finalSetAlarmTime.getMinute());

                } else {
                    calendar.set(Calendar.HOUR_OF_DAY, finalSetAlarmTime.getCurrentHour());
                    calendar.set(Calendar.MINUTE, finalSetAlarmTime.getCurrentMinute());

                }

                Calendar awakeTime = bedTimeReminder.getWakeUpTime();
                Log.i(TAG, "wake up time is " + Utilities.getDateTimeInHumanReadableFormat(awakeTime.getTimeInMillis()));
                Log.i(TAG, "sleep time is " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
                // Counts seconds from the picked sleep time to the stored wake-up time.
                long duration = (awakeTime.getTimeInMillis() - calendar.getTimeInMillis()) / 1000;

                if (duration < 0) {
                    // A sleep time in the other AM/PM half moves back one day. Example: wake 07:00
                    // and sleep 23:00 today gives -57600 s; the sleep time moves to yesterday,
                    // giving 28800 s, which is 8 h.
                    if (calendar.get(Calendar.AM_PM) != awakeTime.get(Calendar.AM_PM)) {
                        calendar.add(Calendar.DATE, -1);
                        Log.i(TAG, "new sleep time is " + Utilities.getDateTimeInHumanReadableFormat(calendar.getTimeInMillis()));
                    }

                }
                duration = (awakeTime.getTimeInMillis() - calendar.getTimeInMillis()) / 1000;

                Log.i(TAG, "duration left in greater then 0 is " + Utilities.getDateTimeInHumanReadableFormat(duration));
                long awakeHours = duration;
                Log.i(TAG, "duration is " + awakeHours);
                if (awakeHours < 0) {
                    awakeHours += 24 * 3600;
                }
                // Same folding as in setWakeUpTime: a negative duration gets a day added.
                long hours = awakeHours / (60 * 60);
                if (hours >= 24) {
                    hours = hours - 24;
                } else if (hours < 0) {
                    hours += 24;
                }
                // Minutes are the remainder after whole hours, made non-negative just below.
                Long remainingMinutes = (awakeHours % (60 * 60)) / 60;
                long minutesInts = remainingMinutes;
                if (minutesInts < 0) minutesInts = -minutesInts;
                Log.i(TAG, "duration hours " + hours + "  minutes  " + minutesInts);

                bedTimeReminder.setSleepHours((int) hours);
                bedTimeReminder.setSleepMinutes((int) minutesInts);
                // The picked time, with its date moved back a day if needed, becomes the stored
                // notification time that setTexts shows as the sleep time.
                bedTimeReminder.setNotificationTime(calendar);
                setTexts();
                timePicker.dismiss();

            }
        });
        timePicker.show();
    }

}
