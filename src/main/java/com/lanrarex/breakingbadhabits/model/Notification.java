/*
 * Plain holder with a no-argument constructor and setters for filling it field by field, and a
 * constructor that takes time and notificationId and leaves id at 0; id has a setter but no getter
 * here.
 */
package com.lanrarex.breakingbadhabits.model;

/**
 * A scheduled notification id and its time, as a database row.
 */
public class Notification {
    private int id;
    private String time;
    private int notificationId;

    public Notification() {
    }

    public Notification(String time, int notificationId) {
        this.time = time;
        this.notificationId = notificationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }
}
