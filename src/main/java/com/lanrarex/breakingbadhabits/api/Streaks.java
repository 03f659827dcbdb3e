/*
 * Holds a best and a current streak count, read from best_streak and current_streak or set through
 * the constructor. There are no setters, so the counts stay fixed after creation.
 */
package com.lanrarex.breakingbadhabits.api;

import com.google.gson.annotations.SerializedName;

public class Streaks {

    @SerializedName("best_streak")
    private int bestStreak;

    @SerializedName("current_streak")
    private int currentStreak;

    public Streaks(int bestStreak, int currentStreak) {
        this.bestStreak = bestStreak;
        this.currentStreak = currentStreak;
    }

    public int getBestStreak() {
        return bestStreak;
    }

    public int getCurrentStreak() {
        return currentStreak;
    }
}
