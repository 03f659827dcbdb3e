/*
 * Models one commitment's settings as JSON-mapped fields: win counters, a renewal flag, owner and
 * challenge ids, a volts amount, a raw date string and a conditions object. Counters, renewal,
 * volts and conditions have setters, so callers can adjust an instance after it is built. The ids
 * and the date have no setters.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;
import com.lanrarex.breakingbadhabits.Utilities;
import com.lanrarex.breakingbadhabits.api.apiResponseCoaching.TaskConditioning;

import java.io.Serializable;

public class CommitmentSetting implements Serializable {
    @SerializedName( "conditions" )
    private TaskConditioning conditions;
    @SerializedName( "max_streak" )
    private int maxStreak;
    @SerializedName( "rounds_won" )
    private int roundsWon;
    @SerializedName( "total_rounds" )
    private int totalRounds;
    @SerializedName( "total_winnings" )
    private int totalWinnings;
    @SerializedName( "auto_renew" )
    private boolean autoRenew;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("challenge_id")
    private int challengeId;
    @SerializedName("volts")
    private int volts;
    @SerializedName("date")
    private String date;
    /**
     * Unannotated, so it binds to the JSON key "id". With no setter, it keeps 0 unless the payload
     * supplies it.
     */
    private int id;

    /**
     * Passes the raw date string to Utilities.getDateForIterationDate and returns getTimeInMillis
     * of the result. A null date skips the conversion and returns 0, so callers that compare by
     * this value see an undated setting as earlier than any post-1970 time.
     */
    public long getDateLong() {
        if (date != null)
            return Utilities.getDateForIterationDate(date).getTimeInMillis();
        else return 0;
    }

    public int getId() {
        return id;
    }

    public int getVolts() {
        return volts;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew( boolean autoRenew ) {
        this.autoRenew = autoRenew;
    }

    public int getTotalWinnings() {
        return totalWinnings;
    }

    public void setTotalWinnings( int totalWinnings ) {
        this.totalWinnings = totalWinnings;
    }

    public int getTotalRounds() {
        return totalRounds;
    }

    public void setTotalRounds( int totalRounds ) {
        this.totalRounds = totalRounds;
    }

    public int getRoundsWon() {
        return roundsWon;
    }

    public void setRoundsWon( int roundsWon ) {
        this.roundsWon = roundsWon;
    }

    public int getMaxStreak() {
        return maxStreak;
    }

    public void setMaxStreak( int maxStreak ) {
        this.maxStreak = maxStreak;
    }

    public TaskConditioning getConditions() {
        return conditions;
    }

    /**
     * Unlike the other counters, volts sits beside the read-only ids but can still be overwritten
     * here.
     */
    public void setVolts(int volts) {
        this.volts = volts;
    }

    public void setConditions( TaskConditioning conditions ) {
        this.conditions = conditions;
    }
}
