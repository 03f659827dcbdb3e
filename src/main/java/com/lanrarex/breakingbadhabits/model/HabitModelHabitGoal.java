/*
 * Holds a habit goal that Gson maps to snake_case JSON keys through the field annotations. It
 * carries a name, category and template ids, a good-behavior flag, a template flag and seven
 * repeat flags, one per weekday. Only four fields have getters, but Gson reads private fields
 * directly, so the repeat flags and templateId still appear in serialized JSON. Of the two
 * constructors, only the first sets the ids.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

public class HabitModelHabitGoal {

    @SerializedName("habit_category_id")
    private int habitCategoryId;
    @SerializedName("good_behavior")
    private boolean goodBehavior;
    private String name;
    private boolean template;
    /**
     * The JSON key is habit_template_id, not template_id, so a rename here changes the wire
     * format.
     */
    @SerializedName("habit_template_id")
    private int templateId;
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
    /**
     * Parameters run templateId, habitCategoryId, then the flags, with the weekdays in order from
     * Monday to Sunday. All are positional booleans, so swapping two days at a call site still
     * compiles and goes unnoticed.
     */
    public HabitModelHabitGoal(int templateId, int habitCategoryId, boolean goodBehavior, String name, boolean template,
                               boolean repeatMondays, boolean repeatTuesday, boolean repeatWednesday, boolean repeatThursdays,
                               boolean repeatFridays, boolean repeatSaturdays, boolean repeatSundays) {
        this.templateId = templateId;
        this.habitCategoryId = habitCategoryId;
        this.goodBehavior = goodBehavior;
        this.name = name;
        this.template = template;
        this.repeatFridays = repeatFridays;
        this.repeatSaturdays = repeatSaturdays;
        this.repeatSundays = repeatSundays;
        this.repeatMondays = repeatMondays;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursdays = repeatThursdays;
    }

    /**
     * Sets neither templateId nor habitCategoryId, so both stay 0. Gson writes primitive ints even
     * when they are 0, so serialized JSON holds 0 for habit_template_id and habit_category_id.
     */
    public HabitModelHabitGoal(boolean goodBehavior, String name, boolean template,
                               boolean repeatMondays, boolean repeatTuesday, boolean repeatWednesday, boolean repeatThursdays,
                               boolean repeatFridays, boolean repeatSaturdays, boolean repeatSundays) {

        this.goodBehavior = goodBehavior;
        this.name = name;
        this.template = template;
        this.repeatFridays = repeatFridays;
        this.repeatSaturdays = repeatSaturdays;
        this.repeatSundays = repeatSundays;
        this.repeatMondays = repeatMondays;
        this.repeatTuesday = repeatTuesday;
        this.repeatWednesday = repeatWednesday;
        this.repeatThursdays = repeatThursdays;
    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public boolean getGoodBehavior() {
        return goodBehavior;
    }

    public String getName() {
        return name;
    }

    public boolean getTemplate() {
        return template;
    }
}
