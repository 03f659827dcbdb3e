/*
 * Builds a reminder from server fields plus a loose extras map. The constructor stores its
 * arguments and then calls extractExtras, which reads typed values out of extras. The getters then
 * serve those values, narrowing the double fields to int where needed.
 */
package com.lanrarex.breakingbadhabits.model;

import android.util.Log;

import com.lanrarex.breakingbadhabits.Constants;

import java.util.HashMap;
import java.util.List;

public class ReminderGeneral {
    private final static String TAG = "ReminderGeneral";
    int id;
    private int userId;
    private boolean isEnabled;
    private Constants.ReminderType reminderType;
    private HashMap<String, Object> extras;
    private List<String> times;
    private double remindBefore;
    private double sleepDuration;
    private double challengeId;
    private double repeatDays;
    private long createdAt;
    private long updatedAt;

    public ReminderGeneral(int id,Constants.ReminderType reminderType, HashMap<String, Object> extras, long createdAt, long updatedAt,int userId){
        this.createdAt = createdAt;
        this.extras = extras;
        this.reminderType = reminderType;
        this.updatedAt = updatedAt;
        this.id = id;
        this.userId = userId;
        // Must stay after the extras assignment, since extractExtras reads that field.
        extractExtras();
    }

    public int getId(){
        return id;
    }
    /**
     * Reads each key that is present into its field; absent keys leave the numbers at 0 and times
     * null. Numbers must arrive as Double. Any other type throws ClassCastException, which is
     * caught and printed, and every key after it is skipped. For example, an Integer
     * sleep_duration leaves remindBefore, repeatDays and challengeId at 0.
     */
    void extractExtras(){
        try {
            if (extras != null) {
                // The cast is unchecked, so wrong element types only fail when an element is later
                // read.
                if (extras.containsKey(TIMES_KEY))
                    times = (List<String>)extras.get(TIMES_KEY);
                if (extras.containsKey(SLEEP_DURATION_KEY))
                    sleepDuration = (Double)extras.get(SLEEP_DURATION_KEY);
                if (extras.containsKey(REMIND_BEFORE_KEY))
                    remindBefore = (Double)extras.get(REMIND_BEFORE_KEY);
                if(extras.containsKey(REPEAT_DAYS_KEY))
                    repeatDays = (Double)extras.get(REPEAT_DAYS_KEY);
                Log.i(TAG,"repeat days are "+repeatDays);
                if(extras.containsKey(CHALLENGE_ID_KEY))
                    challengeId = (Double)extras.get(CHALLENGE_ID_KEY);
                Log.i(TAG,"challenge id is "+challengeId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Keys looked up in extras.
     */
    public static String TIMES_KEY = "times";
    public static String REMIND_BEFORE_KEY = "remind_before";
    public static String SLEEP_DURATION_KEY = "sleep_duration";
    public static String CHALLENGE_ID_KEY = "challenge_id";
    public static String REPEAT_DAYS_KEY = "repeat_days";
    public double getRemindBefore(){
        return remindBefore;
    }

    public double getSleepDuration(){
        return sleepDuration;
    }

    public HashMap<String,Object> getExtras(){
        return extras;
    }

    /**
     * Truncates toward zero, so 12.0 gives 12 and 3.9 gives 3.
     */
    public int getChallengeId(){
        return (int)challengeId;
    }
    public int getRepeatDays(){
        int repeatDaysInt = (int)repeatDays;
        Log.i(TAG,"repeat days int "+repeatDaysInt);
        return repeatDaysInt;
    }
    public int getUserId(){
        return userId;
    }
    public List<String> getTimes(){
        return times;
    }

    public long getCreatedAt(){
        return createdAt;
    }

    /**
     * The long field is boxed into a Long on return.
     */
    public Long getUpdatedAt(){
        return updatedAt;
    }

    public Constants.ReminderType getReminderType(){
        return reminderType;
    }

    public boolean getIsEnabled(){
        return isEnabled;
    }

}
