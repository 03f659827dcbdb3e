/*
 * Envelope whose "articles" key holds the ArticlesMeInfo counts, not a list of articles.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

public class LikedCommentedResponse {
    private ArticlesMeInfo articles;

    public LikedCommentedResponse(ArticlesMeInfo articles) {
        this.articles = articles;
    }

    public ArticlesMeInfo getArticles() {
        return articles;
    }
}
