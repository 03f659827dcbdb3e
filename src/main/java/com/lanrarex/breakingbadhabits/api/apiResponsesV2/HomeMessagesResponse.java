/*
 * Holds one message: title, full content, a brief_content summary, an updated_at string and an
 * unread flag. The fields are public and also have getters, and Gson fills them directly.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class HomeMessagesResponse {

    @SerializedName("brief_content")
    public String briefContent;

    public String content;

    public String title;

    @SerializedName("updated_at")
    public String updatedAt;

    /**
     * Stays false when the JSON leaves out the unread key.
     */
    public boolean unread;

    public String getBriefContent() {
        return briefContent;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public boolean getIsUnread() {
        return unread;
    }
}
