/*
 * Records a volts amount, the resulting balance and a reason.
 */
package com.lanrarex.breakingbadhabits.api.apiResponsesV2;

public class Volts {
    private int volts;
    private int balance;
    private String reason;

    /**
     * Takes the balance last, so new Volts(5, "x", 100) sets volts to 5 and balance to 100.
     */
    public Volts(int voltsEarned, String reason, int balance) {
        this.volts = voltsEarned;
        this.balance = balance;
        this.reason = reason;
    }

    public int getVolts() {
        return volts;
    }

    public int getBalance() {
        return balance;
    }

    public String getReason() {
        return reason;
    }
}
