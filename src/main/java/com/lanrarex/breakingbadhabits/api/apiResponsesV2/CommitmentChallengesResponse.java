/*
 * Pairs a list of CommitmentChallengeUser users with a list of CommitmentsRoutine commitments,
 * read from the users and commitments keys.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import java.util.List;

public class CommitmentChallengesResponse {
    private List<CommitmentChallengeUser> users;
    private List<CommitmentsRoutine> commitments;

    public List<CommitmentChallengeUser> getUsers() {
        return users;
    }

    public List<CommitmentsRoutine> getCommitments() {
        return commitments;
    }
}
