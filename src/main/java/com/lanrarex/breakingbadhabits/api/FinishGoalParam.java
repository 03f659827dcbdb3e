package com.lanrarex.breakingbadhabits.api;

/**
 * This is to create param to end the goal
 */
public class FinishGoalParam {
    /**
     * Sent as a string under the key finished, not as a boolean.
     */
    private String finished;

    public FinishGoalParam(String finished) {
        this.finished = finished;
    }

    public String getFinished() {
        return finished;
    }
}
