/*
 * Holds one check-in row: record and habit ids, an update time as a long, a note and an int type
 * code. All are set by the constructor and are read-only afterwards.
 */
package com.lanrarex.breakingbadhabits.model;

public class CheckInsDatabase {
    private int habitId,id;
    private String note;
    private long updatedAt;
    private int type;

    public CheckInsDatabase(int id, int habitId, long updatedAt, String note, int type) {
        this.habitId = habitId;
        this.id = id;
        this.note = note;
        this.updatedAt = updatedAt;
        this.type=type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getHabitId() {
        return habitId;
    }
    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getNote() {
        return note;
    }



}
