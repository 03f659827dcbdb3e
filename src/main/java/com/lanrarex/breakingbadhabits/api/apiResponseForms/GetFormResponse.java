/*
 * Wraps a form-fetch reply: a status code plus either a text message or a parsed GravityForm.
 */
package com.lanrarex.breakingbadhabits.api.apiResponseForms;

import android.util.Log;

import com.lanrarex.breakingbadhabits.FormUtilities;

import java.util.HashMap;

public class GetFormResponse {
    private GravityForm response;
    private String responseMessage;
    private Integer status;

    public GetFormResponse(HashMap<String,Object> aGravityForm) {
        status = FormUtilities.getInteger(aGravityForm.get("status"));
        Object aResponse = aGravityForm.get("response");
        // A string response means no form: responseMessage is set and response stays null. Any
        // other value is cast to a map and parsed, which leaves responseMessage null.
        if (aResponse instanceof String) {
            responseMessage = (String)aResponse;
            response = null;
        }else {
            Log.i("test", "in else case form");
            response = new GravityForm((HashMap<String,Object>)aResponse);
        }
    }

    public GravityForm getResponse() {
        return response;
    }

    public Integer getStatus() {
        return status;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
