package com.lanrarex.breakingbadhabits.model;

/**
 * A task of the day and whether it is done.
 */
public class DailyTasks {
    private String name;
    private boolean isCompleted;

    public DailyTasks(String name, boolean isCompleted) {
        this.name = name;
        this.isCompleted = isCompleted;
    }

    public String getName() {
        return name;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
