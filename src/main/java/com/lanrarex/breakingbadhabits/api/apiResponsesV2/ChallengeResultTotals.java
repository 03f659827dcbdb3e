/*
 * Holds total_loss and total_won as ints, whose snake_case names match the JSON keys directly.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class ChallengeResultTotals {

    private int total_loss;

    private int total_won;

    public int getTotal_loss() {
        return total_loss;
    }

    public int getTotal_won() {
        return total_won;
    }
}
