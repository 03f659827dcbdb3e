/*
 * Schedules and cancels the app's reminder and alarm notifications through AlarmManager. Each one
 * is a broadcast built from the same action and default category and, on Android 8 and later, the
 * explicit AlarmNotificationReceiver class. A PendingIntent is found again by its request code and
 * that intent shape, with extras ignored, so every cancel method rebuilds the shape and the id
 * that scheduling used. Ids come from fixed bases plus a day index, from random ids stored with an
 * "hour:minute" string in the notification database, or from reminder ids kept in serialized
 * preference lists by the nested SharedPref class. Recurring reminders are set once per weekday
 * with a weekly repeat.
 */
package com.lanrarex.breakingbadhabits;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lanrarex.breakingbadhabits.background.AlarmNotificationReceiver;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.model.Alarm;
import com.lanrarex.breakingbadhabits.model.Habit;
import com.lanrarex.breakingbadhabits.model.Notification;
import com.lanrarex.breakingbadhabits.model.ReminderNew;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static and nothing is cached between calls. Each method rebuilds its ids each
 * time from fixed bases, from the database, or from the preference lists.
 */
public class ReminderUtilities {
    private static final String TAG = "ReminderUtils";

    /**
     * Cancels every alarm that scheduleReminders would have set for each stored gratitude
     * reminder. Each reminder's days value is expanded to the same day list, and the ids run
     * upward from the reminder id by the day index. Example: id 200 with a three-day list cancels
     * 200, 201 and 202. Only the alarms are cancelled; the stored reminder list is left unchanged.
     */
    public static void deleteAllGratitudeReminders(Context context) {
        Log.i(TAG, "canceling all noti");
        List<ReminderNew> allReminders = Utilities.getGratitudeReminders(context);
        for (int i = 0; i < allReminders.size(); i++) {
            String daysStr = AlarmUtils.getDaysFromIntValue(allReminders.get(i).getDays(), context);
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            for (int j = 0; j < daysCodes.size(); j++) {
                int id = allReminders.get(i).getId() + j;
                Log.i(TAG, "DELETE ALL, going to delete reminders " + id + " time " + allReminders.get(i).getHour());
                AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
                intentFront.addCategory(Intent.CATEGORY_DEFAULT);
                // The type extra plays no part in PendingIntent matching, so it does not change
                // which alarm is cancelled; request code, action, category and class decide that.
                intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
                // From Android 8 a manifest receiver only gets a broadcast that names it
                // explicitly; below that the broadcast stays implicit. Every schedule and cancel
                // path sets the class under this same condition, because the component is part of
                // PendingIntent matching.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intentFront.setClass(context, AlarmNotificationReceiver.class);
                }
                // Without FLAG_NO_CREATE, getBroadcast creates the PendingIntent when none exists,
                // so cancel always gets a non-null argument; an id with no alarm behind it is a
                // no-op.
                alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Cancels the three morning or three evening routine alarms set by scheduleRoutineReminders,
     * so these bases must stay equal to the ids given there. Each base is expanded with the
     * everyday list: base 9470 gives 9470, 9471 and so on, one id per list entry. The bases are 10
     * apart, so their ranges stay separate while that list has at most ten entries.
     */
    public static void deleteRoutineReminders(boolean isMorning, Context context) {
        Log.i(TAG, "going to delete routine reminders");
        List<Integer> remindersIDs = new ArrayList<>();
        if (isMorning) {
            remindersIDs.add(9470);
            remindersIDs.add(9480);
            remindersIDs.add(9490);
        } else {
            remindersIDs.add(9370);
            remindersIDs.add(9380);
            remindersIDs.add(9390);
        }
        for (int i = 0; i < remindersIDs.size(); i++) {
            String daysStr = "everyday";
            // Cancellation reaches every scheduled id only if this list is at least as long as the
            // one scheduleReminders derived from the routine days value.
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            for (int j = 0; j < daysCodes.size(); j++) {
                int id = remindersIDs.get(i) + j;
                Log.i(TAG, "DELETE ALL, going to delete routine reminders " + id + " time ");
                AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
                intentFront.addCategory(Intent.CATEGORY_DEFAULT);
                intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intentFront.setClass(context, AlarmNotificationReceiver.class);
                }
                alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Cancels the two coach task one-hour warnings by the base-plus-index ids that
     * scheduleCoachTaskReminders gives them: 6590 for the due warning and 7590 for the input
     * warning.
     */
    public static void deleteCoachTaskOneHourReminders(Context context) {
        Log.i(TAG, "going to delete routine reminders");
        List<Integer> remindersIDs = new ArrayList<>();
        remindersIDs.add(6590);
        remindersIDs.add(7590);

        for (int i = 0; i < remindersIDs.size(); i++) {
            String daysStr = "everyday";
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            for (int j = 0; j < daysCodes.size(); j++) {
                int id = remindersIDs.get(i) + j;
                Log.i(TAG, "DELETE ALL, going to delete routine reminders " + id + " time ");
                AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
                intentFront.addCategory(Intent.CATEGORY_DEFAULT);
                intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intentFront.setClass(context, AlarmNotificationReceiver.class);
                }
                alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Turns the coach task one-hour warnings on or off. With isRingOn true it always schedules
     * both, without checking the scheduled flag. A repeat call reuses the same ids, so
     * FLAG_UPDATE_CURRENT and setRepeating replace the earlier alarms rather than adding more.
     * With isRingOn false it cancels only when the flag says they were scheduled, and then clears
     * the flag.
     */
    public static void scheduleCoachTaskReminders(boolean isRingOn, Context context) {

        // Computed once and shared by both reminders; scheduleReminders turns it back into a day
        // list through getDaysFromIntValue.
        int days = AlarmUtils.calculateByteForRepeatingDays(false, true,
                true, true, true, true, true, true);
        if (isRingOn) {
            Calendar cal0 = Calendar.getInstance();
            // Only the hour and minute of these stored times are read; their stored dates are
            // ignored.
            cal0.setTimeInMillis(SharedPrefUtils.CoachTask.getCoachTaskInputTime(context));
            Calendar cal1 = Calendar.getInstance();
            cal1.setTimeInMillis(SharedPrefUtils.CoachTask.getCoachTaskCompleteTime(context));

            // Subtracting one from the hour sets the warning time: a complete time of 18:30 fires
            // at 17:30 on each listed day. An hour of 0 gives -1, which the lenient default
            // Calendar in scheduleReminders resolves to 23:xx on the previous day.
            ReminderNew reminderMsg1 = new ReminderNew(6590, "Your tasks are due within an hour", cal1.get(Calendar.HOUR_OF_DAY) - 1, cal1.get(Calendar.MINUTE));
            reminderMsg1.setDays(days);
            // Only the coach task flag is set, so the intent also carries the reminder title as
            // the title extra and IS_progress_check false.
            ReminderUtilities.scheduleReminders(reminderMsg1, context, false, false, false, true);

            ReminderNew reminderMsg2 = new ReminderNew(7590, "You must input your task within an hour.", cal0.get(Calendar.HOUR_OF_DAY) - 1, cal0.get(Calendar.MINUTE));
            reminderMsg2.setDays(days);
            ReminderUtilities.scheduleReminders(reminderMsg2, context, false, false, false, true);

            // Recording the flag lets a later call with isRingOn false know there are alarms to
            // cancel.
            SharedPrefUtils.CoachTask.saveHasScheduledCoachTaskOneHourReminders(context, true);
        }
        // When the flag is false nothing is cancelled, even if alarms with these ids exist.
        if (!isRingOn && SharedPrefUtils.CoachTask.getHasScheduledCoachTaskOneHourReminder(context)) {
            ReminderUtilities.deleteCoachTaskOneHourReminders(context);
            SharedPrefUtils.CoachTask.saveHasScheduledCoachTaskOneHourReminders(context, false);
        }
    }

    /**
     * Schedules or removes one routine's three daily reminders: at its start, one hour before its
     * end, and at its end. is5am picks the morning ids (9470, 9480, 9490) or the evening ids
     * (9370, 9380, 9390). Scheduling needs the can-schedule flag set, the has-scheduled flag clear
     * and isRingOn true. Turning off runs whenever isRingOn is false and the has-scheduled flag is
     * set, whatever the can-schedule flag says.
     */
    public static void scheduleRoutineReminders(boolean is5am, boolean isRingOn, Context context) {
        int days = AlarmUtils.calculateByteForRepeatingDays(false, true,
                true, true, true, true, true, true);
        if (is5am) {
            //morning
            if (SharedPrefUtils.getCanScheduledMorningReminders(context) && !SharedPrefUtils.getHasScheduledMorningReminders(context)) {
                if (isRingOn) {
                    Calendar cal0 = Calendar.getInstance();
                    cal0.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineStartTime(context));
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(SharedPrefUtils.Routine.getMorningRoutineEndTime(context));

                    // Start reminder, at the stored start hour and minute.
                    ReminderNew reminderMsg1 = new ReminderNew(9470, "Morning Reminder", cal0.get(Calendar.HOUR_OF_DAY), cal0.get(Calendar.MINUTE));
                    reminderMsg1.setDays(days);
                    // isRoutineReminder is the only flag set, so the intent carries
                    // IS_routine_reminder plus IS_progress_check false.
                    ReminderUtilities.scheduleReminders(reminderMsg1, context, false, false, true, false);

                    // One hour before the stored end: an end of 10:00 fires at 9:00.
                    ReminderNew reminderMsg2 = new ReminderNew(9480, "Morning Reminder", cal.get(Calendar.HOUR_OF_DAY) - 1, cal.get(Calendar.MINUTE));
                    reminderMsg2.setDays(days);
                    ReminderUtilities.scheduleReminders(reminderMsg2, context, false, false, true, false);

                    // Fires at the end time itself; the three ids are 10 apart, so each one's
                    // day-indexed range stays separate.
                    ReminderNew reminderMsg3 = new ReminderNew(9490, "Morning Reminder", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    reminderMsg3.setDays(days);
                    ReminderUtilities.scheduleReminders(reminderMsg3, context, false, false, true, false);

                    // Set only after all three are scheduled. Until the off path below clears it,
                    // later calls with isRingOn true skip scheduling.
                    SharedPrefUtils.saveHasScheduledMorningReminders(context, true);
                }
            }
            // Sits outside the can-schedule check, so turning off works even when that flag is
            // false.
            if (!isRingOn && SharedPrefUtils.getHasScheduledMorningReminders(context)) {
                ReminderUtilities.deleteRoutineReminders(true, context);
                SharedPrefUtils.saveHasScheduledMorningReminders(context, false);
            }

        } else {
            //evening
            if (SharedPrefUtils.getCanScheduledEveningReminders(context) && !SharedPrefUtils.getHasScheduledEveningReminders(context)) {
                if (isRingOn) {
                    Calendar cal0 = Calendar.getInstance();
                    cal0.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineStartTime(context));
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(SharedPrefUtils.Routine.getEveningRoutineEndTime(context));

                    // The evening set mirrors the morning one, using the stored evening start and
                    // end times and the ids that deleteRoutineReminders(false, ...) cancels.
                    ReminderNew reminderMsg1 = new ReminderNew(9370, "Morning Reminder", cal0.get(Calendar.HOUR_OF_DAY), cal0.get(Calendar.MINUTE));
                    reminderMsg1.setDays(days);
                    ReminderUtilities.scheduleReminders(reminderMsg1, context, false, false, true, false);

                    ReminderNew reminderMsg2 = new ReminderNew(9380, "Morning Reminder", cal.get(Calendar.HOUR_OF_DAY) - 1, cal.get(Calendar.MINUTE));
                    reminderMsg2.setDays(days);
                    ReminderUtilities.scheduleReminders(reminderMsg2, context, false, false, true, false);

                    ReminderNew reminderMsg3 = new ReminderNew(9390, "Morning Reminder", cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    reminderMsg3.setDays(days);
                    ReminderUtilities.scheduleReminders(reminderMsg3, context, false, false, true, false);

                    SharedPrefUtils.saveHasScheduledEveningReminders(context, true);
                }
            }
            if (!isRingOn && SharedPrefUtils.getHasScheduledEveningReminders(context)) {
                ReminderUtilities.deleteRoutineReminders(false, context);
                SharedPrefUtils.saveHasScheduledEveningReminders(context, false);
            }
        }
    }

    /**
     * Picks a routine title or message from the current clock alone, not from the stored routine
     * times. Hours 5, 9 and 10 give the morning texts, 19 and 23 give the evening ones, and any
     * other hour gives a generic pair. At 23:59 the evening routine is reported as ended; at any
     * other minute of hour 23 it is reported as ending in an hour. isMessage true returns the
     * message, false the title.
     */
    public static String getRoutineReminderTexts(boolean isMessage) {
        String msg = "", title = "";
        Calendar c = Calendar.getInstance();
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);

        if (currentHour == 5) {
            title = "Morning Routine";
            msg = "Morning Routine for today has begun! Good luck!";
        } else if (currentHour == 9) {
            title = "Morning Routine";
            msg = "Morning Routine for today will finish in 1 hour!";
        } else if (currentHour == 10) {
            title = "Morning Routine";
            msg = "Morning Routine for today has ended.";
        } else if (currentHour == 19) {
            title = "Evening Routine";
            msg = "Evening Routine for today has begun! Good luck!";
        } else if (currentHour == 23 && minutes != 59) {
            title = "Evening Routine";
            msg = "Evening Routine for today will finish in 1 hour!";
        } else if (currentHour == 23 && minutes == 59) {
            title = "Evening Routine";
            msg = "Evening Routine for today has ended.";
        } else {
            title = "Routine";
            msg = "Routine Reminder";
        }
        if (isMessage) {
            return msg;
        } else {
            return title;
        }
    }

    //Schedule more than one time for multiple days for reminder notifications
    public static void scheduleReminders(ReminderNew reminder, Context context, boolean isProgressCheckOutReminder, boolean isCommitReminder, boolean isRoutineReminder, boolean isCoachTaskOneHourReminder) {

        // Sets one weekly repeating alarm per day in the reminder's days value. A single intent
        // serves all days, and each day gets its own PendingIntent whose request code is the
        // reminder id plus the day's index, the formula the delete methods rebuild. Example: id
        // 9470 with a seven-entry day list uses 9470 to 9476.
        Log.i(TAG, "in schedule reminders");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
        // IS_progress_check is always written, as true or false. The three extras below are
        // written only when their flag is true, so otherwise the receiver finds them absent.
        if (isProgressCheckOutReminder)
            intentFront.putExtra("IS_progress_check", true);
        else
            intentFront.putExtra("IS_progress_check", false);
        if (isCommitReminder)
            intentFront.putExtra("IS_commit_reminder", true);
        if (isRoutineReminder)
            intentFront.putExtra("IS_routine_reminder", true);
        if (isCoachTaskOneHourReminder) {
            intentFront.putExtra("IS_coach_task_one_hour_reminder", true);
            intentFront.putExtra("title", reminder.getTitle());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }

        Log.i(TAG, "in multiple time noti");

        String daysStr = AlarmUtils.getDaysFromIntValue(reminder.getDays(), context);
        ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
        Log.i(TAG, "days of week size " + daysCodes.size());
        for (int i = 0; i < daysCodes.size(); i++) {
            Calendar cal = Calendar.getInstance();
            int id = reminder.getId() + i;
            Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i) + " reminder id " + id);
            // FLAG_UPDATE_CURRENT writes this call's extras into any existing PendingIntent with
            // the same id. Rescheduling a reminder therefore replaces both its extras and, through
            // setRepeating, its earlier alarm.
            PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar t = Calendar.getInstance();
            int dayOfWeek = Integer.valueOf(daysCodes.get(i));
            // Setting DAY_OF_WEEK moves the date within the calendar's current week, which can
            // land in the past. Example: on Wednesday at 14:00, Monday 09:00 falls two days back,
            // compareTo is positive and a week is added, so the first trigger is next Monday. Only
            // seconds are reset; MILLISECOND keeps its current value.
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            cal.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            cal.set(Calendar.MINUTE, reminder.getMinute());
            cal.set(Calendar.SECOND, 0);
            int result = t.compareTo(cal);
            if (result > 0) {
                Log.i(TAG, "increasing one week in index " + i);
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }
            // Repeats every seven days from the first trigger. From API 19 AlarmManager treats
            // repeating alarms as inexact, so delivery may drift from the set minute.
            alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
            Log.i(TAG, "dayNumber " + dayOfWeek + " hour " + reminder.getHour() + " minutes " + reminder.getMinute() + "  milis " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));
        }
    }

    /**
     * Cancels bedtime alarms by the ids scheduleBedTimeNotification uses, 1000 plus the day index.
     * It walks the everyday list rather than a bedtime days value, which reaches every bedtime id
     * as long as the bedtime list is no longer. No database or preference record is involved here.
     */
    public static void cancelBedTimeNotifications(Context context) {
        Log.i(TAG, "canceling all noti bedtime");
        String daysStr = "everyday";

        ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
        Log.i(TAG, "days of week size " + daysCodes.size());
        for (int i = 0; i < daysCodes.size(); i++) {
            int id = 1000 + i;
            Log.i(TAG, "DELETE ALL, going to delete notification " + id);
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * Schedules a weekly alarm at 17:00 for each entry of the day list, typed as the battery
     * reminder, each under an id from Utilities.getRandomString. Each id is written through
     * insertHabitsNotification with its time string. Calling this again adds new ids and cancels
     * none of the earlier ones.
     */
    public static void scheduleBatteryLowCheckNotification(Context context) {
        Log.i(TAG, "inschedule battery noti");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.LANRAREX_BATTERY_REMINDER.ordinal());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }
        Log.i(TAG, "in multiple time noti");
        String daysStr = "Everyday";

        ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
        Log.i(TAG, "days of week size " + daysCodes.size());
        for (int i = 0; i < daysCodes.size(); i++) {
            Calendar cal = Calendar.getInstance();

            Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i));
            int id = Utilities.getRandomString(5, context);
            PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar t = Calendar.getInstance();
            int dayOfWeek = Integer.valueOf(daysCodes.get(i));
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            int hour = 17;
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            int result = t.compareTo(cal);
            if (result > 0) {
                Log.i(TAG, "increasing one week in index " + i);
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }
            alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
            // Built without zero padding, so the stored time reads 17:0. Every time string in this
            // class uses the same hour:minute form, for example 7:5 for 07:05.
            String time = hour + ":" + 0;
            DatabaseEditor.getInstance(context).insertHabitsNotification(new Notification(time, id));
        }
    }

    //Schedule more than one time for multiple days for reminder notifications
    public static void scheduleOneTimeNotificationForHabits(Habit habit, Context context, boolean isProgressCheckOutReminder) {
        // Sets a habit's alarm weekly on each of its repeating days when getIsRepeatHabit is 1,
        // otherwise once at the next occurrence of its hour and minute. The intent carries the
        // habit title and the progress-check flag. Each alarm gets an id from getRandomString,
        // recorded with its hour:minute string through insertHabitsNotification. Nothing here
        // cancels an earlier alarm for the same habit.
        Log.i(TAG, "inschedule noti");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
        if (isProgressCheckOutReminder)
            intentFront.putExtra("IS_progress_check", true);
        else
            intentFront.putExtra("IS_progress_check", false);
        intentFront.putExtra("title", habit.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }
        // Any value other than 1 takes the one-time path below.
        if (habit.getIsRepeatHabit() == 1) {
            Log.i(TAG, "in multiple time noti");

            String daysStr = AlarmUtils.getDaysFromIntValue(habit.getRepeatingDays(), context);
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            Log.i(TAG, "days of week size " + daysCodes.size());
            for (int i = 0; i < daysCodes.size(); i++) {
                Calendar cal = Calendar.getInstance();

                Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i));
                int id = Utilities.getRandomString(5, context);
                PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar t = Calendar.getInstance();
                int dayOfWeek = Integer.valueOf(daysCodes.get(i));
                cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                cal.set(Calendar.HOUR_OF_DAY, habit.getHours());
                cal.set(Calendar.MINUTE, habit.getMints());
                cal.set(Calendar.SECOND, 0);
                int result = t.compareTo(cal);
                if (result > 0) {
                    Log.i(TAG, "increasing one week in index " + i);
                    cal.add(Calendar.WEEK_OF_YEAR, 1);
                }
                alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
                Log.i(TAG, "dayNumber " + dayOfWeek + " minutes " + habit.getMints() + "  milis " + cal.getTimeInMillis());
                String time = habit.getHours() + ":" + habit.getMints();
                DatabaseEditor.getInstance(context).insertHabitsNotification(new Notification(time, id));
            }
        } else {
            Log.i(TAG, "scheduling one time for " + habit.getTitle());
            Calendar cal = Calendar.getInstance();

            int id = Utilities.getRandomString(5, context);
            PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
            cal.set(Calendar.HOUR_OF_DAY, habit.getHours());
            cal.set(Calendar.MINUTE, habit.getMints());
            cal.set(Calendar.SECOND, 0);
            Calendar t = Calendar.getInstance();

            // A one-time alarm whose time has already passed today moves to tomorrow: at 20:00, a
            // habit set for 08:30 fires at 08:30 the next day.
            int result = t.compareTo(cal);
            if (result > 0) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }
            // From API 19 plain set became inexact, so setExact is used there; earlier versions
            // only have set, which was still exact.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                alarmManagerFront.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
            } else {
                alarmManagerFront.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
            }
            Log.i(TAG, "Scheduling at " + cal.getTimeInMillis());
            String time = habit.getHours() + ":" + habit.getMints();
            DatabaseEditor.getInstance(context).insertHabitsNotification(new Notification(time, id));
        }
    }

    //Schedule more than one time for multiple days for reminder notifications
    public static void scheduleBedTimeNotification(int hours, int minutes, Context context, int repeatingDays) {
        // Sets weekly bedtime alarms at hours:minutes for each day in repeatingDays, with ids 1000
        // plus the day index. Because the ids are fixed, calling again replaces the alarms at the
        // same indices. If the new day list is shorter, ids past its end keep their old alarms
        // until cancelBedTimeNotifications runs.
        Log.i(TAG, "inschedule noti");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
        intentFront.putExtra("IS_progress_check", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }

        Log.i(TAG, "in multiple time noti");

        String daysStr = AlarmUtils.getDaysFromIntValue(repeatingDays, context);
        Log.i(TAG, "day str is " + daysStr);
        ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
        Log.i(TAG, "days of week size " + daysCodes.size());
        for (int i = 0; i < daysCodes.size(); i++) {
            Calendar cal = Calendar.getInstance();

            Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i));
            int id = 1000 + i;
            PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar t = Calendar.getInstance();
            int dayOfWeek = Integer.valueOf(daysCodes.get(i));
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            cal.set(Calendar.HOUR_OF_DAY, hours);
            cal.set(Calendar.MINUTE, minutes);
            cal.set(Calendar.SECOND, 0);
            int result = t.compareTo(cal);
            if (result > 0) {
                Log.i(TAG, "increasing one week in index " + i);
                cal.add(Calendar.WEEK_OF_YEAR, 1);
            }
            alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
            Log.i(TAG, "dayNumber " + dayOfWeek + " time " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));
        }
    }

    //Schedule more than one time for multiple days for reminder notifications
    public static void scheduleOneTimeNotification(Alarm alarm, Context context) {
        // Schedules an Alarm weekly on each repeating day when getIsRepeatAlarm is 1, otherwise
        // once at the next occurrence of its time. Unlike the reminder methods it sets no
        // reminder_type_extra; it sends the snooze-lock flag, the shock-clock flag and the title.
        // Each id comes from getRandomString and is stored with its hour:minute string through
        // insertNotification. Any exception is printed and swallowed, so a failure midway leaves
        // the alarms set before it in place.
        try {
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            // The ternaries only turn an int and a boolean into boolean extras.
            // is_shock_clock_alarm reflects the app setting when the alarm is scheduled, not when
            // it fires.
            intentFront.putExtra("is_snooze_lock", alarm.getIsSnoozeLockOn() == 1 ? true : false);
            intentFront.putExtra("is_shock_clock_alarm", Utilities.isShockClock(context) ? true : false);
            intentFront.putExtra("title", alarm.getTitle());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            if (alarm.getIsRepeatAlarm() == 1) {
                String daysStr = AlarmUtils.getDaysFromIntValue(alarm.getRepeatingDays(), context);
                ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
                for (int i = 0; i < daysCodes.size(); i++) {
                    Calendar cal = Calendar.getInstance();

                    Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i));
                    int id = Utilities.getRandomString(5, context);
                    PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
                    Calendar t = Calendar.getInstance();
                    int dayOfWeek = Integer.valueOf(daysCodes.get(i));
                    cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                    cal.set(Calendar.HOUR_OF_DAY, alarm.getHours());
                    cal.set(Calendar.MINUTE, alarm.getMints());
                    cal.set(Calendar.SECOND, 0);
                    int result = t.compareTo(cal);
                    if (result > 0) {
                        Log.i(TAG, "increasing one week in index " + i);
                        cal.add(Calendar.WEEK_OF_YEAR, 1);
                    }

                    alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
                    Log.i(TAG, "dayNumber " + dayOfWeek + " minutes " + alarm.getMints() + "  milis " + cal.getTimeInMillis());
                    String time = alarm.getHours() + ":" + alarm.getMints();
                    DatabaseEditor.getInstance(context).insertNotification(new Notification(time, id));
                }
            } else {
                Log.i(TAG, "scheduling one time for " + alarm.getTitle());
                Calendar cal = Calendar.getInstance();

                int id = Utilities.getRandomString(5, context);
                PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
                cal.set(Calendar.HOUR_OF_DAY, alarm.getHours());
                cal.set(Calendar.MINUTE, alarm.getMints());
                cal.set(Calendar.SECOND, 0);
                Calendar t = Calendar.getInstance();

                // As with habits, a time that has already passed today is pushed to tomorrow.
                // There is no week step because this path ignores weekdays.
                int result = t.compareTo(cal);
                if (result > 0) {
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    alarmManagerFront.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
                } else {
                    alarmManagerFront.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
                }
                Log.i(TAG, "Scheduling at " + cal.getTimeInMillis());
                String time = alarm.getHours() + ":" + alarm.getMints();
                DatabaseEditor.getInstance(context).insertNotification(new Notification(time, id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the alarms to cancel through the time string alone, built unpadded exactly as
     * scheduleOneTimeNotification builds it (07:05 becomes "7:5"). The Alarm's other fields play
     * no part.
     */
    public static void cancelOneNotification(Alarm customReminder, Context context) {
        Log.i(TAG, "canceling notification for " + customReminder.getTitle());
        String time = customReminder.getHours() + ":" + customReminder.getMints();
        // Every row with this time string is deleted, whichever alarm inserted it; all but a hand
        // wash reminder's are cancelled first, so that reminder keeps its notification.
        List<Notification> allNotifications = DatabaseEditor.getInstance(context).getNotificationForTime(time);
        List<Integer> handWashReminderIds = SharedPref.getHandWashRemindersList(context);
        for (int i = 0; i < allNotifications.size(); i++) {
            int id = allNotifications.get(i).getNotificationId();
            if (handWashReminderIds.contains(id)) continue;
            Log.i(TAG, "DELETE, notification id is " + id + " time " + allNotifications.get(i).getTime());
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            // This cancel intent carries no extras. Extras are ignored when a PendingIntent is
            // matched, so it still finds alarms scheduled with any extras under the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        DatabaseEditor.getInstance(context).deleteOneNotification(time);
    }

    /**
     * Cancels every id returned by getNotifications and then empties notification_table. Unlike
     * cancelOneNotification it does not consult the hand-wash id list, and it leaves that
     * preference list as it is.
     */
    public static void deleteAllNotifications(Context context) {
        Log.i(TAG, "canceling all noti");
        List<Notification> allNotifications = DatabaseEditor.getInstance(context).getNotifications();
        for (int i = 0; i < allNotifications.size(); i++) {
            int id = allNotifications.get(i).getNotificationId();
            Log.i(TAG, "DELETE ALL, going to delete notification " + id + " time " + allNotifications.get(i).getTime());
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        DatabaseEditor.getInstance(context).deleteAllFromTable("notification_table");
    }

    /**
     * Sets a weekly hand-wash alarm at cal's hour and minute for every entry of the everyday list,
     * each under an id from getRandomString. Each id is saved twice: through insertNotification
     * with its hour:minute string, and in the hand-wash preference list that cancelOneNotification
     * skips and deleteAllHandWashReminderNotifications cancels. Only cal's hour and minute are
     * read; its date is ignored.
     */
    public static void scheduleCoronaHandWashReminderNotification(Calendar cal, Context context) {
        try {
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.CORONA_HAND_WASH_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            String daysStr = "everyday";
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            Log.i(TAG, "days of week " + daysCodes.size() + " for corona reminder time " + Utilities.getDateTimeInHumanReadableFormat(cal.getTimeInMillis()));
            for (int i = 0; i < daysCodes.size(); i++) {
                Calendar cal2 = Calendar.getInstance();
                Log.i(TAG, "scheduling for daynumber " + daysCodes.get(i));
                int id = Utilities.getRandomString(5, context);
                PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar t = Calendar.getInstance();
                int dayOfWeek = Integer.valueOf(daysCodes.get(i));
                cal2.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                cal2.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
                cal2.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
                // Seconds are set to 2, so the trigger falls two seconds past the minute rather
                // than on it.
                cal2.set(Calendar.SECOND, 2);
                int result = t.compareTo(cal2);
                if (result > 0) {
                    Log.i(TAG, "increasing one week in index " + i);
                    cal2.add(Calendar.WEEK_OF_YEAR, 1);
                }

                alarmManagerFront.setRepeating(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(), AlarmManager.INTERVAL_DAY * 7, pendingIntentFront);
                Log.i(TAG, "dayNumber " + dayOfWeek + " minutes " + cal.get(Calendar.MINUTE) + "  time " + Utilities.getDateTimeInHumanReadableFormat(cal2.getTimeInMillis()));
                String time = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);
                DatabaseEditor.getInstance(context).insertNotification(new Notification(time, id));
                // The list is read, extended and saved on every pass. If an exception ends the
                // loop early, the ids already scheduled are still recorded.
                List<Integer> allScheduledHandWashReminders = SharedPref.getHandWashRemindersList(context);
                allScheduledHandWashReminders.add(id);
                SharedPref.saveHandWashRemindersList(context, allScheduledHandWashReminders);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same cancellation as deleteAllGratitudeReminders, but over the habit reminder list:
     * each id is the reminder's id plus its index in the expanded day list. The stored list is not
     * changed.
     */
    public static void deleteAllReminders(Context context) {
        Log.i(TAG, "canceling all noti");
        List<ReminderNew> allReminders = Utilities.getHabitReminderList(context);
        for (int i = 0; i < allReminders.size(); i++) {
            String daysStr = AlarmUtils.getDaysFromIntValue(allReminders.get(i).getDays(), context);
            ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
            for (int j = 0; j < daysCodes.size(); j++) {
                int id = allReminders.get(i).getId() + j;
                Log.i(TAG, "DELETE ALL, going to delete reminders " + id + " time " + allReminders.get(i).getHour());
                AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
                intentFront.addCategory(Intent.CATEGORY_DEFAULT);
                intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.HABIT_REMINDER.ordinal());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intentFront.setClass(context, AlarmNotificationReceiver.class);
                }
                alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
    }

    /**
     * Cancels each id in the hand-wash preference list, then saves an empty list. The notification
     * table rows written when these were scheduled are not removed here.
     */
    public static void deleteAllHandWashReminderNotifications(Context context) {
        Log.i(TAG, "canceling all hand wash noti");
        List<Integer> allHandWashReminderNotis = SharedPref.getHandWashRemindersList(context);
        for (int i = 0; i < allHandWashReminderNotis.size(); i++) {
            int id = allHandWashReminderNotis.get(i);
            Log.i(TAG, "DELETE ALL, going to delete notification " + id);
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.CORONA_HAND_WASH_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        List<Integer> allScheduledHandWashReminders = new ArrayList<>();
        SharedPref.saveHandWashRemindersList(context, allScheduledHandWashReminders);
    }

    /**
     * Sets one daily alarm for a routine reminder under the reminder's own id, then appends the
     * reminder to the routines preference list that the routine cancel methods read. The alarm
     * fires at the reminder's hour and minute today, or tomorrow if that time has passed. The list
     * is not checked for an existing entry: scheduling the same id twice stores it twice, while
     * the alarm itself is replaced.
     */
    public static void scheduleNotificationForRoutineReminders(ReminderNew reminder, Context context, Calendar cal2) {
        Log.i(TAG, "inschedule noti");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.ROUTINE_CUSTOM_REMINDER.ordinal());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }
        Log.i(TAG, "in multiple time noti");

        String daysStr = "everyday";
        ArrayList<Integer> daysCodes = Utilities.getDaysOfWeekArray(daysStr);
        Log.i(TAG, "days of week size " + daysCodes.size());

        Calendar cal = Calendar.getInstance();

        int id = reminder.getId();
        PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar t = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        cal.set(Calendar.MINUTE, reminder.getMinute());
        cal.set(Calendar.SECOND, 0);
        int result = t.compareTo(cal);
        if (result > 0) {
            Log.i(TAG, "increasing one day in index ");
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // setInexactRepeating lets the system batch delivery, so the daily reminder may fire later
        // than its set minute.
        alarmManagerFront.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentFront);

        List<ReminderNew> allReminders = SharedPref.getRoutinesRemindersList(context);
        allReminders.add(reminder);
        SharedPref.saveRoutinesRemindersList(context, allReminders);
    }

    /**
     * Removes the first routine reminder with this id from the preference list, cancels its alarm
     * and saves the list. With no match nothing is cancelled, and the list is still written back
     * unchanged. A second entry with the same id stays in the list.
     */
    public static void cancelRoutineNotification(int id, Context context) {
        Log.i(TAG, "canceling notification coach task ");
        List<ReminderNew> allReminders = SharedPref.getRoutinesRemindersList(context);
        ReminderNew reminder = null;
        Log.i(TAG, "reminders size now before saving " + allReminders.size());
        for (int i = 0; i < allReminders.size(); i++) {
            if (id == allReminders.get(i).getId()) {
                reminder = allReminders.get(i);
                // Breaking right after remove stops the loop before it runs over the shifted
                // indices.
                allReminders.remove(i);
                break;
            }
        }
        if (reminder != null) {
            Log.i(TAG, "canceling notification for " + reminder.getTitle());
            int iid = reminder.getId();

            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            // This type extra differs from the routine type used at scheduling. Extras are not
            // part of PendingIntent matching, so the id, action, category and class still find the
            // alarm.
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.COACH_TASK_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, iid, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Log.i(TAG, "reminders size now for saving " + allReminders.size());
        SharedPref.saveRoutinesRemindersList(context, allReminders);
    }

    /**
     * Cancels the alarm for each routine reminder id in the preference list, then replaces the
     * list with an empty one.
     */
    public static void deleteAllRoutineNotifications(Context context) {
        Log.i(TAG, "canceling all noti");
        List<ReminderNew> allReminders = SharedPref.getRoutinesRemindersList(context);
        for (int i = 0; i < allReminders.size(); i++) {
            int id = allReminders.get(i).getId();
            Log.i(TAG, "DELETE ALL, going to delete notification " + id + " time " + allReminders.get(i).getTitle());
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.COACH_TASK_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        List<ReminderNew> allReminders2 = new ArrayList<>();
        SharedPref.saveRoutinesRemindersList(context, allReminders2);
    }

    /**
     * Sets a single exact coach task alarm under the reminder's id, on the date in cal at the
     * reminder's hour and minute, and appends the reminder to the coach task preference list. The
     * caller's Calendar is changed in place. Nothing compares the result with the current time, so
     * a trigger already in the past is delivered at once, as AlarmManager does for past triggers.
     */
    public static void scheduleOneTimeNotificationForCoachTask(ReminderNew reminder, Context context, Calendar cal) {
        Log.i(TAG, "inschedule noti coach task");
        AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intentFront.addCategory(Intent.CATEGORY_DEFAULT);
        intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.COACH_TASK_REMINDER.ordinal());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFront.setClass(context, AlarmNotificationReceiver.class);
        }
        Log.i(TAG, "scheduling one time for " + reminder.getTitle());
        int id = reminder.getId();
        PendingIntent pendingIntentFront = PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT);
        cal.set(Calendar.HOUR_OF_DAY, reminder.getHour());
        cal.set(Calendar.MINUTE, reminder.getMinute());
        cal.set(Calendar.SECOND, 0);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManagerFront.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
        } else {
            alarmManagerFront.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntentFront);
        }
        Log.i(TAG, "Scheduling at " + cal.getTimeInMillis());
        String time = reminder.getHour() + ":" + reminder.getMinute();

        List<ReminderNew> allReminders = SharedPref.getCoachTaskRemindersList(context);
        allReminders.add(reminder);
        SharedPref.saveCoachTaskRemindersList(context, allReminders);
    }

    /**
     * Mirrors cancelRoutineNotification for the coach task list: the first entry with this id is
     * removed and its alarm cancelled. The list is saved whether or not a match was found.
     */
    public static void cancelOneCoachTaskNotification(int id, Context context) {
        Log.i(TAG, "canceling notification coach task ");
        List<ReminderNew> allReminders = SharedPref.getCoachTaskRemindersList(context);
        ReminderNew reminder = null;
        Log.i(TAG, "reminders size now before saving " + allReminders.size());
        for (int i = 0; i < allReminders.size(); i++) {
            if (id == allReminders.get(i).getId()) {
                reminder = allReminders.get(i);
                allReminders.remove(i);
                break;
            }
        }
        if (reminder != null) {
            Log.i(TAG, "canceling notification for " + reminder.getTitle());
            int iid = reminder.getId();

            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.COACH_TASK_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, iid, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Log.i(TAG, "reminders size now for saving " + allReminders.size());
        SharedPref.saveCoachTaskRemindersList(context, allReminders);
    }

    /**
     * Cancels every coach task alarm listed in preferences and saves an empty list in its place.
     */
    public static void deleteAllCoachTaskNotifications(Context context) {
        Log.i(TAG, "canceling all noti");
        List<ReminderNew> allReminders = SharedPref.getCoachTaskRemindersList(context);
        for (int i = 0; i < allReminders.size(); i++) {
            int id = allReminders.get(i).getId();
            Log.i(TAG, "DELETE ALL, going to delete notification " + id + " time " + allReminders.get(i).getTitle());
            AlarmManager alarmManagerFront = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intentFront = new Intent("android.media.action.DISPLAY_NOTIFICATION");
            intentFront.addCategory(Intent.CATEGORY_DEFAULT);
            intentFront.putExtra("reminder_type_extra", AlarmNotificationReceiver.ReminderType.COACH_TASK_REMINDER.ordinal());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intentFront.setClass(context, AlarmNotificationReceiver.class);
            }
            alarmManagerFront.cancel(PendingIntent.getBroadcast(context, id, intentFront, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        List<ReminderNew> allReminders2 = new ArrayList<>();
        SharedPref.saveCoachTaskRemindersList(context, allReminders2);
    }

    /**
     * Keeps three lists in the default SharedPreferences, each stored as one string from
     * ObjectSerializer under its own key. Each getter passes a serialized empty list as the
     * default, so a missing key yields an empty list; an IOException also returns the empty list
     * created before the try. Each save uses commit, which writes synchronously before returning.
     */
    public static class SharedPref {
        public static void saveCoachTaskRemindersList(Context context, List<ReminderNew> myObject) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edt = pref.edit();
            try {
                // A List that is not Serializable fails this cast with ClassCastException. An
                // IOException here is printed, and commit then writes nothing new, so the previous
                // stored value stays.
                edt.putString("reminder_array_coach_task", ObjectSerializer.serialize((Serializable) myObject));
            } catch (IOException e) {
                e.printStackTrace();
            }
            edt.commit();
        }

        /**
         * After removal, getCoachTaskRemindersList falls back to its default and returns an empty
         * list.
         */
        public static void removeCoachTaskRemindersList(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edt = prefs.edit();
            edt.remove("reminder_array_coach_task");
            edt.commit();
        }

        public static List<ReminderNew> getCoachTaskRemindersList(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            List<ReminderNew> myList = new ArrayList<>();
            try {
                // The cast to List is checked when it runs, but the element type is not; a wrong
                // element type only fails when an element is used as ReminderNew.
                myList = (List<ReminderNew>) ObjectSerializer.deserialize(prefs.getString("reminder_array_coach_task", ObjectSerializer.serialize(new ArrayList<ReminderNew>())));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myList;
        }

        public static void saveRoutinesRemindersList(Context context, List<ReminderNew> myObject) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edt = pref.edit();
            try {
                edt.putString("reminder_array_routines", ObjectSerializer.serialize((Serializable) myObject));
            } catch (IOException e) {
                e.printStackTrace();
            }
            edt.commit();
        }

        public static void removeRoutinesRemindersList(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edt = prefs.edit();
            edt.remove("reminder_array_routines");
            edt.commit();
        }

        public static List<ReminderNew> getRoutinesRemindersList(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            List<ReminderNew> myList = new ArrayList<>();
            try {
                myList = (List<ReminderNew>) ObjectSerializer.deserialize(prefs.getString("reminder_array_routines", ObjectSerializer.serialize(new ArrayList<ReminderNew>())));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myList;
        }

        /**
         * Holds ids only, no times. cancelOneNotification skips these ids and
         * deleteAllHandWashReminderNotifications cancels them.
         */
        public static void saveHandWashRemindersList(Context context, List<Integer> myObject) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edt = pref.edit();
            try {
                edt.putString("reminder_array_corona", ObjectSerializer.serialize((Serializable) myObject));
            } catch (IOException e) {
                e.printStackTrace();
            }
            edt.commit();
        }

        public static List<Integer> getHandWashRemindersList(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            List<Integer> myList = new ArrayList<>();
            try {
                myList = (List<Integer>) ObjectSerializer.deserialize(prefs.getString("reminder_array_corona", ObjectSerializer.serialize(new ArrayList<Integer>())));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myList;
        }
    }
}
