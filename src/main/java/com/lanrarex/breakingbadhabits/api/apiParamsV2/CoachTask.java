/*
 * Coach task sent to the server with a name, a description, a due time under due_time, a user date
 * under user_date and a starred flag. It implements Serializable, so Java serialization can carry
 * it whole; starred has no getter.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoachTask implements Serializable {

    private String description;

    @SerializedName("due_time")
    private String dueTime;

    private String name;

    @SerializedName("user_date")
    private String userDate;

    private boolean starred;

    /**
     * Leaves starred at its default of false, so tasks built here serialize as unstarred.
     */
    public CoachTask(String name, String description, String dueTime, String userDate) {
        this.description = description;
        this.dueTime = dueTime;
        this.name = name;
        this.userDate = userDate;

    }

    /**
     * Same argument order as the four-argument constructor, with starred added last.
     */
    public CoachTask(String name, String description, String dueTime, String userDate, boolean starred) {
        this.description = description;
        this.dueTime = dueTime;
        this.name = name;
        this.userDate = userDate;
        this.starred = starred;
    }

    public String getDescription() {
        return description;
    }

    public String getDueTime() {
        return dueTime;
    }

    public String getName() {
        return name;
    }

    public String getUserDate() {
        return userDate;
    }
}
