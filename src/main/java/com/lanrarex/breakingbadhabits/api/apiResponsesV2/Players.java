/*
 * Holds one player: id, name, a picture_url, a streak count and a last_round_win flag. Only
 * deserialization fills these fields, because there is no constructor or setter.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class Players {

    private int id;
    private String name;

    @SerializedName("picture_url")
    private String pictureUrl;

    /**
     * Left at 0 when the JSON omits streak.
     */
    private int streak;

    @SerializedName("last_round_win")
    private boolean lastRoundWin;

    public boolean getLastRoundWin() {
        return lastRoundWin;
    }

    public int getId() {
        return id;
    }

    public int getStreak() {
        return streak;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
}
