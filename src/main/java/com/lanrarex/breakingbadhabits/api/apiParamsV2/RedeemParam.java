/*
 * Request body pairing the session access token with a code; both fields serialize under their own
 * names, access_token and code.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class RedeemParam {
    private String access_token;
    private String code;

    public RedeemParam(String access_token, String code) {

        this.access_token = access_token;
        this.code = code;
    }
}
