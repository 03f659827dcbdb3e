/*
 * Models one ranking row: a nested RankUser plus an integer streak and score, each 0 when unset.
 * The user field is read through getRankUser.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class Rank {
    private RankUser user;

    private int streak;

    private int score;

    public RankUser getRankUser() {
        return user;
    }

    public int getStreak() {
        return streak;
    }

    public int getScore() {
        return score;
    }
}
