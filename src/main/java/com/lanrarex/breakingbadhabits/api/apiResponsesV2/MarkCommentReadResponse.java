/*
 * Holds an article_id and a has_unread_reply flag, from JSON or the constructor.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class MarkCommentReadResponse {

    @SerializedName("article_id")
    private int articleId;

    @SerializedName("has_unread_reply")
    private boolean hasUnreadReply;

    /**
     * Takes the flag before the id, the reverse of the field order.
     */
    public MarkCommentReadResponse(boolean hasUnreadReply, int articleId) {
        this.articleId = articleId;
        this.hasUnreadReply = hasUnreadReply;
    }

    public int getArticleId() {
        return articleId;
    }

    public boolean getHasUnreadReply() {
        return hasUnreadReply;
    }
}
