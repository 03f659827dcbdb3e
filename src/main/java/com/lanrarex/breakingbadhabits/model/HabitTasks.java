/*
 * Holds one habit task, mapped from JSON by Gson through the annotated keys and Serializable. It
 * carries an id, name, string task type and content, availability and completion flags, a
 * daily-repeat flag and a position.
 */
package com.lanrarex.breakingbadhabits.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HabitTasks implements Serializable {

    private int id;
    private String name;
    @SerializedName("task_type")
    private String taskType;
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("is_completed")
    private boolean isCompleted;
    @SerializedName("task_content")
    private String taskContent;
    @SerializedName("repeated_daily")
    private boolean repeatedDaily;
    private int position;

    /**
     * Leaves every field at its default: the strings are null, the flags are false, and id and
     * position are 0.
     */
    public HabitTasks() {
    }

    /**
     * Takes isCompleted before isAvailable, the reverse of the HabitQuestions constructor. Both
     * are booleans, so a mix-up still compiles.
     */
    public HabitTasks(int id, String name, boolean repeatedDaily,
                      String taskType, String taskContent, boolean isCompleted, boolean isAvailable, int position) {
        this.id = id;
        this.name = name;
        this.repeatedDaily = repeatedDaily;
        this.taskType = taskType;
        this.taskContent = taskContent;
        this.isCompleted = isCompleted;
        this.isAvailable = isAvailable;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getRepeatedDaily() {
        return repeatedDaily;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public int getPosition() {
        return position;
    }
}
