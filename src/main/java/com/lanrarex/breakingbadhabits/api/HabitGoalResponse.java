/*
 * Models a habit goal returned by the server: id, counts, goal, start time, message, objective,
 * the nested habit and user, a finished marker and a commitment update time. Gson builds it
 * through the no-arg constructor, mapping current_count, started_at and commitment_updated_at by
 * SerializedName. Only currentCount and message change afterwards, through their setters.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.UserModelHabitGoal;

/**
 * Model Class to get response for HabitGoalResponse
 */
public class HabitGoalResponse {
    /**
     * The full constructor never sets id, so it is 0 there and gets a value only from Gson.
     */
    private int id;

    @SerializedName("current_count")
    private int currentCount;

    private int goal;

    @SerializedName("started_at")
    private String startedAt;

    private String message;

    private HabitGoalSubClassReponse  habit;

    private String objective;

    private UserModelHabitGoal user;

    /**
     * finished and the time fields are kept as raw strings; nothing in this class parses them.
     */
    private String finished;

    @SerializedName("commitment_updated_at")
    private String commitmentUpdatedAt;

    public HabitGoalResponse() {
    }

    /**
     * Takes objective before message, unlike the field order, so positional arguments must follow
     * this signature.
     */
    public HabitGoalResponse(int currentCount, int goal, String objective, String message, String startedAt, HabitGoalSubClassReponse  habit, UserModelHabitGoal user, String finished, String commitmentUpdatedAt) {
        this.currentCount = currentCount;
        this.goal = goal;
        this.startedAt = startedAt;
        this.message = message;
        this.habit = habit;
        this.objective = objective;
        this.user = user;
        this.finished = finished;
        this.commitmentUpdatedAt = commitmentUpdatedAt;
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

    public String getFinished() {
        return finished;
    }

    public String getObjective() {
        return objective;
    }

    public int getId() {
        return id;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public HabitGoalSubClassReponse  getHabit() {
        return habit;
    }

    public UserModelHabitGoal getUser() {
        return user;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getCommitmentUpdatedAt() {
        return commitmentUpdatedAt;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
