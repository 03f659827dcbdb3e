/*
 * Holds one commitment result from JSON: ids, an amount, an optional earned amount, volt and user
 * totals, timestamps, and win, renewable and deleted flags. The gain and loss getters derive their
 * figures from amount and earnedAmount.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

import com.google.gson.annotations.SerializedName;

public class ChallengeResult {

    private int id;

    private int amount;

    /**
     * Boxed Integer so it can be null; the constructor starts it at 0, and both getEarnedAmount
     * and getGainAmount treat null as zero.
     */
    @SerializedName("earned_amount")
    private Integer earnedAmount;

    @SerializedName("gratitude_iteration_id")
    private int gratitudeIterationId;

    @SerializedName("total_volts")
    private int totalVolts;

    @SerializedName("total_users")
    private int totalUsers;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("created_at")
    private String createdAt;

    private boolean win;

    private boolean renewable;

    private boolean deleted;

    private String start;

    public ChallengeResult(){
        earnedAmount=0;
    }
    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getEarnedAmount() {
        return earnedAmount != null ? earnedAmount : 0;
    }

    public int getGratitudeIterationId() {
        return gratitudeIterationId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getUserId() {
        return userId;
    }

    public boolean getIsWin() {return win;}

    public boolean getIsRenewable() { return renewable; }

    public boolean getIsDeleted() { return deleted; }

    public String getStart() {
        return start;
    }

    /**
     * Adds earnedAmount to amount when it is present, so amount 10 with earned 5 gives 15; with a
     * null earnedAmount it returns 10.
     */
    public int getGainAmount(){
        if(earnedAmount!=null)
            return earnedAmount+ amount;

        return amount;
    }

    /**
     * Returns amount unchanged, the same base that getGainAmount adds to.
     */
    public int getLostAmount(){
        return amount;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public int getTotalVolts() {
        return totalVolts;
    }
}
