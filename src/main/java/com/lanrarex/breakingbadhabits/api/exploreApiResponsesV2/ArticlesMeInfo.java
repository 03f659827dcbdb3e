/*
 * Four integer activity counts (commented, total comments, liked and flagged inappropriate),
 * mapped from snake_case keys and delivered inside LikedCommentedResponse. Unlike the article
 * models it is not Serializable, so Java serialization of it fails.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class ArticlesMeInfo {
    private int commented;
    @SerializedName("total_comments")
    private int totalComments;
    private int liked;
    @SerializedName("flagged_inappropriate")
    private int flaggedInappropriate;

    public ArticlesMeInfo(int commented, int totalComments, int liked, int flaggedInappropriate) {
        this.commented = commented;
        this.totalComments = totalComments;
        this.liked = liked;
        this.flaggedInappropriate = flaggedInappropriate;

    }

    public int getCommented() {
        return commented;
    }

    public int getFlaggedInappropriate() {
        return flaggedInappropriate;
    }

    public int getLiked() {
        return liked;
    }

    public int getTotalComments() {
        return totalComments;
    }
}
