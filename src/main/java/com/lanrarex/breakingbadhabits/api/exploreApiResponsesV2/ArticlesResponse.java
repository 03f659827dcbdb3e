/*
 * Top-level result of an article list request, pairing the page of Articles with ArticleInfo
 * paging counts; both are Serializable, so the whole response can be serialized together.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import java.io.Serializable;
import java.util.List;

public class ArticlesResponse implements Serializable {

    private List<Articles> articles;
    private ArticleInfo info;

    public ArticlesResponse(List<Articles> articles, ArticleInfo info) {
        this.articles = articles;
        this.info = info;
    }

    public ArticleInfo getInfo() {
        return info;
    }

    public List<Articles> getArticles() {
        return articles;
    }
}
