/*
 * Holds one habit record with its weekly repeat flags, check-in counts, finish data and a nested
 * stats object. It is filled either by Gson from JSON or through the constructor. Fields with
 * @SerializedName bind to the snake_case keys shown, and the rest bind by their own field name.
 * The constructor sets every field except dates, so dates stays null until the JSON has a "dates"
 * key or setDates is called.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field. If stats is non-null, HabitStats must also
 * be Serializable, or writing this object throws NotSerializableException.
 */
public class HabitWithStats implements Serializable {

    private int id;

    @SerializedName("good_behavior")
    private boolean goodBehavior;

    private String name;

    @SerializedName("repeat_mondays")
    private boolean repeatMondays;

    @SerializedName("repeat_tuesdays")
    private boolean repeatTuesday;

    @SerializedName("repeat_wednesdays")
    private boolean repeatWednesday;

    @SerializedName("repeat_thursdays")
    private boolean repeatThursdays;

    @SerializedName("repeat_fridays")
    private boolean repeatFridays;

    @SerializedName("repeat_saturdays")
    private boolean repeatSaturdays;

    @SerializedName("repeat_sundays")
    private boolean repeatSundays;

    @SerializedName("screen_type")
    private String screenType;

    @SerializedName("checkin_status")
    private boolean checkInStatus;

    @SerializedName("habit_category_id")
    private int habitCategoryId;

    /**
     * The JSON key is repeated_for_today, which differs from the field name repeatForToday.
     */
    @SerializedName("repeated_for_today")
    private boolean repeatForToday;

    @SerializedName("today_checkin_count")
    private int todayCheckInCount;

    @SerializedName("last_week_checkin_count")
    private int lastWeekCheckInCount;

    @SerializedName("last_month_checkin_count")
    private int lastMonthCheckInCount;

    private String icon;

    private boolean finished;

    /**
     * finished_at is kept as a raw string and is not parsed here. The two *_in_words fields below
     * hold text that is already worded for display.
     */
    @SerializedName("finished_at")
    private String finishedAtDate;

    @SerializedName("finished_at_in_words")
    private String finishedAtStr;

    @SerializedName("started_at_in_words")
    private String startedAtStr;

    private HabitStats stats;

    private String[] dates;

    /**
     * The parameter order differs from the field order: screenType, habitCategoryId and
     * repeatForToday come before checkInStatus. Many neighbouring parameters are booleans, so a
     * swapped argument still compiles and callers must follow this exact order. The class has no
     * no-arg constructor, so Gson does not run this one; JSON keys that are missing leave fields
     * at 0, false or null.
     */
    public HabitWithStats(int id, boolean goodBehavior, String name, boolean repeatMondays, boolean repeatTuesday, boolean repeatWednesday,
                          boolean repeatThursdays, boolean repeatFridays, boolean repeatSaturdays, boolean repeatSundays, String screenType,
                          int habitCategoryId, boolean repeatForToday, boolean checkInStatus, int todayCheckInCount, int lastWeekCheckInCount,
                          int lastMonthCheckInCount, String icon, boolean finished, String finishedAtDate, String finishedAtStr,
                          String startedAtStr, HabitStats stats) {

        this.id = id;
        this.goodBehavior = goodBehavior;
        this.name = name;
        this.repeatFridays = repeatFridays;
        this.repeatSaturdays = repeatSaturdays;
        this.repeatSundays = repeatSundays;
        this.repeatMondays = repeatMondays;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursdays = repeatThursdays;
        this.screenType = screenType;
        this.checkInStatus = checkInStatus;
        this.habitCategoryId = habitCategoryId;
        this.repeatForToday = repeatForToday;
        this.todayCheckInCount = todayCheckInCount;
        this.lastWeekCheckInCount = lastWeekCheckInCount;
        this.lastMonthCheckInCount = lastMonthCheckInCount;
        this.icon = icon;
        this.finished = finished;
        this.finishedAtDate = finishedAtDate;
        this.finishedAtStr = finishedAtStr;
        this.startedAtStr = startedAtStr;
        this.stats = stats;
    }

    public String[] getDates() {
        return dates;
    }

    /**
     * Stores the array reference as given, and getDates returns the same reference, so later
     * changes the caller makes to the array are visible here.
     */
    public void setDates(String[] dates) {
        this.dates = dates;
    }

    public int getId() {
        return id;
    }

    public boolean getGoodBehavior() {
        return goodBehavior;
    }

    public String getName() {
        return name;
    }

    public boolean isRepeatMondays() {
        return repeatMondays;
    }

    public boolean isRepeatTuesday() {
        return repeatTuesday;
    }

    public boolean isRepeatWednesday() {
        return repeatWednesday;
    }

    public boolean isRepeatThursdays() {
        return repeatThursdays;
    }

    public boolean isRepeatFridays() {
        return repeatFridays;
    }

    public boolean isRepeatSaturdays() {
        return repeatSaturdays;
    }

    public boolean isRepeatSundays() {
        return repeatSundays;
    }

    public String getFinishedAtDate() {
        return finishedAtDate;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public int getLastMonthCheckInCount() {
        return lastMonthCheckInCount;
    }

    public int getLastWeekCheckInCount() {
        return lastWeekCheckInCount;
    }

    public int getTodayCheckInCount() {
        return todayCheckInCount;
    }

    public String getFinishedAtStr() {
        return finishedAtStr;
    }

    public String getIcon() {
        return icon;
    }

    public String getScreenType() {
        return screenType;
    }

    public String getStartedAtStr() {
        return startedAtStr;
    }

    public HabitStats getStats() {
        return stats;
    }
}
