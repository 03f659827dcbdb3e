/*
 * Holds a habit the user subscribes to, as sent by the server. It carries identity, icon,
 * category, behaviour text, the seven weekday repeat flags, today's repeat flag, the check-in
 * status, and check-in counts for the last week and the last month. Gson fills it using field
 * names and @SerializedName keys. It implements Serializable, so an instance can be written whole
 * with Java serialization. After creation, only id and name can be changed, through their setters.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscribedHabits implements Serializable {

    /**
     * id, name and icon have no annotation, so their JSON keys are the field names themselves.
     */
    private int id;
    private String name;
    private String icon;

    @SerializedName("habit_category_id")
    private int habitCategoryId;

    @SerializedName("repeat_mondays")
    private String repeatMondays;

    @SerializedName("good_behavior")
    private String goodBehavior;

    @SerializedName("repeat_tuesdays")
    private String repeatTuesday;

    @SerializedName("repeat_wednesdays")
    private String repeatWednesday;

    @SerializedName("repeat_thursdays")
    private String repeatThursday;

    @SerializedName("repeat_fridays")
    private String repeatFriday;

    @SerializedName("repeat_saturdays")
    private String repeatSaturday;

    @SerializedName("repeat_sundays")
    private String repeatSunday;

    @SerializedName("repeated_for_today")
    private String repeatForToday;

    @SerializedName("checkin_status")
    private String checkInStatus;

    /**
     * This key and the next one use the singular checkin (last_month_checkin_count), unlike the
     * keys in TotalCheckInsResponse.
     */
    @SerializedName("last_month_checkin_count")
    private int lastMonthCheckInCount;

    @SerializedName("last_week_checkin_count")
    private int lastWeekCheckInCount;

    /**
     * Leaves every field at its default: null strings and zero ids and counts.
     */
    public SubscribedHabits() {

    }

    /**
     * Sets only the name; id stays 0 until setId is called.
     */
    public SubscribedHabits(String name){
        this.name = name;
    }

    /**
     * Parameter order differs from field order. goodBehavior comes before the weekday flags, the
     * week count comes before the month count, and icon is last. For example, passing 3 and then
     * 12 as the two counts stores 3 as lastWeekCheckInCount and 12 as lastMonthCheckInCount.
     */
    public SubscribedHabits(int id,String name,int habitCategoryId,String goodBehavior,String repeatMondays,
                            String repeatTuesday,String repeatWednesday,String repeatThursday,String repeatFriday,
                            String repeatSaturday, String repeatSunday,String repeatForToday,String checkInStatus,int lastWeekCheckInCount,int lastMonthCheckInCount,String icon) {
        this.id = id;
        this.name = name;
        this.habitCategoryId = habitCategoryId;
        this.goodBehavior = goodBehavior;
        this.repeatMondays = repeatMondays;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursday = repeatThursday;
        this.repeatFriday = repeatFriday;
        this.repeatSaturday = repeatSaturday;
        this.repeatSunday = repeatSunday;
        this.repeatForToday = repeatForToday;
        this.checkInStatus = checkInStatus;
        this.lastMonthCheckInCount = lastMonthCheckInCount;
        this.lastWeekCheckInCount = lastWeekCheckInCount;
        this.icon = icon;


    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public String getGoodBehavior() {
        return goodBehavior;
    }

    public String getRepeatMondays() {
        return repeatMondays;
    }

    public String getRepeatTuesday() {
        return repeatTuesday;
    }

    public String getRepeatWednesday() {
        return repeatWednesday;
    }

    public String getRepeatThursday() {
        return repeatThursday;
    }

    public String getRepeatFriday() {
        return repeatFriday;
    }

    public String getRepeatSaturday() {
        return repeatSaturday;
    }

    public String getRepeatSunday() {
        return repeatSunday;
    }

    public String getRepeatForToday() {
        return repeatForToday;
    }


    public String getCheckInStatus() {
        return checkInStatus;
    }


    public int getLastWeekCheckInCount() {
        return lastWeekCheckInCount;
    }

    public int getLastMonthCheckInCount() {
        return lastMonthCheckInCount;
    }

    /**
     * id and name are the only fields with setters, so they are the only ones that can change
     * after construction.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
