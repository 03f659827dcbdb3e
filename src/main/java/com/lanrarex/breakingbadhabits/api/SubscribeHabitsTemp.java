/*
 * Describes a habit to subscribe to: its name, its category id, and one repeat flag for each
 * weekday plus one for today, written under snake_case keys. Each flag is a String stored exactly
 * as the caller passes it, so the caller picks its text form. Getters exist only for name,
 * category id and the Monday flag.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class SubscribeHabitsTemp {
    private String name;

    @SerializedName("habit_category_id")
    private int habitCategoryId;

    @SerializedName("repeat_mondays")
    private String repeatMondays;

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

    /**
     * Sent as repeated_for_today, next to the seven weekday flags.
     */
    @SerializedName("repeated_for_today")
    private String repeatForToday;


    /**
     * Leaves every field at its default: null strings and category id 0.
     */
    public SubscribeHabitsTemp(){

    }

    /**
     * Arguments run from Monday to Sunday, then the today flag. All of these are Strings, so
     * swapping two neighbouring arguments still compiles and sends the wrong day.
     */
    public SubscribeHabitsTemp(String name, int habitCategoryId, String repeatMondays, String repeatTuesday, String repeatWednesday, String repeatThursday, String repeatFriday, String repeatSaturday, String repeatSunday, String repeatForToday) {
        this.name = name;
        this.habitCategoryId = habitCategoryId;
        this.repeatMondays = repeatMondays;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursday = repeatThursday;
        this.repeatFriday = repeatFriday;
        this.repeatSaturday = repeatSaturday;
        this.repeatSunday = repeatSunday;
        this.repeatForToday = repeatForToday;
    }

    public String getName() {
        return name;
    }
    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public String getRepeatMondays() {
        return repeatMondays;
    }

}
