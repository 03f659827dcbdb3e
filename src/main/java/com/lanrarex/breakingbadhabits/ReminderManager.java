/*
 * Two-way sync of sleep, habit and gratitude reminders between the device and the server.
 * syncReminders guards the run with the static syncInProcessReminders flag and fetches the server
 * list. Each entry becomes a ReminderGeneral, and createLocalReminders then compares, per type,
 * the newest server updatedAt with the local one. A newer server copy replaces or clears the local
 * reminders and their scheduled notifications, while a newer local copy, or no server copy, queues
 * that type for upload. createRemindersOnServer drains that queue one request at a time, each
 * callback starting the next, and clears the flag when the queue is empty; store item ids 6, 7 and
 * 17 map to sleep, habit and gratitude in both directions.
 */
package com.lanrarex.breakingbadhabits;

import android.content.Context;
import android.util.Log;

import com.lanrarex.breakingbadhabits.api.ApiFactory;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ReminderParam;
import com.lanrarex.breakingbadhabits.api.apiParamsV2.ReminderServer;
import com.lanrarex.breakingbadhabits.api.apiResponsesV2.RemindersResponse;
import com.lanrarex.breakingbadhabits.model.ReminderGeneral;
import com.lanrarex.breakingbadhabits.model.ReminderNew;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReminderManager {
    private static final String TAG = "ReminderManager";
    /**
     * Set by syncReminders and cleared when the fetch fails, after fetched data is applied
     * locally, and when the upload queue runs empty. While it is true, further syncReminders calls
     * do nothing. It is a plain static field with no locking.
     */
    public static boolean syncInProcessReminders = false;

    /**
     * Starts a sync only when none is flagged as running; a second call during a sync is dropped,
     * not queued.
     */
    public static void syncReminders(final Context context) {
        if (!syncInProcessReminders) {
            syncInProcessReminders = true;
            getReminders(context);
        }
    }

    private static void getReminders(final Context context){
        // The auth token is read from stored settings on each call, and the request is
        // asynchronous, so this method returns before any result is applied.
        ApiFactory.getInstance().getReminderList(Utilities.getAuthToken(context), new Callback<List<RemindersResponse>>() {
            @Override
            public void success(List<RemindersResponse> remindersResponses, Response response) {

                // A null body skips all local work and all uploads; only the flag is reset.
                if (remindersResponses != null){
                    Log.i(TAG, "got reminders server response size: "+ remindersResponses.size() );

                    List<ReminderGeneral> reminderLocalTypes = convertRemindersToLocalType(remindersResponses);
                    createLocalReminders(reminderLocalTypes, context);
                }
                // The flag is cleared here even though createLocalReminders may have started
                // upload requests that are still in flight; createRemindersOnServer clears it
                // again once its queue is empty.
                syncInProcessReminders = false;

            }

            @Override
            public void failure(RetrofitError error) {
                // On a failed fetch nothing local changes and nothing is uploaded, so the next
                // syncReminders call starts over from the fetch.
                syncInProcessReminders = false;
            }
        });
    }

    /**
     * Maps each server entry, in order, to a ReminderGeneral. The store item id becomes a reminder
     * type through getReminderType, the extras map is passed on as received, and the created and
     * updated date strings become epoch milliseconds through Utilities.getDateForHabitGoalString.
     * The result has the same length as the input.
     */
    private static List<ReminderGeneral> convertRemindersToLocalType(List<RemindersResponse> responses){
        List<ReminderGeneral> list = new ArrayList<>();
        for (int i = 0; i < responses.size(); i++) {
            RemindersResponse response = responses.get(i);
            ReminderGeneral reminder = new ReminderGeneral(
                    response.getId(),
                    getReminderType(response.getStoreItemId()),
                    response.getExtras(),
                    Utilities.getDateForHabitGoalString(response.getCreatedAt()).getTimeInMillis(),
                    Utilities.getDateForHabitGoalString(response.getUpdatedAt()).getTimeInMillis(),
                    response.getUserId()
            );
            list.add(reminder);
        }
        return list;
    }

    /**
     * Store item id 6 gives SLEEP_TYPE, 7 gives HABIT_TYPE and 17 gives GRATITUDE_TYPE, the same
     * numbers createReminder sends on upload. Any other id, such as 12, gives NOTHING_TYPE, which
     * createLocalReminders never processes, so such entries are ignored.
     */
    private static Constants.ReminderType getReminderType(int id){
        switch (id){
            case 6:
                return Constants.ReminderType.SLEEP_TYPE;
            case 7:
                return Constants.ReminderType.HABIT_TYPE;
            case 17:
                return Constants.ReminderType.GRATITUDE_TYPE;
        }
        return Constants.ReminderType.NOTHING_TYPE;
    }

    /**
     * Handles the three types in a fixed order, gratitude, habit, then sleep, and for each decides
     * by updatedAt which side wins. A newer server copy with an empty times list clears the local
     * reminders, and a newer one with times replaces them. A newer local copy, or no usable server
     * reminder, adds the type to the upload queue, and equal timestamps do nothing. The queue goes
     * to createRemindersOnServer after all three types.
     */
    private static void createLocalReminders(List<ReminderGeneral> reminders, Context context){
        List<Constants.ReminderType> reminderTypes = Arrays.asList(Constants.ReminderType.GRATITUDE_TYPE, Constants.ReminderType.HABIT_TYPE, Constants.ReminderType.SLEEP_TYPE);
        // Must be mutable because createRemindersOnServer removes its head on each step.
        List<Constants.ReminderType> reminderTypesToCreateOnServer = new ArrayList<>();
        for (int i = 0; i < reminderTypes.size(); i++) {
            Constants.ReminderType type = reminderTypes.get(i);
            // A filtered copy, so the in-place sort in getLatestUpdatedReminder leaves the full
            // reminders list in server order.
            List<ReminderGeneral> reminderWithSpecificType = getReminderWithSpecificType(reminders, type);

            if (type == Constants.ReminderType.HABIT_TYPE) {
                Log.i(TAG, "in habit type reminders");

                // fallback timestamp used when there are no local reminders
                long habitsReminderLastUpdatedTime = 969649200000L;

                List<ReminderNew> reminderList = Utilities.getHabitReminderList(context);
                if (reminderList.size() > 0) {
                    // The local timestamp comes from the first stored habit reminder only;
                    // reminders saved by this method all carry the same server updatedAt, so one
                    // element stands for the list.
                    habitsReminderLastUpdatedTime = reminderList.get(0).getUpdatedAt();
                }
                // Null when the server has no habit reminder; with several, the newest wins.
                ReminderGeneral reminder = getLatestUpdatedReminder(reminderWithSpecificType);

                // A server reminder without a times list is treated like no server reminder, and
                // the local one is queued for upload.
                if (reminder != null && reminder.getTimes() != null) {
                    if (reminder.getUpdatedAt() > habitsReminderLastUpdatedTime){
                        // An empty times list on a newer server copy clears notifications,
                        // scheduled reminders and the stored list, and saves the habit switch as
                        // off.
                        if (reminder.getTimes().size() == 0){
                            Log.i(TAG, "going to remove local habit reminders" );
                            Utilities.deleteAllHabitsNotifications(context);
                            ReminderUtilities.deleteAllReminders(context);
                            Utilities.removeHabitRemindersList(context);
                            Utilities.saveIsHabitReminderOn(context, false);
                        }else{
                            Log.i(TAG, "going to update local habit reminders" );
                            // Everything scheduled is cleared before rescheduling so that times
                            // dropped on the server stop firing.
                            Utilities.deleteAllHabitsNotifications(context);
                            ReminderUtilities.deleteAllReminders(context);
                            Utilities.saveIsHabitReminderOn(context, true);
                            List<ReminderNew> habitRems = new ArrayList<>();
                            List<String> times = reminder.getTimes();
                            Log.i(TAG, "reminder habit times size "+ times.size());
                            // Times that do not parse as hour:minute are skipped, so habitRems can
                            // end up shorter than times.
                            for (int j = 0; j < times.size(); j++) {
                                int reminderId = (times.size()+1) * 100;
                                String time = times.get(j);
                                List<Integer> timeInt = getHourMinuteFromTimesString(time);
                                if (timeInt != null && timeInt.size() > 1) {
                                    // Each saved reminder is stamped with the server's updatedAt,
                                    // so on the next sync the timestamps compare equal and this
                                    // type is left alone.
                                    ReminderNew localReminder = new ReminderNew(reminderId, "Reminder " + (reminderWithSpecificType.size() + 1), timeInt.get(0), timeInt.get(1), Constants.ReminderType.HABIT_TYPE, reminder.getRepeatDays(), reminder.getUpdatedAt());
                                    habitRems.add(localReminder);
                                    ReminderUtilities.scheduleReminders(localReminder, context, true, false, false, false);
                                }
                            }
                            Log.i(TAG, "going to store habit reminders list size "+ habitRems.size());
                            Utilities.saveHabitRemindersList(context, habitRems);
                        }
                    }else if(reminder.getUpdatedAt() < habitsReminderLastUpdatedTime){
                        Log.i(TAG, "the local one should be synced to the server" );
                        reminderTypesToCreateOnServer.add(type);
                    }
                } else {
                    Log.i(TAG, "no reminder on server. Local reminder should be sent to server");

                    reminderTypesToCreateOnServer.add(type);
                }
            }else if (type == Constants.ReminderType.GRATITUDE_TYPE){
                Log.i(TAG, "in gratitude type reminders" );

                // fallback timestamp used when there are no local reminders
                long grReminderCurrentUpdatedAt = 969649200000L;

                // As with habits, only the first stored gratitude reminder's updatedAt stands for
                // the local side.
                List<ReminderNew> reminderList = Utilities.getGratitudeReminders(context);
                if (reminderList.size() > 0){
                    grReminderCurrentUpdatedAt = reminderList.get(0).getUpdatedAt();
                }

                ReminderGeneral reminder = getLatestUpdatedReminder(reminderWithSpecificType);
                if (reminder != null && reminder.getTimes() != null) {
                    if (reminder.getUpdatedAt() > grReminderCurrentUpdatedAt) {
                        if (reminder.getTimes().size() == 0){
                            Log.i(TAG, "going to remove local gratitude reminders" );

                            // Unlike the habit branch, no on/off switch is saved here.
                            Utilities.removeGratitudeRemindersList(context);
                            ReminderUtilities.deleteAllGratitudeReminders(context);
                        }else{
                            Log.i(TAG, "going to update local gratitude reminders" );
                            ReminderUtilities.deleteAllGratitudeReminders(context);
                            // The server's challenge id is stored so that a later upload from this
                            // device sends it back through Utilities.getActiveChallengeId.
                            Utilities.saveActiveChallengeId(context, reminder.getChallengeId());
                            List<ReminderNew> gratiRems = new ArrayList<>();
                            List<String> times = reminder.getTimes();
                            Log.i(TAG, "reminder gratitude times size "+ times.size());
                            for (int j = 0; j < times.size(); j++) {
                                String time = times.get(j);
                                List<Integer> timeInt = getHourMinuteFromTimesString(time);
                                if (timeInt != null && timeInt.size() > 1) {
                                    ReminderNew rem = new ReminderNew(9989, "Reminder " + timeInt.size() + "1", timeInt.get(0), timeInt.get(1));
                                    // Type, repeat days and the server updatedAt are set after
                                    // construction; copying updatedAt makes the next sync compare
                                    // equal.
                                    rem.setType(Constants.ReminderType.GRATITUDE_TYPE);
                                    rem.setDays(reminder.getRepeatDays());
                                    rem.setUpdatedAt(reminder.getUpdatedAt());
                                    gratiRems.add(rem);
                                    ReminderUtilities.scheduleReminders(rem, context, false, true, false, false);
                                }
                            }
                            Log.i(TAG, "going to store gratitude reminders list size "+ gratiRems.size());
                            Utilities.saveGratitudeReminders(context, gratiRems);
                        }
                    }else if(reminder.getUpdatedAt() < grReminderCurrentUpdatedAt){
                        Log.i(TAG, "the gratitude local reminder one should be synced to the server" );
                        reminderTypesToCreateOnServer.add(type);
                    }
                } else {
                    Log.i(TAG, "no gratitude reminder on server. Local reminder should be sent to server");
                    reminderTypesToCreateOnServer.add(type);
                }

            } else if (type == Constants.ReminderType.SLEEP_TYPE) {
                Log.i(TAG, "in sleep type reminders");

                // Sleep keeps its own stored timestamp instead of reading it from a reminder list.
                long sreminderCurrentUpdatedAt = Utilities.getSleepRemindLastUpdatedTime(context);

                ReminderGeneral reminder = getLatestUpdatedReminder(reminderWithSpecificType);
                if (reminder != null && reminder.getTimes() != null) {
                    if (reminder.getUpdatedAt() > sreminderCurrentUpdatedAt){
                        // Clearing turns the bedtime switch off and cancels its notifications; the
                        // stored times and durations stay as they were.
                        if (reminder.getTimes().size() == 0){
                            Log.i(TAG, "going to remove local sleep reminders" );
                            Utilities.saveIsBedTimeReminderOn(context, false);
                            ReminderUtilities.cancelBedTimeNotifications(context);
                        }else{
                            Log.i(TAG, "going to update local sleep reminders" );
                            ReminderUtilities.cancelBedTimeNotifications(context);
                            List<String> times = reminder.getTimes();
                            Log.i(TAG, "reminder sleep times size "+ times.size());
                            // Each parsed time overwrites the same stored settings, so with
                            // several times the last valid one's values remain. A bedtime
                            // notification is scheduled for each of them.
                            for (int j = 0; j < times.size(); j++) {
                                String time = times.get(j);
                                List<Integer> timeInt = getHourMinuteFromTimesString(time);
                                if (timeInt != null && timeInt.size() > 1) {
                                    int hours = timeInt.get(0);
                                    int mins = timeInt.get(1);
                                    Log.i(TAG, "notification time is "+ hours + ":" + mins);

                                    // Both values are treated as seconds and split into whole
                                    // hours and leftover minutes, with leftover seconds dropped.
                                    // Example: 28800 gives 480 minutes, so 8 h 0 min; 1800 gives
                                    // 30 minutes, so 0 h 30 min.
                                    long sleepTime = (long) reminder.getSleepDuration();
                                    long remindBeforeTime = (long) reminder.getRemindBefore();

                                    long sleepDurationMins = sleepTime / 60;
                                    long sleepDurationHours = ((sleepDurationMins) / 60);
                                    long sleepDurationRemainingMins = sleepDurationMins % 60;

                                    long remindBeforeTimeMins = remindBeforeTime / 60;
                                    long remindBeforeTimeHours = remindBeforeTimeMins / 60;
                                    long remindBeforeTimeRemainingMins = remindBeforeTimeMins % 60;

                                    Log.i(TAG, "remind before  time:  "+ remindBeforeTimeHours +":"+remindBeforeTimeRemainingMins);
                                    Log.i(TAG, "sleep time:  "+ sleepDurationHours +":"+ sleepDurationRemainingMins);

                                    // awake time = notification time + sleep duration + remind-before offset
                                    Calendar wakeTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                                    wakeTime.set(Calendar.HOUR_OF_DAY, hours);
                                    wakeTime.set(Calendar.MINUTE, mins);
                                    wakeTime.add(Calendar.HOUR_OF_DAY, (int) sleepDurationHours);
                                    wakeTime.add(Calendar.MINUTE, (int) sleepDurationRemainingMins);
                                    wakeTime.add(Calendar.HOUR_OF_DAY, (int)remindBeforeTimeHours);
                                    wakeTime.add(Calendar.MINUTE, (int) remindBeforeTimeRemainingMins);

                                    Utilities.saveSleepNotificationsAwakeHoursMins(context, wakeTime.get(Calendar.HOUR_OF_DAY), wakeTime.get(Calendar.MINUTE));
                                    Utilities.saveSleepNotificationsHoursMins(context, (int)sleepDurationHours, (int)sleepDurationRemainingMins);

                                    Utilities.saveIsBedTimeReminderOn(context, true);
                                    Utilities.saveBedTimeReminderDaysValue(context, reminder.getRepeatDays());
                                    Utilities.saveSleepRemindMeBeforeTime(context, (int) remindBeforeTimeMins);


                                    ReminderUtilities.scheduleBedTimeNotification(hours, mins, context, reminder.getRepeatDays());
                                    Log.i(TAG, "sleep Awake time is "+ wakeTime.get(Calendar.HOUR_OF_DAY) +":"+ wakeTime.get(Calendar.MINUTE));

                                }
                            }
                        }
                    }else if(reminder.getUpdatedAt() < sreminderCurrentUpdatedAt){
                        Log.i(TAG, "the sleep reminder local one should be synced to the server" );
                        reminderTypesToCreateOnServer.add(type);
                    }
                } else {
                    Log.i(TAG, "no sleep reminder on server. Local reminder should be sent to server");
                    reminderTypesToCreateOnServer.add(type);
                }
            }
        }

        // Runs even when the queue is empty, in which case it only clears the flag.
        createRemindersOnServer(reminderTypesToCreateOnServer, context, reminders);
    }

    /**
     * Takes the head of the queue, builds that type's payload from local storage and hands it to
     * createReminder. Its callbacks call back here with the shortened queue, so uploads run one
     * after another in gratitude, habit, sleep order. An empty queue ends the chain by clearing
     * syncInProcessReminders. The server list is passed along unchanged so createReminder can find
     * existing ids.
     */
    private static void createRemindersOnServer(final List<Constants.ReminderType> reminderTypes, final Context context, final List<ReminderGeneral> reminders){
        if (reminderTypes.size() > 0) {
            final Constants.ReminderType type = reminderTypes.get(0);
            reminderTypes.remove(0);

            if (type == Constants.ReminderType.HABIT_TYPE) {
                List<ReminderNew> reminderList = Utilities.getHabitReminderList(context);
                List<String> times = new ArrayList<>();
                int days = 0;
                if (reminderList != null) {
                    for (int i = 0; i < reminderList.size(); i++) {
                        // Times are built without zero padding, so 7 and 5 become 7:5, a form
                        // getHourMinuteFromTimesString parses back.
                        String time = reminderList.get(i).getHour() + ":" + reminderList.get(i).getMinute();
                        times.add(time);
                        // Repeat days come from the last stored reminder. An empty list sends 0
                        // days and an empty times list, which createLocalReminders on a later sync
                        // treats as a removal.
                        days = reminderList.get(i).getDays();
                    }
                }
                createReminder(reminderTypes, context, Constants.ReminderType.HABIT_TYPE, times, days, -1, -1, -1, reminders);
            }
            // A separate if rather than an else branch, but a type that was HABIT_TYPE cannot also
            // be SLEEP_TYPE, so at most one branch runs.
            if (type == Constants.ReminderType.SLEEP_TYPE) {
                List<String> times = new ArrayList<>();

                int days = Utilities.getBedTimeReminderDaysValue(context);
                int remindBefore = Utilities.getSleepRemindMeBeforeTime(context) / 1000;
                int hours = Utilities.getSleepNotificationHoursMins(context,true);
                int mins = Utilities.getSleepNotificationHoursMins(context, false);


                // notification time = awake time - sleep duration - remind-before offset
                Calendar notificationTime = Utilities.getMidnightTimeOfDate(Calendar.getInstance());
                int oldAwakeH = Utilities.getSleepNotificationAwakeHoursMins(context,true);
                int oldAwakeM = Utilities.getSleepNotificationAwakeHoursMins(context, false);
                Log.i(TAG, "awake time " + oldAwakeH + ":" + oldAwakeM);
                Log.i(TAG, "sleep time "+ hours + ":"+ mins);
                notificationTime.set(Calendar.HOUR_OF_DAY, oldAwakeH);
                notificationTime.set(Calendar.MINUTE, oldAwakeM);
                notificationTime.add(Calendar.HOUR_OF_DAY, -hours);
                notificationTime.add(Calendar.MINUTE, -mins);
                notificationTime.add(Calendar.SECOND, -remindBefore);
                // With the bedtime switch off, the times list stays empty, which the receiving
                // side treats as a removal, but durations and repeat days are still sent.
                if (Utilities.getIsBedTimeReminderOn(context)){
                    String time = notificationTime.get(Calendar.HOUR_OF_DAY) + ":" + notificationTime.get(Calendar.MINUTE);
                    times.add(time);
                }


                Log.i(TAG, "remind me before seconds "+ remindBefore);
                Log.i(TAG, "notification time " + notificationTime.get(Calendar.HOUR_OF_DAY) + ":" + notificationTime.get(Calendar.MINUTE));
                // Sent in seconds, e.g. 8 h 0 min gives 28800, matching the division by 60 in
                // createLocalReminders.
                int sleepDuration = hours*3600 + mins * 60;
                int wakeTime = -1;
                createReminder(reminderTypes, context, Constants.ReminderType.SLEEP_TYPE, times, days, remindBefore, sleepDuration, wakeTime, reminders);

            } else if (type == Constants.ReminderType.GRATITUDE_TYPE) {
                List<ReminderNew> reminderList = Utilities.getGratitudeReminders(context);
                List<String> times = new ArrayList<>();
                int days = 0;
                if (reminderList != null) {
                    for (int i = 0; i < reminderList.size(); i++) {
                        String time = reminderList.get(i).getHour() + ":" + reminderList.get(i).getMinute();
                        times.add(time);
                        days = reminderList.get(i).getDays();
                    }
                }
                // Sends back the challenge id last stored from the server by createLocalReminders.
                int challengeId = Utilities.getActiveChallengeId(context);
                createReminder(reminderTypes, context, Constants.ReminderType.GRATITUDE_TYPE, times, days, -1, -1, challengeId, reminders);
            }

        } else {
            syncInProcessReminders = false;
        }
    }

    /**
     * Builds the extras map with times and repeat days for every type, then adds remind-before and
     * sleep duration for sleep, or the challenge id for gratitude, and tags it with the matching
     * store item id. If the fetched server list already holds a reminder of this type, that id is
     * updated; otherwise a new reminder is created. Both success and failure continue the queue,
     * so one failed request does not stop the others and is not retried.
     */
    private static void createReminder(final List<Constants.ReminderType> reminderTypes, final Context context, final Constants.ReminderType type, List<String> times, int repeatDays, double remindBefore, double sleepDuration, int challengeId, final List<ReminderGeneral> reminders){
        HashMap<String, Object> reminderExtras = new HashMap<>();
        reminderExtras.put(ReminderGeneral.TIMES_KEY, times);
        reminderExtras.put(ReminderGeneral.REPEAT_DAYS_KEY, repeatDays);
        int id = -1;
        // Stays 0 for any type other than the three handled.
        int storeItemId = 0;
        if (type == Constants.ReminderType.SLEEP_TYPE) {
            id = checkIfIdExistsInServerArray(reminders, type);
            storeItemId = 6;
            reminderExtras.put(ReminderGeneral.REMIND_BEFORE_KEY, remindBefore);
            reminderExtras.put(ReminderGeneral.SLEEP_DURATION_KEY, sleepDuration);
        } else if (type == Constants.ReminderType.GRATITUDE_TYPE) {
            id = checkIfIdExistsInServerArray(reminders, type);
            storeItemId = 17;
            reminderExtras.put(ReminderGeneral.CHALLENGE_ID_KEY, challengeId);
        } else if (type == Constants.ReminderType.HABIT_TYPE) {
            id = checkIfIdExistsInServerArray(reminders, type);
            storeItemId = 7;
        }

        ReminderServer reminderServer = new ReminderServer(storeItemId, reminderExtras);
        ReminderParam reminderParam = new ReminderParam(Utilities.getAuthToken(context), reminderServer);
        // -1 is the not-found marker returned by checkIfIdExistsInServerArray.
        if (id != -1) {
            ApiFactory.getInstance().updateReminder(String.valueOf(id), reminderParam, new Callback<RemindersResponse>() {
                @Override
                public void success(RemindersResponse remindersResponse, Response response) {
                    createRemindersOnServer(reminderTypes, context, reminders);
                }

                @Override
                public void failure(RetrofitError error) {
                    createRemindersOnServer(reminderTypes, context, reminders);
                }
            });
        } else {
            ApiFactory.getInstance().createReminder(reminderParam, new Callback<RemindersResponse>() {
                @Override
                public void success(RemindersResponse remindersResponse, Response response) {
                    createRemindersOnServer(reminderTypes, context, reminders);
                }

                @Override
                public void failure(RetrofitError error) {
                    createRemindersOnServer(reminderTypes, context, reminders);
                }
            });
        }
    }

    /**
     * Returns the id of the first reminder of the given type in server order, which is not
     * necessarily the newest, or -1 if there is none.
     */
    private static int checkIfIdExistsInServerArray(List<ReminderGeneral> reminders, Constants.ReminderType type){
        for (int i = 0; i < reminders.size(); i++) {
            if (type == reminders.get(i).getReminderType()){
                return reminders.get(i).getId();
            }
        }
        return -1;
    }

    /**
     * Splits on colons and keeps the first two fields, so 21:05 gives [21, 5] and so does
     * 21:05:00. Returns null unless both fields pass Utilities.isInteger, so 21 alone or ab:05
     * yield null and callers skip that time.
     */
    private static List<Integer> getHourMinuteFromTimesString(String timesString){
        String[] timesSep = timesString.split(":");
        List<Integer> integerTimes = new ArrayList<>();
        if (timesSep != null && timesSep.length > 1) {

            if (Utilities.isInteger(timesSep[0]))
                integerTimes.add(Integer.parseInt(timesSep[0]));
            if (Utilities.isInteger(timesSep[1]))
                integerTimes.add(Integer.parseInt(timesSep[1]));
        }
        return integerTimes.size() > 1 ? integerTimes : null;
    }

    /**
     * Sorts the given list in place, newest updatedAt first, and returns its head, or null for an
     * empty list; callers pass filtered copies.
     */
    private static ReminderGeneral getLatestUpdatedReminder(List<ReminderGeneral> reminders){
        // newest first
        Collections.sort(reminders, new Comparator<ReminderGeneral>() {
            @Override
            public int compare(ReminderGeneral o1, ReminderGeneral o2) {
                return o2.getUpdatedAt().compareTo(o1.getUpdatedAt());
            }
        });

        return reminders.size() > 0 ? reminders.get(0) : null;
    }

    /**
     * Keeps server order; an empty result makes getLatestUpdatedReminder return null.
     */
    private static List<ReminderGeneral> getReminderWithSpecificType(List<ReminderGeneral> reminders, Constants.ReminderType type){
        List<ReminderGeneral> specificTypeReminders = new ArrayList<>();
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getReminderType() == type) {
                specificTypeReminders.add(reminders.get(i));
            }
        }
        return specificTypeReminders;
    }
}
