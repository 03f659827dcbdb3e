/*
 * Request body holding the user's access_token and a separate token string for a card.
 */
package com.lanrarex.breakingbadhabits.api.apiParamsV2;

public class CreditCardParam  {



    private String access_token;
    private String token;



    public CreditCardParam(String access_token, String token) {
        this.access_token = access_token;
        this.token = token;
    }

}
