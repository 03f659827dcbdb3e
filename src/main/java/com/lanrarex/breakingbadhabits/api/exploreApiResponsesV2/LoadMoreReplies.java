/*
 * Same shape as LoadMoreCommentsResponse, but the list is read from the "replies" key.
 */
package com.lanrarex.breakingbadhabits.api.exploreApiResponsesV2;

import java.util.List;

public class LoadMoreReplies {

  private Meta meta;
  private List<CommentsResponse> replies;

  public LoadMoreReplies(Meta meta, List<CommentsResponse> replies) {
    this.meta = meta;
    this.replies = replies;
  }

  /**
   * Returns the replies list despite its name, matching the accessor name in
   * LoadMoreCommentsResponse.
   */
  public List<CommentsResponse> getComments() {
    return replies;
  }

  public Meta getMeta() {
    return meta;
  }
}
