/*
 * Gson data model for one coaching group, with snake_case keys mapped through SerializedName. It
 * implements Serializable, so an instance serializes only if every UserCoach in its users list can
 * be serialized too.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseCoaching;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Group implements Serializable {
    private int id;
    private String name;
    @SerializedName("coach_id")
    private int coachId;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * These progress counters carry no SerializedName, so under Gson's default naming they read
     * keys spelled exactly taskCompleted, totalTasks and participants. Absent keys leave them at
     * 0.
     */
    private int taskCompleted;
    private int totalTasks;
    private int participants;
    private List<UserCoach> users;

    public int getTaskCompleted() {
        return taskCompleted;
    }

    public void setTaskCompleted(int taskCompleted) {
        this.taskCompleted = taskCompleted;
    }

    public int getTotalTasks() {
        return totalTasks;
    }

    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    public int getParticipants() {
        return participants;
    }

    public void setParticipants(int participants) {
        this.participants = participants;
    }

    public List<UserCoach> getUsers() {
        return users;
    }

    public void setUsers(List<UserCoach> users) {
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
