/*
 * Paging counts for an article list (offset, limit, total and ahead), carried inside
 * ArticlesResponse and Serializable so it can be serialized along with it.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import java.io.Serializable;

public class ArticleInfo implements Serializable{
    private int ahead;
    private int limit;
    private int total;
    private int offset;

    /**
     * Parameters run offset, limit, total, ahead, which is not the field order; all four are ints,
     * so a swap compiles without error.
     */
    public ArticleInfo(int offset, int limit, int total, int ahead) {
        this.ahead = ahead;
        this.limit = limit;
        this.total = total;
        this.offset = offset;
    }

    public int getAhead() {
        return ahead;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }
}
