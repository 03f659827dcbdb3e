/*
 * Request body with an access token and an integer id; the field names are the JSON keys.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class BuyActualVoltsParam {

    private String access_token;
    private int id;
    public BuyActualVoltsParam(String access_token, int id) {
        this.access_token = access_token;
        this.id= id;
    }

}
