/*
 * Article model filled by Gson from JSON, with snake_case keys mapped to fields through
 * @SerializedName. It nests one ArticlesCategory and a list of CommentsResponse. Because it is
 * Serializable, every nested object must be serializable too. Only six values have setters:
 * unread, likes, the liked flag, the comment list and the two comment counts. They are the only
 * state that can change after construction.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Articles implements Serializable{
    private int id;
    private String title;
    private String content;
    private int likes;
    @SerializedName("flagged_inappropriate")
    private int flaggedInappropriate;
    private String type;
    @SerializedName("posted_at")
    private String postedAt;
    @SerializedName("background_url")
    private String backgroundUrl;
    /**
     * Kept as a String, unlike the float opacity in ArticlesCategory, so callers must parse it
     * before using it as a number.
     */
    @SerializedName("background_opacity")
    private String backgroundOpacity;
    @SerializedName("article_category")
    private ArticlesCategory articlesCategory;
    private boolean unread;
    /**
     * CommentsResponse is itself Serializable, but the list object supplied by Gson or a caller
     * must also be serializable for Java serialization of an Articles to succeed.
     */
    private List<CommentsResponse> comments;
    /**
     * The JSON keys "commented" and "liked" fill these flags, which are read through
     * getHasUserCommented and getHasUserLiked.
     */
    @SerializedName("commented")
    private boolean userCommented;
    @SerializedName("liked")
    private boolean userLiked;
    /**
     * comment_count and base_comments_count are stored separately and each has its own setter;
     * changing one never updates the other.
     */
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("has_unread_reply")
    private boolean hasUnreadReply;
    private String color;
    private String url;
    @SerializedName("base_comments_count")
    private int baseCommentCount;

    /**
     * Arguments are positional, and runs of same-typed ints, Strings and booleans mean two of them
     * can be swapped without a compile error; callers must follow this parameter order, which
     * differs from the field order.
     */
    public Articles(int id, String title, String content, int likes, int flaggedInappropriate,
                    String type, String postedAt, String backgroundUrl, String backgroundOpacity,
                    ArticlesCategory articlesCategory, boolean unread, List<CommentsResponse> comments,
                    boolean userCommented, boolean userLiked, int commentCount, boolean hasUnreadReply,
                    String color, String url, int baseCommentCount) {
        this.articlesCategory = articlesCategory;
        this.backgroundOpacity = backgroundOpacity;
        this.backgroundUrl = backgroundUrl;
        this.content = content;
        this.flaggedInappropriate = flaggedInappropriate;
        this.id = id;
        this.likes = likes;
        this.postedAt = postedAt;
        this.type = type;
        this.title = title;
        this.unread = unread;
        this.comments = comments;
        this.userCommented = userCommented;
        this.userLiked = userLiked;
        this.commentCount = commentCount;
        this.hasUnreadReply = hasUnreadReply;
        this.color = color;
        this.url = url;
        this.baseCommentCount = baseCommentCount;
    }

    public int getBaseCommentCount() {
        return baseCommentCount;
    }

    /**
     * Only flips the local flag; nothing here reaches the server.
     */
    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setBaseCommentCount(int baseCommentCount) {
        this.baseCommentCount = baseCommentCount;
    }

    /**
     * Setting likes does not touch userLiked, and setHasUserLiked does not touch likes, so a
     * toggle needs both calls for the two values to agree.
     */
    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setHasUserLiked(boolean userLiked) {
        this.userLiked = userLiked;
    }

    public String getUrl() {
        return url;
    }

    public String getColor() {
        return color;
    }

    public boolean getHasUnreadReply() {
        return hasUnreadReply;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Replaces the list reference as a whole; commentCount and baseCommentCount keep their old
     * values unless set separately.
     */
    public void setComments(List<CommentsResponse> comments) {
        this.comments = comments;
    }

    public List<CommentsResponse> getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    public ArticlesCategory getArticlesCategory() {
        return articlesCategory;
    }

    public int getFlaggedInappropriate() {
        return flaggedInappropriate;
    }

    public int getLikes() {
        return likes;
    }

    public String getBackgroundOpacity() {
        return backgroundOpacity;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getContent() {
        return content;
    }

    public String getPostedAt() {
        return postedAt;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean getHasUserLiked() {
        return userLiked;
    }

    public boolean getHasUserCommented() {
        return userCommented;
    }

    public boolean getUnread() {
        return unread;
    }
}
