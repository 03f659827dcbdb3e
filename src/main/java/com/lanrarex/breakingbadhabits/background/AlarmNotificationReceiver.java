/*
 * Turns each fired reminder broadcast into a notification. The reminder_type_extra ordinal picks a
 * ReminderType. A routine reminder takes its title and text from ReminderUtilities; any other
 * reminder uses the intent's title extra. Only when no title exists does the type supply a fixed
 * one, and for habit reminders the progress-check and commit flags decide which. On Android 8 and
 * later the channel is created on first use. Each type posts under its own notification id, so a
 * new reminder replaces the previous one of the same type.
 */
package com.lanrarex.breakingbadhabits.background;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanrarex.breakingbadhabits.R;
import com.lanrarex.breakingbadhabits.ReminderUtilities;

/**
 * Receives the reminders that ReminderUtilities schedules with the AlarmManager and shows them as notifications,
 * with the title (and, for routines, the text) that ReminderUtilities gives; a tap opens the app.
 */
public class AlarmNotificationReceiver extends BroadcastReceiver {

    /**
     * Ordinals travel in the intents and also set the request codes and notification ids.
     * Reordering or inserting constants therefore changes what existing alarms mean and which
     * notifications replace each other.
     */
    public enum ReminderType {
        HABIT_REMINDER, LANRAREX_BATTERY_REMINDER, CORONA_HAND_WASH_REMINDER, COACH_TASK_REMINDER, ROUTINE_CUSTOM_REMINDER
    }

    private static final String CHANNEL_ID = "com.lanrarex.breakingbadhabits_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra falls back to HABIT_REMINDER. The value must be a ReminderType ordinal
        // from 0 to 4 to index values().
        int typeIndex = intent.getIntExtra("reminder_type_extra", ReminderType.HABIT_REMINDER.ordinal());
        ReminderType type = ReminderType.values()[typeIndex];
        String title = intent.getStringExtra("title");
        String text = null;
        if (intent.getBooleanExtra("IS_routine_reminder", false)) {
            // A routine reminder shows the title and text ReminderUtilities gives for the hour it fires at.
            title = ReminderUtilities.getRoutineReminderTexts(false);
            text = ReminderUtilities.getRoutineReminderTexts(true);
        }
        // Reached only when there is still no title, whether from the intent or from the routine
        // branch.
        if (title == null) {
            switch (type) {
                case LANRAREX_BATTERY_REMINDER: title = "Charge your device"; break;
                case CORONA_HAND_WASH_REMINDER: title = "Time to wash your hands"; break;
                case COACH_TASK_REMINDER: title = "Your coaching task is waiting"; break;
                case ROUTINE_CUSTOM_REMINDER: title = "Time for your routine"; break;
                // Only HABIT_REMINDER lands here, since every other type has its own case. The
                // progress-check flag wins over the commit flag: an intent with both set reads
                // Check in on your progress.
                default:
                    if (intent.getBooleanExtra("IS_progress_check", false)) title = "Check in on your progress";
                    else if (intent.getBooleanExtra("IS_commit_reminder", false)) title = "Keep your commitment";
                    else title = "Habit reminder";
            }
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android 8 channels do not exist and the builder ignores the id. From Android 8 on,
        // the lookup creates the high-importance channel only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        // This is null when the package has no launcher activity. The notification is then shown
        // without a tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_img)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (open != null) {
            // The type's ordinal is the request code, so each type keeps its own PendingIntent.
            // FLAG_IMMUTABLE leaves the launch intent unchangeable by whoever fires it.
            builder.setContentIntent(PendingIntent.getActivity(context, typeIndex, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // The id is 1000 plus the ordinal. For example, COACH_TASK_REMINDER (3) posts as 1003 and
        // replaces any coaching reminder still shown.
        manager.notify(1000 + typeIndex, builder.build());
    }
}
