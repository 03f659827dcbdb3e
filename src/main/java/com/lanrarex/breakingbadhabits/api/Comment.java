/*
 * Carries a comment's text and parent id; Gson writes parentID as parent_id, and being
 * Serializable lets the Serializable CommentPostParam hold it as a field.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class with required parameters to post comment
 */
public class Comment implements Serializable {
    private String body;

    @SerializedName("parent_id")
    private int  parentID;

    public Comment(String body, int parentID) {
        this.body = body;
        this.parentID = parentID;
    }

    public String getBody() {
        return body;
    }

    public int getParentID(){
        return parentID;
    }
}
