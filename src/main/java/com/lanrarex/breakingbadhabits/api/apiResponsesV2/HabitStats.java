/*
 * Groups four Stats values covering all time, a day, a week and a month. "all_time" is the only
 * renamed key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HabitStats implements Serializable {

    @SerializedName( "all_time" )
    private Stats allTime;
    private Stats day;
    private Stats month;
    private Stats week;

    /**
     * The argument order is allTime, day, week, month, which differs from the field order. All
     * four share the Stats type, so a swap compiles.
     */
    public HabitStats( Stats allTime, Stats day, Stats week, Stats month ) {
        this.allTime = allTime;
        this.day = day;
        this.month = month;
        this.week = week;
    }

    public Stats getAllTime() {
        return allTime;
    }

    public Stats getDay() {
        return day;
    }

    public Stats getMonth() {
        return month;
    }

    public Stats getWeek() {
        return week;
    }
}
