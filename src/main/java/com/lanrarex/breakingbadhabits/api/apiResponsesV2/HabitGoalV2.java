/*
 * A habit goal: an objective with initial, current and target counts, a message, subject and
 * timeframe, the owning habit and user ids, and several timestamps kept as raw strings. After
 * construction, only commitmentUpdatedAt can change.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HabitGoalV2 implements Serializable {

    /**
     * The constructor does not set id, so it stays 0 for goals built locally.
     */
    private int id;
    private String objective;
    @SerializedName("current_count")
    private int currentCount;
    private int goal;
    @SerializedName("initial_count")
    private int initialCount;
    @SerializedName("started_at")
    private String startedAt;
    @SerializedName("finished_at")
    private String finishedAt;
    private String message;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("commitment_updated_at")
    private String commitmentUpdatedAt;
    @SerializedName("habit_id")
    private int habitId;
    @SerializedName("user_id")
    private int userId;
    private String subject;
    /**
     * The JSON key "timeframe" fills timeFrame.
     */
    @SerializedName("timeframe")
    private String timeFrame;

    /**
     * Takes fourteen values in an order unlike the field list: currentCount, goal, objective,
     * message, startedAt, habitId, createdAt, updatedAt, finishedAt, userId,
     * commitment_updated_at, initialCount, subject, timeFrame. Several neighbouring arguments
     * share a type, such as createdAt, updatedAt and finishedAt, or currentCount and goal. A
     * swapped pair therefore compiles and stores values in the wrong fields without warning, so
     * check the order at each call.
     */
    public HabitGoalV2( int currentCount, int goal, String objective, String message, String startedAt,
                        int habitId, String createdAt, String updatedAt, String finishedAt,
                        int userId, String commitment_updated_at, int initialCount, String subject, String timeFrame) {
        this.currentCount = currentCount;
        this.goal = goal;
        this.startedAt = startedAt;
        this.message = message;
        this.objective = objective;
        this.commitmentUpdatedAt = commitment_updated_at;
        this.createdAt = createdAt;
        this.finishedAt = finishedAt;
        this.habitId = habitId;
        this.updatedAt = updatedAt;
        this.userId = userId;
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

    public int getHabitId() {
        return habitId;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getCommitmentUpdatedAt() {
        return commitmentUpdatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFinishedAt() {
        return finishedAt;
    }

    public String getMessage() {
        return message;
    }

    public String getObjective() {
        return objective;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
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

    /**
     * Replaces the raw commitment update string as given, with no parsing.
     */
    public void setCommitmentUpdatedAt( String commitment_updated_at ) {
        this.commitmentUpdatedAt = commitment_updated_at;
    }
}
