/*
 * Request body pairing access_token with one Feedback object under feedback.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class FeebackParam  {

    private String access_token;
    private Feedback feedback;


    public FeebackParam(String access_token, Feedback feedback) {
        this.access_token = access_token;
        this.feedback = feedback;
    }
}
