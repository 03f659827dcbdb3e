/*
 * Request body pairing access_token with a CommitmentParam under commitment, which carries the
 * volts amount.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class PlaceBetParam {

    private String access_token;
    private CommitmentParam commitment;

    public PlaceBetParam(String access_token, CommitmentParam commitment) {
        this.access_token = access_token;
        this.commitment = commitment;
    }
}
