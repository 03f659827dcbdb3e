/*
 * Comment model deserialized from JSON with @SerializedName key mapping. It is recursive, since
 * replies holds further CommentsResponse objects, so a thread forms a tree. Each node points to
 * its parent through parentId and to the commented item through commentableId and commentableType.
 * Only body, unread and replies have setters.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommentsResponse implements Serializable {
    private String body;
    @SerializedName("commentable_id")
    private int commentableId;
    @SerializedName("commentable_type")
    private String commentableType;
    @SerializedName("created_at")
    private String createdAt;
    private int id;
    @SerializedName("parent_id")
    private int parentId;
    private String subject;
    private String title;
    private boolean unread;
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * reply_count comes from the server and is independent of replies.size(); a partial replies
     * list can be shorter than this count.
     */
    @SerializedName("reply_count")
    private int replyCount;
    @SerializedName("user_info")
    private UserInfo userInfo;
    /**
     * Gson leaves this null when "replies" is absent, so code walking the tree must check for null
     * before iterating.
     */
    private List<CommentsResponse> replies;
    private boolean edited;

    /**
     * Gson uses this no-argument constructor, so fields missing from the JSON stay at 0, false or
     * null.
     */
    public CommentsResponse() {
    }

    /**
     * Parameters are positional, with adjacent Strings and ints in an order unlike the field
     * order; the commentable id comes first and the body fifth.
     */
    public CommentsResponse(int commentableId, int id, String commentableType, String title, String body, String subject, int parentId, String createdAt, String updatedAt, List<CommentsResponse> replies, UserInfo userInfo, int replyCount, boolean unread, boolean edited) {
        this.body = body;
        this.commentableId = commentableId;
        this.createdAt = createdAt;
        this.id = id;
        this.parentId = parentId;
        this.subject = subject;
        this.title = title;
        this.unread = unread;
        this.updatedAt = updatedAt;
        this.commentableType = commentableType;
        this.replies = replies;
        this.userInfo = userInfo;
        this.replyCount = replyCount;
        this.edited = edited;
    }

    public boolean getEdited() {
        return edited;
    }

    /**
     * Changes only the text; edited and updatedAt keep their loaded values.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole list rather than appending, and leaves replyCount unchanged.
     */
    public void setReplies(List<CommentsResponse> replies) {
        this.replies = replies;
    }

    public List<CommentsResponse> getReplies() {
        return replies;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getCommentableId() {
        return commentableId;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean getIsUnread() {
        return unread;
    }

    public String getBody() {
        return body;
    }

    public String getCommentableType() {
        return commentableType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSubject() {
        return subject;
    }
}
