/*
 * Loads the stored alarms from DatabaseEditor away from the UI thread and answers two questions
 * about them through Result callbacks: whether any alarm is enabled, and which enabled alarm fires
 * next. hasAlarms and getEarliestAlarm both go through getAlarms, which fills a list in
 * BackgroundTask's onBackground and passes it on from onUiThread. The private getEarliestAlarm
 * stamps and sorts that list and files each enabled alarm into a slot for today, one of the next
 * six days, or passed today. It then returns the first filled slot in that order.
 */
package com.lanrarex.breakingbadhabits.ui;

import android.util.Log;

import com.lanrarex.breakingbadhabits.AlarmUtils;
import com.lanrarex.breakingbadhabits.LanrarexApplication;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.db.DatabaseEditor;
import com.lanrarex.breakingbadhabits.misc.BackgroundTask;
import com.lanrarex.breakingbadhabits.misc.Result;
import com.lanrarex.breakingbadhabits.model.Alarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Has no instance state, so every call starts a fresh database read and nothing is cached between
 * calls.
 */
public class SleepModeServiceImpl implements SleepModeService {


    /**
     * Log tag for the slot-by-slot trace that getEarliestAlarm writes.
     */
    public static final String TAG = "SleepMode";

    @Override
    public void hasAlarms(final Result<Boolean> callback) {
        // Reuses getAlarms, so this check runs only after the database read has delivered its
        // list.
        getAlarms(new Result<List<Alarm>>() {
            @Override
            public void onResult(List<Alarm> result) {
                boolean hasAlarm = false;
                // A null or empty list gives false; otherwise the loop stops at the first alarm
                // whose getIsAlarmEnabled() is 1, so alarms flagged 0, 1, 0 give true after two
                // checks.
                if (result != null && !result.isEmpty()) {
                    for (int i = 0; i<result.size(); i++) {
                        if (result.get(i).getIsAlarmEnabled() == 1) {
                            hasAlarm = true;
                            break;
                        }
                    }
                }
                callback.onResult(hasAlarm);
            }
        });
    }

    @Override
    public void getAlarms(final Result<List<Alarm>> callback) {
        // Both callbacks share this list: onBackground fills it with the database rows and
        // onUiThread hands the same list to the caller, so it holds the rows only once
        // onBackground has run.
        final List<Alarm> alarms = new ArrayList<>();
        new BackgroundTask(new BackgroundTask.Callback() {
            @Override
            public void onBackground() {
                // The database read happens in the background step, so the UI-thread step only has
                // to deliver the filled list.
                alarms.addAll(DatabaseEditor.getInstance(LanrarexApplication.getInstance()).getAlarms());
            }

            @Override
            public void onUiThread() {
                callback.onResult(alarms);
            }
        }).execute();
    }

    @Override
    public void getEarliestAlarm(final Result<Alarm> callback) {
        // The list passed on here is the one getAlarms filled, and the private overload sorts it
        // in place and writes a time onto each alarm before choosing.
        getAlarms(new Result<List<Alarm>>() {
            @Override
            public void onResult(List<Alarm> result) {
                // Null comes back when no alarms are stored, and also when alarms exist but none
                // is enabled, since every slot then stays empty.
                Alarm earliestAlarm = getEarliestAlarm(result);
                callback.onResult(earliestAlarm);
            }
        });
    }

    /**
     * Method to get earliest  alarm
     */
    private Alarm getEarliestAlarm(List<Alarm> alarms) {
        // An empty list returns null before any stamping or sorting.
        if (alarms.isEmpty()) {
            return null;
        } else {

            // Every alarm, enabled or not, gets a time from AlarmUtils.getTimeInMillis built from
            // its hours and minutes with today's date and month; within this method that value
            // serves only as the sort key.
            for(int i1=0; i1 < alarms.size(); i1++){
                Alarm alarm = alarms.get(i1);
                final Calendar cal1 = Calendar.getInstance();
                long timeInMillis = AlarmUtils.getTimeInMillis(true, alarm.getMints(), alarm.getHours(), cal1.get(Calendar.DATE), cal1.get(Calendar.MONTH));
                alarms.get(i1).setTimeInMilis(timeInMillis);
            }

            // The ascending sort matters because each slot below keeps only the first alarm
            // assigned to it, so among alarms landing in the same slot the one that sorts earliest
            // wins.
            Collections.sort(alarms, new Comparator<Alarm>() {
                @Override
                public int compare(Alarm o1, Alarm o2) {
                    return o1.getTimeInMilis().compareTo(o2.getTimeInMilis());
                }
            });

            // One slot per candidate day, each filled at most once; after the loop they are tried
            // in the order today, tomorrow, two to six days ahead, then passed today.
            Alarm repeatingAlarmForToday = null;
            Alarm repeatingAlarmForTomm = null;
            Alarm repeatingAlarmForDayAfterTomm = null;
            Alarm repeatingAlarmForDayAfterTomm2 = null;
            Alarm repeatingAlarmForDayAfterTomm3 = null;
            Alarm repeatingAlarmPassedToday = null;
            Alarm repeatingAlarmForDayAfterTomm4 = null;
            Alarm repeatingAlarmForDayAfterTomm5 = null;

            for (int i = 0; i < alarms.size(); i++) {
                Alarm alarm = alarms.get(i);
                Log.i(TAG, "going to process " + alarm.getHours() + ":" + alarm.getMints());
                // Disabled alarms are skipped here, so they can never be returned even though they
                // were stamped and sorted.
                if (alarm.getIsAlarmEnabled() == 1) {
                    int repeatDays = alarm.getRepeatingDays();
                    Log.i(TAG, "Days " + repeatDays);
                    // A day set equal to 128 takes the non-repeating branch at the bottom; any
                    // other value is tested against calendar days with
                    // Utilities.checkIfDaysContainGivenDay.
                    if (repeatDays != 128) {
                        boolean today = Utilities.checkIfDaysContainGivenDay(repeatDays, Calendar.getInstance());
                        boolean passedToday = false;
                        if (today) {
                            //Need to check this only if this day contains today.
                            Calendar alarmCal = Calendar.getInstance();
                            alarmCal.set(Calendar.HOUR_OF_DAY, alarm.getHours());
                            alarmCal.set(Calendar.MINUTE, alarm.getMints());
                            Calendar today1 = Calendar.getInstance();
                            // alarmCal keeps the current seconds and milliseconds and today1 is
                            // read afterwards, so an alarm for the current minute is not later
                            // than now and counts as passed; at 07:00:30 an alarm at 07:00 takes
                            // the else branch.
                            if (alarmCal.getTimeInMillis()  > today1.getTimeInMillis()) {
                                //This is the first alarm for today
                                Log.i(TAG, "Setting repeat today");
                                if (repeatingAlarmForToday == null) {
                                    repeatingAlarmForToday = alarm;
                                }
                            } else {
                                // Time already passed today; kept as the last fallback
                                passedToday = true;
                                // Stored even when a nearer slot also takes this alarm, so an
                                // alarm whose day set matches today but none of the next six days
                                // can still be returned as the last resort.
                                if (repeatingAlarmPassedToday == null) {
                                    repeatingAlarmPassedToday = alarm;
                                }
                                //Check if this alarm occurs tomorrow
                                Calendar tomm = Calendar.getInstance();
                                tomm.add(Calendar.DATE, 1);
                                if (Utilities.checkIfDaysContainGivenDay(repeatDays, tomm)) {
                                    Log.i(TAG, "setting repeat tomm");
                                    //It does.
                                    if (repeatingAlarmForTomm == null) {
                                        repeatingAlarmForTomm = alarm;
                                    }
                                }
                            }

                        }
                        // Covers day sets without today and alarms already past today; within this
                        // block an alarm fills at most one slot, that of the nearest matching day,
                        // because each later check sits in the else branch of the one before.
                        if (!today || passedToday) {
                            // The alarm does not repeat today, or has already passed today. Days 1
                            // through 6 ahead are checked in order, and the first matching day
                            // decides the slot.
                            Calendar tomm = Calendar.getInstance();
                            tomm.add(Calendar.DATE, 1);
                            Log.i(TAG, "tomorrow " + Utilities.getDateTimeInHumanReadableFormat(tomm.getTimeInMillis()));
                            //Check for tomorrow
                            boolean repeatsTomorrow = Utilities.checkIfDaysContainGivenDay(repeatDays, tomm);
                            if (repeatsTomorrow) {
                                Log.i(TAG, "Setting repeat tomorrow");
                                if (repeatingAlarmForTomm == null) {
                                    Log.i(TAG, "setting for tommow for alarm " + alarm.getHours() + ":" + alarm.getMints());
                                    repeatingAlarmForTomm = alarm;
                                }
                            } else {
                                //Check for day after tomm
                                Calendar inTwoDays = Calendar.getInstance();
                                inTwoDays.add(Calendar.DATE, 2);
                                Log.i(TAG, "day after " + Utilities.getDateTimeInHumanReadableFormat(inTwoDays.getTimeInMillis()));
                                boolean repeatsInTwoDays = Utilities.checkIfDaysContainGivenDay(repeatDays, inTwoDays);
                                if (repeatsInTwoDays) {
                                    Log.i(TAG, "Setting repeat day after tom");
                                    if (repeatingAlarmForDayAfterTomm == null) {
                                        repeatingAlarmForDayAfterTomm = alarm;
                                    }
                                } else {
                                    Calendar inThreeDays = Calendar.getInstance();
                                    inThreeDays.add(Calendar.DATE, 3);
                                    Log.i(TAG, "day after " + Utilities.getDateTimeInHumanReadableFormat(inThreeDays.getTimeInMillis()));
                                    boolean repeatsInThreeDays = Utilities.checkIfDaysContainGivenDay(repeatDays, inThreeDays);

                                    if (repeatsInThreeDays) {
                                        Log.i(TAG, "Setting repeat day after tom 2");
                                        if (repeatingAlarmForDayAfterTomm2 == null) {
                                            repeatingAlarmForDayAfterTomm2 = alarm;
                                        }


                                    } else {
                                        Calendar inFourDays = Calendar.getInstance();
                                        inFourDays.add(Calendar.DATE, 4);
                                        Log.i(TAG, "day after " + Utilities.getDateTimeInHumanReadableFormat(inFourDays.getTimeInMillis()));

                                        boolean repeatsInFourDays = Utilities.checkIfDaysContainGivenDay(repeatDays, inFourDays);
                                        if (repeatsInFourDays) {
                                            Log.i(TAG, "Setting repeat day after tom 3");
                                            if (repeatingAlarmForDayAfterTomm3 == null) {
                                                repeatingAlarmForDayAfterTomm3 = alarm;
                                            }
                                        } else {

                                            Calendar inFiveDays = Calendar.getInstance();
                                            inFiveDays.add(Calendar.DATE, 5);
                                            Log.i(TAG, "day after" + Utilities.getDateTimeInHumanReadableFormat(inFourDays.getTimeInMillis()));
                                            //check for day after 4 days
                                            boolean repeatsInFiveDays = Utilities.checkIfDaysContainGivenDay(repeatDays, inFiveDays);
                                            if (repeatsInFiveDays) {
                                                Log.i(TAG, "Setting repeat day after tom 4");
                                                if (repeatingAlarmForDayAfterTomm4 == null) {
                                                    repeatingAlarmForDayAfterTomm4 = alarm;
                                                }
                                            } else {

                                                //check for the day after 5 days
                                                Calendar inSixDays = Calendar.getInstance();
                                                inSixDays.add(Calendar.DATE, 6);
                                                Log.i(TAG, "day after" + Utilities.getDateTimeInHumanReadableFormat(inSixDays.getTimeInMillis()));

                                                boolean repeatsInSixDays = Utilities.checkIfDaysContainGivenDay(repeatDays, inSixDays);
                                                if (repeatsInSixDays) {
                                                    Log.i(TAG, "Setting repeat day after tom 5");
                                                    if (repeatingAlarmForDayAfterTomm5 == null) {
                                                        repeatingAlarmForDayAfterTomm5 = alarm;
                                                    }
                                                } else {
                                                    // Reaching this line means none of the next six
                                                    // days matched the day set.
                                                    Log.i(TAG, "i will not get here ever");
                                                }
                                            }

                                        }


                                    }

                                }


                            }

                        }

                    } else {
                        // Non-repeating alarm
                        Calendar alarmCal = Calendar.getInstance();
                        alarmCal.set(Calendar.HOUR_OF_DAY, alarm.getHours());
                        alarmCal.set(Calendar.MINUTE, alarm.getMints());
                        Calendar today1 = Calendar.getInstance();
                        // Same minute rule as above: a one-time alarm not later than now is filed
                        // as tomorrow's, so a 06:30 alarm seen at 08:00 competes for the tomorrow
                        // slot with repeating alarms.
                        if (alarmCal.getTimeInMillis() > today1.getTimeInMillis()) {
                            //This is the first alarm for today
                            Log.i(TAG, "Setting nonrep today");
                            // One-time alarms share the today slot with repeating ones; whichever
                            // sorted earlier claims it.
                            if (repeatingAlarmForToday == null) {
                                repeatingAlarmForToday = alarm;
                            }
                        } else {
                            Log.i(TAG, "Setting nonrep tom");
                            //put nonrep to tmm
                            if (repeatingAlarmForTomm == null) {
                                repeatingAlarmForTomm = alarm;
                            }
                        }
                    }
                }
            }
            // Pick the nearest upcoming alarm; an alarm already passed today is the last resort
            Alarm alarmToUse = repeatingAlarmForToday;

            // Each step applies only while nothing nearer was found, so with an alarm two days
            // ahead at 06:00 and another tomorrow at 09:00, tomorrow's is chosen even though it
            // sorted later.
            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForTomm;
            }
            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForDayAfterTomm;
            }
            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForDayAfterTomm2;
            }
            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForDayAfterTomm3;
            }

            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForDayAfterTomm4;
            }

            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmForDayAfterTomm5;
            }

            // Reached only when no enabled alarm matched today's remaining time or any of the
            // following six days.
            if (alarmToUse == null) {
                alarmToUse = repeatingAlarmPassedToday;
            }

            Log.i(TAG, "alarm to use" + alarmToUse);

            if (alarmToUse != null) {
                Log.i(TAG, "hour " + alarmToUse.getHours());
                Log.i(TAG, "minutes " + alarmToUse.getMints());
            }


            // May be null; otherwise it is the same object held in the caller's list, carrying the
            // time stamped above.
            return alarmToUse;
        }
    }
}
