/*
 * Describes the habit nested in HabitGoalResponse: id, name, a good-behavior flag and one repeat
 * flag per weekday. Gson maps each snake_case key, such as repeat_mondays, to its field through
 * SerializedName; the constructor and getters only copy and return the values.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class HabitGoalSubClassReponse {
    private int id;

    @SerializedName("good_behavior")
    private boolean goodBehavior;

    private String name;

    @SerializedName("repeat_fridays")
    private boolean repeatFridays;

    @SerializedName("repeat_saturdays")
    private boolean repeatSaturdays;

    @SerializedName("repeat_sundays")
    private boolean repeatSundays;

    @SerializedName("repeat_mondays")
    private boolean repeatMondays;

    /**
     * The Tuesday and Wednesday field names are singular while their JSON keys are plural; the
     * annotation keeps them matched, so renaming a field alone does not change its key.
     */
    @SerializedName("repeat_tuesdays")
    private boolean repeatTuesday;

    @SerializedName("repeat_wednesdays")
    private boolean repeatWednesday;

    @SerializedName("repeat_thursdays")
    private boolean repeatThursdays;

    /**
     * Takes the weekday flags Monday through Sunday, while the fields are declared starting at
     * Friday; callers must follow this parameter order.
     */
    public HabitGoalSubClassReponse(int id, boolean goodBehavior, String name, boolean repeatMondays, boolean repeatTuesday, boolean repeatWednesday, boolean repeatThursdays, boolean repeatFridays, boolean repeatSaturdays, boolean repeatSundays) {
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
}
