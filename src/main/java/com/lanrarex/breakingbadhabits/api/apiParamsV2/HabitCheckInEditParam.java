package com.lanrarex.breakingbadhabits.api.apiParamsV2;

/**
 * The new note of one check-in.
 */
public class HabitCheckInEditParam {
    private int id;
    private String note;

    public HabitCheckInEditParam(int id, String note) {
        this.id = id;
        this.note = note;
    }
}
