/*
 * Commitment object holding only an integer volts amount.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class CommitmentParam {

    private int volts;

    public CommitmentParam(int volts) {
        this.volts = volts;
    }
}
