/*
 * Holds the text of a new comment as a single-field request payload.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiParamsV2;

public class CommentParam {
    private String comment;

    public CommentParam(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
