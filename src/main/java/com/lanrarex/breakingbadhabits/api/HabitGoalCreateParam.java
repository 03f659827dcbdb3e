/*
 * Request body for creating a habit goal: counts, goal, message, objective, the nested habit,
 * start time, subject and timeframe. Gson maps current_count, started_at, initial_count and
 * timeframe through SerializedName, while other fields keep their own names. Every value enters
 * through the constructor; only currentCount and message have setters, and objective, habit and
 * startedAt have no getters here.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.HabitModelHabitGoal;

public class HabitGoalCreateParam {
    @SerializedName("current_count")
    private int currentCount;

    private int goal;

    private String message;

    private String objective;

    private HabitModelHabitGoal habit;

    /**
     * startedAt is a plain string, so its date format is whatever the caller supplies; nothing
     * here parses or checks it.
     */
    @SerializedName("started_at")
    private String startedAt;

    @SerializedName("initial_count")
    private int initialCount;

    private String subject;

    @SerializedName("timeframe")
    private String timeFrame;

    public HabitGoalCreateParam(int currentCount, int goal, String message, String objective, HabitModelHabitGoal habit, String startedAt, int initialCount, String subject, String timeFrame) {
        this.currentCount = currentCount;
        this.goal = goal;
        this.message = message;
        this.objective = objective;
        this.habit = habit;
        this.startedAt = startedAt;
        this.initialCount = initialCount;
        this.subject = subject;
        this.timeFrame = timeFrame;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getGoal() {
        return goal;
    }

    public String getMessage() {
        return message;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getInitialCount() {
        return initialCount;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimeFrame() {
        return timeFrame;
    }
}
