package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.model.VoltsUser;

import java.io.Serializable;

/**
 * An answer to a question, or a comment on an answer when parentId is above 0.
 */
public class AnswersResponse implements Serializable {
    private int id;
    private String body;
    @SerializedName("parent_id")
    private int parentId;
    private VoltsUser user;

    public int getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public int getParentId() {
        return parentId;
    }

    public VoltsUser getUser() {
        return user;
    }
}
