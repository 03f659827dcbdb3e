// Stand-in for RSS Parser 1.x (com.prof.rssparser:rssparser, not served from Maven Central): one <item> of a feed.
package com.prof.rssparser;

public class Article {

    private final String link;
    private final String description;

    Article(String link, String description) {
        this.link = link;
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
