/*
 * Result of posting a comment: a success flag, the returned CommentsResponse and a Volts object
 * from the apiResponsesV2 package.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.lanrarex.breakingbadhabits.api.apiResponsesV2.Volts;

public class PostCommentResponse {
    private CommentsResponse comment;
    private boolean success;
    private Volts volts;

    /**
     * The parameter order (success, comment, volts) differs from the field order.
     */
    public PostCommentResponse(boolean success, CommentsResponse comment, Volts volts) {
        this.comment = comment;
        this.success = success;
        this.volts = volts;
    }

    public Volts getVolts() {
        return volts;
    }

    public CommentsResponse getComment() {
        return comment;
    }

    public boolean getSuccess() {
        return success;
    }
}
