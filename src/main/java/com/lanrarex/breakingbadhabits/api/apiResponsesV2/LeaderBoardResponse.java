/*
 * Wraps the rank JSON array as a list of Rank entries, which is null when the key is missing.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class LeaderBoardResponse {

    private List<Rank> rank;

    public List<Rank> getRank() {
        return rank;
    }
}
