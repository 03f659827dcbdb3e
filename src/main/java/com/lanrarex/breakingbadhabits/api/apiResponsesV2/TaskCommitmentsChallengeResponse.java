/*
 * Carries a list of CommitmentSetting entries, which getCommitments returns as stored.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class TaskCommitmentsChallengeResponse {

    private List<CommitmentSetting> commitments;

    public List<CommitmentSetting> getCommitments() {
        return commitments;
    }
}
