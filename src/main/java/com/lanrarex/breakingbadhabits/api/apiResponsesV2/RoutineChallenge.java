/*
 * Describes a routine challenge: its name, descriptions, win and loss messages, a routine_type
 * string, a starter_worker_id string, a start time and an hours_duration. It is Serializable so a
 * whole challenge can be passed as one value, and every field is mapped from its snake_case key.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoutineChallenge implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("full_description")
    private String fullDescription;

    @SerializedName("brief_description")
    private String briefDescription;

    /**
     * A whole number of hours; it reads 0 when the key is missing.
     */
    @SerializedName("hours_duration")
    private int hoursDuration;

    @SerializedName("loss_message")
    private String lossMessage;

    @SerializedName("routine_type")
    private String routineType;

    @SerializedName("starter_worker_id")
    private String starterWorkerId;

    /**
     * The JSON key is start, while the field and getter use startTime.
     */
    @SerializedName("start")
    private String startTime;

    @SerializedName("win_message")
    private String winMessage;

    private int id;

    public String getName() {
        return name;
    }

    public int getHoursDuration() {
        return hoursDuration;
    }

    public int getId() {
        return id;
    }

    public String getBriefDescription() {
        return briefDescription;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getLossMessage() {
        return lossMessage;
    }

    public String getRoutineType() {
        return routineType;
    }

    public String getStarterWorkerId() {
        return starterWorkerId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWinMessage() {
        return winMessage;
    }
}
