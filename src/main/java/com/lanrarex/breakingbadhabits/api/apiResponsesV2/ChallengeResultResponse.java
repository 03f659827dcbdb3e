/*
 * Pairs the list of ChallengeResult commitments with a ChallengeResultTotals summary, read from
 * the commitments and totals keys.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class ChallengeResultResponse {

    private List<ChallengeResult> commitments;
    private ChallengeResultTotals totals;

    public List<ChallengeResult> getCommitments() {
        return commitments;
    }

    public ChallengeResultTotals getTotals() {
        return totals;
    }

}
