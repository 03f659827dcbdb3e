/*
 * A habit template with an id, name, icon, people count, screen type, good-behavior flag, category
 * id, and a LastHabit value from the "last_habit" key. It exposes getters only, so every value
 * comes from the constructor or from JSON.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HabitTemplateResponse implements Serializable {


   private int id;
   private String name;
   private String icon;
   @SerializedName("people_count")
   private int peopleCount;
   @SerializedName("screen_type")
   private String screenType;
    @SerializedName("good_behavior")
   private boolean goodBehavior;
   @SerializedName("habit_category_id")
   private int habitCategoryId;
   @SerializedName("last_habit")
   private LastHabit lastHabit;

    /**
     * lastHabit comes first in the argument list although it is the last field. name and icon are
     * adjacent Strings, so swapping them compiles. The same holds for goodBehavior and
     * habitCategoryId against their neighbours only by position, not type.
     */
    public HabitTemplateResponse( LastHabit lastHabit, int id, String name,
                                  String icon, int peopleCount, String screenType,
                                  boolean goodBehavior, int habitCategoryId) {
        this.goodBehavior = goodBehavior;
        this.habitCategoryId = habitCategoryId;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.peopleCount = peopleCount;
        this.screenType = screenType;
        this.lastHabit = lastHabit;

    }

    public int getHabitCategoryId() {
        return habitCategoryId;
    }

    public int getId() {
        return id;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    /**
     * Returns false when "good_behavior" is absent, since that is the primitive default.
     */
    public boolean getGoodBehavior() {
        return goodBehavior;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getScreenType() {
        return screenType;
    }

    public LastHabit getLastHabit() {
        return lastHabit;
    }
}
