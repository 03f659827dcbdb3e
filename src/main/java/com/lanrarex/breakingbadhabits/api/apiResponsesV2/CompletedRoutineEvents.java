/*
 * Read-only record of one completion: its id, the owning user, the calendar event it completes
 * (JSON "calendar_event_id") and the completion time, kept as the raw "completed_at" string
 * without parsing.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class CompletedRoutineEvents {
    private int id;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("completed_at")
    private String completedAt;
    @SerializedName("calendar_event_id")
    private int calEventId;


    public int getId() {
        return id;
    }

    public int getCalEventId() {
        return calEventId;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public int getUserId() {
        return userId;
    }
}
