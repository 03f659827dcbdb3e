/*
 * Paged batch of further comments, read as a Meta object from "meta" plus a CommentsResponse list
 * from "comments".
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import java.util.List;

public class LoadMoreCommentsResponse {
  private Meta meta;
  private List<CommentsResponse> comments;

  public LoadMoreCommentsResponse(Meta meta, List<CommentsResponse> comments) {
    this.meta = meta;
    this.comments = comments;
  }

  public List<CommentsResponse> getComments() {
    return comments;
  }

  public Meta getMeta() {
    return meta;
  }
}
