/*
 * Read-only snapshot of volts progress: daily average, today's goal and count, total, level and a
 * fractional level completeness, each mapped to a snake_case key.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class VoltsStatusResponse {
    @SerializedName("daily_average")
    private int dailyAverage;

    @SerializedName("goal_today")
    private int goalToday;

    @SerializedName("level")
    private int level;
    /**
     * This is the only non-integer field. Because the class has only the implicit constructor, a
     * key missing from the response leaves it at zero, like the ints.
     */
    @SerializedName("level_completeness")
    private double levelCompleteness;

    @SerializedName("total_volts")
    private int totalVolts;

    @SerializedName("volts_today")
    private int voltsToday;

    public int getDailyAverage() {
        return dailyAverage;
    }

    public int getGoalToday() {
        return goalToday;
    }

    public int getLevel() {
        return level;
    }

    public double getLevelCompleteness() {
        return levelCompleteness;
    }

    public int getTotalVolts() {
        return totalVolts;
    }

    public int getVoltsToday() {
        return voltsToday;
    }
}
