/*
 * Pairs a past-period label string with an int amount.
 */
package com.lanrarex.breakingbadhabits.model;

public class CheckInsPastDays {

    private String past;
    private int amount;

    public CheckInsPastDays(String past, int amount) {
        this.past = past;
        this.amount = amount;
    }

    /**
     * Leaves amount at 0, so this cannot be told apart from an explicit zero.
     */
    public CheckInsPastDays(String past)
    {
        this.past=past;
    }
    public String getPast() {
        return past;
    }

    public int getAmount() {
        return amount;
    }
}
