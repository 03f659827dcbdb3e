package com.lanrarex.breakingbadhabits.model;

/**
 * A step of the home screen's getting-started list and whether it is done.
 */
public class HomeOnboardingTask {
    private String title;
    private boolean completed;

    public HomeOnboardingTask(String title, boolean completed) {
        this.title = title;
        this.completed = completed;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
