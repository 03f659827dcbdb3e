/*
 * Request payload for a reply, carrying the comment text plus the integer id of the target, which
 * Gson sends under the key "reply_to".
 */
package com.lanrarex.breakingbadhabits.api.exploreApiParamsV2;

import com.google.gson.annotations.SerializedName;

public class ReplyParam {
    private String comment;
@SerializedName("reply_to")
    private int replyTo;

    public ReplyParam(String comment, int replyTo) {
        this.comment = comment;
        this.replyTo = replyTo;
    }

    public String getComment() {
        return comment;
    }

    public int getReplyTo() {
        return replyTo;
    }
}
