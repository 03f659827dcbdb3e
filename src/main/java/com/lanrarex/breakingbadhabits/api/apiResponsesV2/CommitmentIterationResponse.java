/*
 * Holds two lists, commitments and iterations, read from JSON keys of the same names, since
 * neither field carries a serialized name. Either list stays null when its key is absent.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.lanrarex.breakingbadhabits.api.RoutineIteration;

import java.util.List;

public class CommitmentIterationResponse {

    private List<CommitmentsRoutine> commitments;
    private List<RoutineIteration> iterations;

    public CommitmentIterationResponse() {
    }

    public List<CommitmentsRoutine> getCommitments() {
        return commitments;
    }

    public void setCommitments( List<CommitmentsRoutine> commitments ) {
        this.commitments = commitments;
    }

    public List<RoutineIteration> getIterations() {
        return iterations;
    }

    public void setIterations( List<RoutineIteration> iterations ) {
        this.iterations = iterations;
    }
}
