/*
 * Models the detail of one policy: an id, a title, the content, and updated_at mapped onto
 * updatedAt.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class PolicyResponseDetail {

    private int id;
    @SerializedName("content")
    private String content;
    private String title;
    @SerializedName("updated_at")
    private String updatedAt;



    public PolicyResponseDetail(int id, String title, String content, String updatedAt) {
        this.id = id;
        this.content = content;
        this.title = title;
        this.updatedAt = updatedAt;
    }


    public int getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }


    /**
     * Returns the content field, since this type holds no separate brief text.
     */
    public String getBriefContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
