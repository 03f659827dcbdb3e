/*
 * Carries one history log entry: id, icon, message, a display time string, and optional note text
 * read from the note_content key. The constructor leaves timeInMilis null; it is set only by
 * setTimeInMilis or a JSON key spelled timeInMilis.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryLogsResponse implements Serializable{

    private int id;
    private String icon;
    private String message;
    private String time;
    /**
     * This is a boxed Long, so getTimeInMilis can return null, and unboxing it into a long without
     * a check throws NullPointerException.
     */
    private Long timeInMilis;

    @SerializedName("note_content")
    private String noteData;

    /**
     * Takes time before message, the reverse of the field order. Both are Strings, so swapped
     * arguments still compile.
     */
    public HistoryLogsResponse(int id, String icon, String time, String message, String noteData) {
        this.id = id;
        this.icon = icon;
        this.message = message;
        this.time = time;
        this.noteData = noteData;
    }

    public String getNoteData() {
        return noteData;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getIcon() {
        return icon;
    }

    public String getTime() {
        return time;
    }

    public Long getTimeInMilis() {
        return timeInMilis;
    }

    public void setTimeInMilis(Long timeInMilis) {
        this.timeInMilis = timeInMilis;
    }
}
