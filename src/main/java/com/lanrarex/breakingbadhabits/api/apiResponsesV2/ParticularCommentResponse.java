/*
 * Wraps a single comment object from the comment key as a CommentsResponse from the explore
 * response package.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2.CommentsResponse;

public class ParticularCommentResponse {

    private CommentsResponse comment;

    public ParticularCommentResponse(CommentsResponse comment) {
        this.comment = comment;
    }

    public CommentsResponse getComment() {
        return comment;
    }
}
