/*
 * Completion details for a coach task: a comment, a media string and the completion time under
 * completed_at.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

import com.google.gson.annotations.SerializedName;

public class CoachTaskMetaData {

    private String comment;

    @SerializedName("completed_at")
    private String completedAt;

    private String media;

    /**
     * Arguments run comment, media, completedAt.
     */
    public CoachTaskMetaData(String comment, String media, String completedAt) {
        this.comment = comment;
        this.completedAt = completedAt;
        this.media = media;
    }
}
