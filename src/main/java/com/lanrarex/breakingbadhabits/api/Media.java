/*
 * Describes one audio or video item, the element type of both Lessons media lists: source, type,
 * id, position, and availability and completion flags mapped from is_available and is_completed.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class for Media Content
 * Audio Media and Video Media from List
 */
public class Media implements Serializable {

    private String source;
    private String type;
    private int    id;

    private  int position;

    @SerializedName("is_available")
    private boolean    isAvailable;

    @SerializedName("is_completed")
    private boolean    isCompleted;

    /**
     * Takes isCompleted before isAvailable, the reverse of the field order, so swapping these two
     * boolean arguments compiles without error.
     */
    public Media(String source, String type, int id, int position, boolean isCompleted, boolean isAvailable) {
        this.source = source;
        this.type = type;
        this.id = id;
        this.position = position;
        this.isAvailable = isAvailable;
        this.isCompleted = isCompleted;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean getIsAvailable() {
        return isAvailable;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }
}
